// Stand-in for CameraX (androidx.camera.core.CameraSelector; device, not served). The stand-in has one camera, the back one.
package androidx.camera.core;

/**
 * Only the back camera here; CameraX also has DEFAULT_FRONT_CAMERA.
 */
public final class CameraSelector {

    public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector();

    private CameraSelector() {
    }
}
