// Replacement for PictureMimeType of PictureSelector (com.luck.picture.lib, not served by any
// registry): the media kinds the app asks for and tells apart.
package com.luck.picture.lib.config;

public class PictureMimeType {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    public static int ofImage() {
        return TYPE_IMAGE;
    }

    /** The kind of a MIME type: TYPE_VIDEO for video/..., TYPE_IMAGE otherwise. */
    public static int pictureToVideo(String pictureType) {
        return pictureType != null && pictureType.startsWith("video") ? TYPE_VIDEO : TYPE_IMAGE;
    }
}
