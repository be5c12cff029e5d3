package com.allenix.facelib.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 设备信息
 */
public class DeviceUtils {

    /**
     * A stable id of this device: 32 hex characters derived from ANDROID_ID, brand and model.
     */
    public static String getUniqueId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = androidId + Build.BRAND + Build.MODEL;
        // nameUUIDFromBytes gives the same UUID for the same seed. Without the four dashes 32 hex
        // characters remain. A null ANDROID_ID enters the seed as "null".
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
