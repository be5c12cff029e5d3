// Stand-in for CameraX (androidx.camera.core.Preview; device, not served).
package androidx.camera.core;

public final class Preview extends UseCase {

    private SurfaceProvider surfaceProvider;

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        // A provider set after binding gets no request here, unlike CameraX.
        this.surfaceProvider = surfaceProvider;
    }

    /** Once bound, the preview asks its surface provider to show the stream. */
    @Override
    public void setBound(boolean bound) {
        super.setBound(bound);
        if (bound && surfaceProvider != null) {
            surfaceProvider.onSurfaceRequested(this);
        }
    }

    /** Where the preview stream is shown; the stream runs while the requesting preview is bound. */
    public interface SurfaceProvider {
        void onSurfaceRequested(Preview preview);
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
