// Replacement for LocalMedia of PictureSelector (com.luck.picture.lib, not served by any registry):
// one picked image file.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** The MIME type from the file name (the picker hands over images only). */
    public String getPictureType() {
        return path.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
    }
}
