package com.allenix.facelib;

/**
 * Server environment; FaceSdkHelper picks the base URL by the name.
 */
public enum SDKEnvironment {
    /**
     * FaceSdkHelper matches on the name, so renaming a constant changes the URL picked.
     */
    TEST,
    UAT,
    PROD
}
