package com.allenix.facelib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;

import com.allenix.facelib.utils.BitmapUtils;

import facecheck.FaceCheckServer;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the device and the person for the SDK's screens under Robolectric: runs the main looper
 * while requests answer on other threads, opens each screen that is started, taps, and shows the
 * liveness camera a face.
 */
public final class FlowDriver {
    private FlowDriver() {
    }

    /**
     * Starts a face-check server stand-in with a fresh key pair and inits the library against it,
     * as a caller would (licence "licence", UAT).
     */
    public static FaceCheckServer initLibrary(Context context) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // The public half is passed to init as Base64 of its X.509 encoding.
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        FaceCheckServer server = new FaceCheckServer(keys);
        // Set before init so the library can pick up this server's address.
        System.setProperty("facelib.server.url", server.start());
        LivingFaceManager.getInstance().init(context, "licence",
                Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()), SDKEnvironment.UAT);
        return server;
    }

    /** Runs the main looper until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // A 20-second cap, so a stalled flow fails instead of hanging.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idle runs main-looper work that other threads posted meanwhile. The sleep lets those
            // threads make progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle drains whatever the last change posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next screen to be started, checks it is the expected one and opens it. */
    public static <T extends Activity> T next(Class<T> expected) {
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda hand the intent out.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        // Robolectric does not launch started activities itself. Building with the intent delivers
        // its extras.
        T activity = Robolectric.buildActivity(expected, started[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A person's tap on the view with the given id. */
    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The liveness camera sees a face (frames of varied light) for the given number of frames. */
    public static void showFace(Activity liveness, int frames) {
        // These names must match private fields of the face view and its camera proxy.
        Object proxy = ReflectionHelpers.getField(liveness.findViewById(R.id.face_view), "mCameraProxy");
        Camera camera = ReflectionHelpers.getField(proxy, "mCamera");
        // A fixed seed gives the same frames on every run.
        Random random = new Random(7);
        for (int i = 0; i < frames; i++) {
            // NV21 at 640x480 is 307200 luma bytes plus 153600 chroma bytes, 460800 in all.
            byte[] nv21 = new byte[640 * 480 * 3 / 2];
            random.nextBytes(nv21);
            shadowOf(camera).invokePreviewCallback(nv21);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A plain picture of the given colour, as Base64 JPEG (what a caller hands IntentUtil). */
    public static String jpeg(int color) {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return BitmapUtils.bitmap2Base64(bitmap);
    }
}
