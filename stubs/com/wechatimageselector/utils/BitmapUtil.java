/*
 * Replacement for the wechatimageselector library's BitmapUtil (not served by any registry): shows
 * an image file in an ImageView, decoded at a reduced size.
 */
package com.wechatimageselector.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class BitmapUtil {
    private static final int MAX_SIDE = 300;

    public static void setImageViewByImagLoading(Context context, String path, ImageView imageView) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
    }
}
