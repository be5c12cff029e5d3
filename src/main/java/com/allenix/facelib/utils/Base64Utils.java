/*
 * Thin static wrapper over android.util.Base64 decoding; malformed input throws
 * IllegalArgumentException.
 */
package com.allenix.facelib.utils;

import android.util.Base64;

public class Base64Utils {

    /**
     * @param flags android.util.Base64 flags
     */
    public static byte[] decode(String str, int flags) {
        return Base64.decode(str, flags);
    }
}
