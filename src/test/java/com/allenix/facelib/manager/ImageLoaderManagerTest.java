/*
 * Checks that ImageLoaderManager cannot display a picture until a loader is registered, and that
 * the loader installed by LivingFaceManager.init decodes a file and scales it to the size of the
 * target view.
 */
package com.allenix.facelib.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.allenix.facelib.FlowDriver;
import com.allenix.facelib.LivingFaceManager;
import com.allenix.facelib.SDKEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderManagerTest {

    /** Without a loader display fails; init registers Glide, which loads at the view's size. */
    @Test
    public void displaysThroughGlideOnceInitHasRun() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);
        // A view laid out at 40×40 gives the loader a known target size.
        view.layout(0, 0, 40, 40);
        File picture = new File(activity.getFilesDir(), "picture.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Passing null clears any loader left by an earlier test in the same JVM, so the first
        // display call fails with a RuntimeException.
        ImageLoaderManager.getInstance().initImageLoader(null);
        assertThrows(RuntimeException.class, () -> ImageLoaderManager.getInstance().disPlayImage(activity, picture, 0, view));

        LivingFaceManager.getInstance().init(activity, "licence", "key", SDKEnvironment.UAT);
        ImageLoaderManager.getInstance().disPlayImage(activity, picture, 0, view);
        FlowDriver.waitFor(() -> view.getDrawable() != null);
        // The 64×48 picture is fitted to the 40-wide view with its aspect ratio kept: 64 becomes
        // 40, and 48 becomes 48×40/64 = 30.
        assertEquals(40, view.getDrawable().getIntrinsicWidth());
        assertEquals(30, view.getDrawable().getIntrinsicHeight());
    }
}
