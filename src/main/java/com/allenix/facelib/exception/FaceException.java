package com.allenix.facelib.exception;

/**
 * The error an OnResultListener receives.
 */
public class FaceException extends Exception {

    /**
     * Carries only a message; no cause is kept.
     */
    public FaceException(String message) {
        super(message);
    }
}
