// Stand-in for CameraX (androidx.camera.core.ImageAnalysis; device, not served).
package androidx.camera.core;

/**
 * No analyzer is ever set, so no frame is analysed and the target settings shape nothing.
 */
public final class ImageAnalysis extends UseCase {

    public static final class Builder {
        /**
         * These setters ignore their arguments, unlike CameraX, which applies them.
         */
        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public Builder setTargetAspectRatio(int aspectRatio) {
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
