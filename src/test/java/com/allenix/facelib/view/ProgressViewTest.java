package com.allenix.facelib.view;

import static org.junit.Assert.assertEquals;

import android.animation.AnimationHandler;
import android.app.Activity;
import android.widget.FrameLayout;

import com.allenix.facelib.meta.DetectViewThemeTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ProgressViewTest {

    /**
     * A ring made as a layout makes it, set up twice, spins once; it stops when removed and spins
     * again when put back.
     */
    @Test
    public void ringFromALayoutSpinsOnceAndOnlyWhileAttached() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        activity.setContentView(frame);
        // The two-argument constructor is the one layout inflation calls.
        ProgressView ring = new ProgressView(activity, null);
        frame.addView(ring);
        // Set up twice: a second initDrawable and setTheme must not start a second animator.
        for (int i = 0; i < 2; i++) {
            ring.initDrawable(100, 100, 50);
            ring.setTheme(DetectViewThemeTypeEnum.THEME_LIGHT, null);
        }
        // running() counts every main-thread animator, so this test must start no others.
        assertEquals(1, running());
        frame.removeView(ring);
        // Detaching stops the animator; attaching again restarts it.
        assertEquals(0, running());
        frame.addView(ring);
        assertEquals(1, running());
    }

    /** Animators running on the main thread. */
    private static int running() {
        // getAnimationCount is not public, so it is called by reflection.
        return ReflectionHelpers.<Integer>callStaticMethod(AnimationHandler.class, "getAnimationCount");
    }
}
