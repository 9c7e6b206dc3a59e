// Replacement for the unserved com.wechatimageselector library's picture picker: offers the camera
// or the gallery through Android's intents and returns the picked images as file paths
// ("paths", at most max_num_image minus the intent_max_num already picked) with RESULT_OK.
package com.wechatimageselector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class SelectPictureActivity extends Activity {
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    private File mCameraFile;
    private int mFree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFree = getIntent().getIntExtra("max_num_image", 9) - getIntent().getIntExtra("intent_max_num", 0);
        new AlertDialog.Builder(this)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            mCameraFile = newFile();
                            Uri uri = FileProvider.getUriForFile(SelectPictureActivity.this, getPackageName() + ".fileprovider", mCameraFile);
                            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                    .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_CAMERA);
                        } else {
                            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mFree > 1), REQUEST_GALLERY);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        if (requestCode == REQUEST_CAMERA) {
            paths.add(mCameraFile.getAbsolutePath());
        } else if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount() && paths.size() < mFree; i++) {
                    copy(clip.getItemAt(i).getUri(), paths);
                }
            } else if (data.getData() != null) {
                copy(data.getData(), paths);
            }
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("paths", paths));
        finish();
    }

    /** Copies the picked image into a file of the cache folder and adds its path. */
    private void copy(Uri uri, ArrayList<String> paths) {
        File file = newFile();
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            paths.add(file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private File newFile() {
        File dir = new File(getCacheDir(), "pictures");
        dir.mkdirs();
        return new File(dir, "IMG_" + System.nanoTime() + ".jpg");
    }
}
