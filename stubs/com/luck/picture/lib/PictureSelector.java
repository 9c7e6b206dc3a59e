// Replacement for PictureSelector (com.luck.picture.lib, not served by any registry): only the
// members the app calls. Picking goes through the shared picker of the wechatimageselector
// replacement (camera or gallery through Android's intents, picked images copied to files of the
// cache folder); the result comes back to the caller's onActivityResult with its request code and
// obtainMultipleResult turns it into LocalMedia. The options that shape the library's own grid
// screen (span count, previews, compression, gif, click sound, theme) have no screen here to apply to;
// the shared picker always offers the camera (the app asks for it: isCamera(true)).
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.wechatimageselector.SelectPictureActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    private final Activity activity;
    private int maxSelectNum = 9;
    private int selectionMode = 2;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** Images only (PictureMimeType.ofImage()) is all this replacement picks. */
    public PictureSelector openGallery(int mimeType) {
        return this;
    }

    public PictureSelector theme(int themeStyleId) {
        return this;
    }

    public PictureSelector maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    /** The app asks for no minimum (0); the picker returns whatever was picked. */
    public PictureSelector minSelectNum(int minSelectNum) {
        return this;
    }

    public PictureSelector imageSpanCount(int imageSpanCount) {
        return this;
    }

    /** 1: a single image, 2: several. */
    public PictureSelector selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelector previewImage(boolean enable) {
        return this;
    }

    public PictureSelector previewVideo(boolean enable) {
        return this;
    }

    public PictureSelector compressGrade(int grade) {
        return this;
    }

    public PictureSelector isCamera(boolean isCamera) {
        return this;
    }

    public PictureSelector compress(boolean compress) {
        return this;
    }

    public PictureSelector compressMode(int mode) {
        return this;
    }

    public PictureSelector isGif(boolean isGif) {
        return this;
    }

    public PictureSelector openClickSound(boolean openClickSound) {
        return this;
    }

    public PictureSelector previewEggs(boolean previewEggs) {
        return this;
    }

    public PictureSelector compressMaxKB(int kb) {
        return this;
    }

    /** Opens the picker; the result arrives in the activity's onActivityResult with the request code. */
    public void forResult(int requestCode) {
        Intent intent = new Intent(activity, SelectPictureActivity.class)
                .putExtra("max_num_image", selectionMode == 1 ? 1 : maxSelectNum)
                .putExtra("intent_max_num", 0);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The picked images of a picker result (empty when there is none). */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        ArrayList<String> paths = data == null ? null : data.getStringArrayListExtra("paths");
        if (paths == null) {
            return result;
        }
        for (String path : paths) {
            result.add(new LocalMedia(path));
            PictureFileUtils.addCacheFile(path);
        }
        return result;
    }

    /** Shows the image at the position with the viewer apps of the device. */
    public void externalPicturePreview(int position, List<LocalMedia> medias) {
        File file = new File(medias.get(position).getPath());
        Intent view = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file), "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(view, null));
    }
}
