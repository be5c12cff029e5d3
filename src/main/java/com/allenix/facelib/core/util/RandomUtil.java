/*
 * Builds random strings of lowercase letters and digits from one shared SecureRandom.
 */
package com.allenix.facelib.core.util;

import java.security.SecureRandom;

/**
 * 随机工具
 */
public class RandomUtil {

    private static final String BASE_CHAR_NUMBER = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * @return length characters of lowercase letters and digits
     */
    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // nextInt(36) picks each of the 36 characters with equal chance; a length of 0 gives
            // an empty string.
            sb.append(BASE_CHAR_NUMBER.charAt(RANDOM.nextInt(BASE_CHAR_NUMBER.length())));
        }
        return sb.toString();
    }
}
