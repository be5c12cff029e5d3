// Stand-in for the face antispoofing SDK (device and cloud liveness), which no registry serves:
// the outcome of a session.
package com.huawei.face.antispoofing.meta;

/**
 * A success carries the liveness photo as JPEG bytes; a failure carries its reason and message.
 * The no-argument constructor makes a failure with neither, for subclasses.
 */
public class DetectResult {
    private boolean detected;
    private DetectErrorEnum error;
    private String errorMsg;
    private byte[] data;

    protected DetectResult() {
    }

    public static DetectResult success(byte[] data) {
        DetectResult result = new DetectResult();
        result.detected = true;
        result.data = data;
        return result;
    }

    public static DetectResult failed(DetectErrorEnum error) {
        return failed(error, null);
    }

    public static DetectResult failed(DetectErrorEnum error, String errorMsg) {
        DetectResult result = new DetectResult();
        result.error = error;
        result.errorMsg = errorMsg;
        return result;
    }

    public boolean isDetected() {
        return detected;
    }

    public DetectErrorEnum getError() {
        return error;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public byte[] getData() {
        return data;
    }
}
