package com.allenix.facelib.utils;

import android.graphics.Bitmap;

import java.io.File;

public class Tools {

    /**
     * Writes the bitmap to path as a full-quality JPEG.
     */
    public static void saveBitmap(Bitmap bitmap, String path) {
        BitmapUtils.saveBitmapFile(bitmap, path);
    }

    /**
     * Does nothing when no file exists at path. It does not report whether the deletion happened.
     */
    public static void deletTempFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }
}
