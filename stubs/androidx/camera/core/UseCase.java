// Stand-in for CameraX (androidx.camera.core.UseCase; device, not served): the base of Preview, ImageCapture and ImageAnalysis.
package androidx.camera.core;

public abstract class UseCase {

    private boolean bound;

    /** Called by ProcessCameraProvider when it binds this use case to the camera or unbinds it. */
    public void setBound(boolean bound) {
        this.bound = bound;
    }

    public boolean isBound() {
        return bound;
    }
}
