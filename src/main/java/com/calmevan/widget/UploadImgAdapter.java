/*
 * Takes one photo for an upload. The dialog's click handler creates a fresh file name under
 * getParentPath() and starts either the camera, which writes straight into that file, or the
 * gallery picker. onActivityResult then copies a picked image into the same file and, if the file
 * is not empty, calls mAction with the file and the stored mode. mFile links the two steps, so
 * results that arrive before any choice are ignored.
 */
package com.calmevan.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.calmevan.BaseApplication;
import com.calmevan.utils.FileUtils;

import java.io.File;
import java.io.InputStream;

/**
 * Takes one picture for an upload: a dialog offers the camera or the gallery, the picture is saved
 * under getParentPath() and handed to the Action2 callback with the mode set by withMode. The host
 * activity forwards its onActivityResult here.
 */
public class UploadImgAdapter {
    /**
     * onActivityResult tells its own results apart from the host's other activity requests by
     * these codes.
     */
    private static final int REQUEST_CAMERA = 0x3A1;
    private static final int REQUEST_GALLERY = 0x3A2;

    public interface Action2 {
        void call(File file, int mode);
    }

    private final Activity mActivity;
    private final Action2 mAction;
    private int mMode;
    /**
     * Null until the user chooses an option, and replaced on every later choice, so only the most
     * recent request's file is used.
     */
    private File mFile;

    public UploadImgAdapter(Activity activity, Action2 action) {
        mActivity = activity;
        mAction = action;
    }

    /**
     * Folder of the pictures taken for uploads; the screens delete it when they start afresh.
     */
    public static String getParentPath() {
        return new File(BaseApplication.getContext().getExternalFilesDir(null), "upload_img").getAbsolutePath();
    }

    /**
     * Returns this, which allows chaining such as new UploadImgAdapter(activity,
     * callback).withMode(2).showDialog().
     */
    public UploadImgAdapter withMode(int mode) {
        mMode = mode;
        return this;
    }

    public void showDialog() {
        new AlertDialog.Builder(mActivity).setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                File dir = new File(getParentPath());
                // Creates the folder on first use; mkdirs does nothing when the folder already
                // exists.
                dir.mkdirs();
                // The name is the current time in milliseconds, so each choice gets a new file
                // instead of overwriting earlier pictures.
                mFile = new File(dir, System.currentTimeMillis() + ".jpg");
                // Item 0 is the camera entry; any other item opens the gallery.
                if (which == 0) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera app writes the full-size picture into mFile through this content
                    // URI. The authority must match the FileProvider declared in the manifest.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mActivity, "com.calmevan.fileprovider", mFile));
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    mActivity.startActivityForResult(intent, REQUEST_CAMERA);
                } else {
                    mActivity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
                }
            }
        }).show();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled request, or a result that arrives before any choice was made, is ignored.
        if (resultCode != Activity.RESULT_OK || mFile == null) {
            return;
        }
        if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            try {
                InputStream in = mActivity.getContentResolver().openInputStream(data.getData());
                // A picked image arrives as a content URI, so its bytes are copied into mFile and
                // the callback gets a plain file whatever the source was.
                FileUtils.writeFile(in, mFile.getAbsolutePath(), false);
            } catch (Exception e) {
                // When the copy fails, the error is logged and no callback is made.
                e.printStackTrace();
                return;
            }
        } else if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // File.length() is 0 for a missing file, so no callback is made when the camera returned
        // OK without writing anything.
        if (mFile.length() > 0) {
            mAction.call(mFile, mMode);
        }
    }
}
