// Stand-in for CameraX (androidx.camera.core.AspectRatio; device, not served).
package androidx.camera.core;

/**
 * Only the 4:3 ratio here; CameraX also defines RATIO_16_9.
 */
public final class AspectRatio {

    public static final int RATIO_4_3 = 0;

    private AspectRatio() {
    }
}
