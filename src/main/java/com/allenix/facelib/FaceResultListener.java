package com.allenix.facelib;

/**
 * Receives the final result of a flow as a JSON string.
 */
public interface FaceResultListener {
    /**
     * The result is a JSON string; the listener parses it itself.
     */
    void onResult(String result);
}
