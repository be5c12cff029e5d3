package com.allenix.facelib.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/**
 * Where the SDK keeps its pictures: the app's external files directory, or its internal one when
 * there is no external storage.
 */
public class FileUtils {

    public static File getOutputDirectory(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // mkdirs returns false when the directory already exists, so its result is not checked.
        dir.mkdirs();
        return dir;
    }

    /** The document photo as reported in results. */
    public static File saveCerRecognitioImage(Context context, Bitmap bitmap) {
        // Fixed file names: each save overwrites the previous picture of the same kind.
        return save(context, bitmap, "cerRecognitioImage.jpg");
    }

    /** The first picture of a picture comparison. */
    public static File saveFaceComparisonImageUrl1(Context context, Bitmap bitmap) {
        return save(context, bitmap, "faceComparisonImage1.jpg");
    }

    /** The second picture of a picture comparison. */
    public static File saveFaceComparisonImageUrl2(Context context, Bitmap bitmap) {
        return save(context, bitmap, "faceComparisonImage2.jpg");
    }

    private static File save(Context context, Bitmap bitmap, String name) {
        File file = new File(getOutputDirectory(context), name);
        // A failed write is only printed, and the file is returned anyway.
        BitmapUtils.saveBitmapFile(bitmap, file.getPath());
        return file;
    }
}
