package com.allenix.facelib.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {
    /**
     * onRequestPermissionsResult must compare its request code against this value.
     */
    public static final int REQUEST_CAMERA = 1;

    /**
     * Returns whether the camera permission is granted; when it is not, asks for it, and the
     * answer reaches the activity's onRequestPermissionsResult.
     */
    public static boolean checkPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The request is asynchronous, so this returns false even if the user grants the
        // permission; the caller continues in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        return false;
    }
}
