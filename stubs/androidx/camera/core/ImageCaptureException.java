// Stand-in for CameraX (androidx.camera.core.ImageCaptureException; device, not served).
package androidx.camera.core;

/**
 * No error code here; CameraX's constructor takes an int imageCaptureError first.
 */
public class ImageCaptureException extends Exception {

    public ImageCaptureException(String message, Throwable cause) {
        super(message, cause);
    }
}
