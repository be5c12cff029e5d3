package com.allenix.facelib;

/**
 * Tells whether the liveness SDK was initialised (token fetched).
 */
public interface FaceSDKListener {
    /**
     * false means the SDK could not be initialised.
     */
    void onResult(boolean sdkStatus);
}
