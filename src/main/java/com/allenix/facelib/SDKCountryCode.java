package com.allenix.facelib;

/**
 * 国家编码: KHM Cambodia, MM Myanmar (its ID card has its own photo type).
 */
public enum SDKCountryCode {
    /**
     * The constant names are the codes themselves.
     */
    KHM,
    MM
}
