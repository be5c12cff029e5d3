package com.allenix.facelib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's key-value store; values are kept and read by their type.
 */
public class SharedPreferencesUtils {
    /**
     * Values stored under any other file name are not seen here.
     */
    private static final String FILE_NAME = "face_sdk_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores String, Integer, Boolean, Float or Long values as such; any other value as its string.
     */
    public static void setParam(Context context, String key, Object object) {
        SharedPreferences.Editor editor = sp(context).edit();
        // These checks must match getParam's. A Double or Short is stored as a String, so only a
        // String default reads it back.
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object == null ? null : object.toString());
        }
        // apply() writes to disk asynchronously, but a read right after it already sees the new
        // value.
        editor.apply();
    }

    /**
     * Reads the value with the type of defaultObject, which is returned when the key is absent.
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        // If a key was stored with another type, these typed getters throw ClassCastException.
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A null default or any unmatched type reads as String. A non-String default is passed as
        // its toString().
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }
}
