// Part of the CameraX stand-in (no CameraX class): what the camera sees with no device, a plain scene of one colour.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * A test plays the camera by setting the scene's colour; every frame the camera gives is filled
 * with it.
 */
public final class CameraScene {

    private static int color = Color.GRAY;

    private CameraScene() {
    }

    public static void setColor(int sceneColor) {
        color = sceneColor;
    }

    /** A frame of the given size as the camera sees it. */
    public static Bitmap frame(int width, int height) {
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(color);
        return frame;
    }
}
