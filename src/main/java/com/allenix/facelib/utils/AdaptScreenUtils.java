package com.allenix.facelib.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen adaptation to a 750-unit design width, the same xdpi scaling the base activities apply.
 */
public class AdaptScreenUtils {

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: 1080 px wide gives xdpi = 1080 * 72 / 750 = 103.68.
        metrics.xdpi = metrics.widthPixels * 72f / 750;
    }
}
