// Stand-in for CameraX (androidx.camera.view.PreviewView; device, not served): shows what CameraScene shows.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.camera.core.CameraScene;
import androidx.camera.core.Preview;

public class PreviewView extends FrameLayout {

    /** Frame size while the view is not laid out. */
    private static final int WIDTH = 480;
    private static final int HEIGHT = 640;

    private Preview preview;

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return requesting -> preview = requesting;
    }

    /** The current frame at the view's size, or null while no bound preview streams to it. */
    public Bitmap getBitmap() {
        if (preview == null || !preview.isBound()) {
            return null;
        }
        if (getWidth() == 0 || getHeight() == 0) {
            return CameraScene.frame(WIDTH, HEIGHT);
        }
        return CameraScene.frame(getWidth(), getHeight());
    }
}
