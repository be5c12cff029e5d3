/*
 * Looks up a string resource by id through the context's resources.
 */
package com.allenix.facelib.utils;

import android.content.Context;

public class ResourcesUtils {

    public static String resToStr(Context context, int resId) {
        return context.getResources().getString(resId);
    }
}
