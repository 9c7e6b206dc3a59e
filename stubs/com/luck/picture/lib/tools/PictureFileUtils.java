// Replacement for PictureFileUtils of PictureSelector (com.luck.picture.lib, not served by any
// registry): removes the image files that picking copied into the cache folder.
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureFileUtils {
    private static final List<String> CACHE_FILES = new ArrayList<>();

    /** Remembers a file that picking made (PictureSelector.obtainMultipleResult). */
    public static synchronized void addCacheFile(String path) {
        CACHE_FILES.add(path);
    }

    /** Deletes the files picking made so far. */
    public static synchronized void deleteCacheDirFile(Context context) {
        for (String path : CACHE_FILES) {
            new File(path).delete();
        }
        CACHE_FILES.clear();
    }
}
