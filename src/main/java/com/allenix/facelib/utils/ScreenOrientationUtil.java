package com.allenix.facelib.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;

import java.lang.reflect.Field;

/**
 * Android 8.0 (API 26) throws "Only fullscreen opaque activities can request orientation" for a
 * translucent or floating activity with a fixed orientation; these helpers detect and undo that.
 */
public class ScreenOrientationUtil {

    /**
     * Whether the activity's theme makes its window translucent or floating.
     */
    public static boolean isTranslucentOrFloating(Activity activity) {
        // Index 0 is windowIsTranslucent and index 1 windowIsFloating; the getBoolean calls below
        // read them in that order.
        TypedArray ta = activity.obtainStyledAttributes(new int[]{
                android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating});
        boolean result = ta.getBoolean(0, false) || ta.getBoolean(1, false);
        // Read the result before recycling; the TypedArray must not be used afterwards.
        ta.recycle();
        return result;
    }

    /**
     * Clears the orientation the activity was declared with, so the system does not reject it.
     */
    public static boolean fixOrientation(Activity activity) {
        try {
            // This reads a hidden framework field by reflection. Any failure, including the field
            // being absent, returns false and does not throw.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ((ActivityInfo) field.get(activity)).screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
