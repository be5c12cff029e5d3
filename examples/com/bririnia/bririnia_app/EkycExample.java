package com.bririnia.bririnia_app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.allenix.facelib.FlowDriver;
import com.allenix.facelib.LivingFaceManager;
import com.allenix.facelib.R;
import com.allenix.facelib.face.FaceLivelinessDetectionPreActivity;

import com.huawei.face.antispoofing.sdk.FaceAntispoofingSdk;

import facecheck.FaceCheckServer;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays Dart's part against the app, and no more: creates the "HuaweiEkyc" view through the
 * registered factory, listens to its event channel, calls startSdk and prints each answer and
 * event. The face-check server is the stand-in in stubs/facecheck, which the library reaches
 * through the facelib.server.url setting and whose key the library is given. The liveness SDK's
 * licence check refuses this run, so the flow stops after the first SDK screen's Next.
 */
@RunWith(RobolectricTestRunner.class)
public class EkycExample {
    @Test
    public void run() throws Exception {
        // A fresh RSA 2048 key pair per run; the server holds both halves and the library gets the
        // public one.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        FaceCheckServer server = new FaceCheckServer(keys);
        // Set before MainActivity starts, so the library reads this server's URL.
        System.setProperty("facelib.server.url", server.start());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // View id 0 is what gives the channels below their "_0" suffix.
        activity.getFlutterEngine().getPlatformViewRegistry().getFactory("HuaweiEkyc").create(activity, 0, null);
        // The public key goes over as Base64 of its X.509 encoding.
        LivingFaceManager.getInstance().setPublicKey(Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
        BinaryMessenger messenger = activity.getFlutterEngine().getBinaryMessenger();
        // Listening starts before startSdk so that no event is missed.
        messenger.listen("HuaweiEkyc_EventChannel_0", null, new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                System.out.println("event: " + event);
            }

            @Override
            public void error(String code, String message, Object details) {
                System.out.println("event error: " + code + " " + message);
            }

            @Override
            public void endOfStream() {
                System.out.println("event stream ended");
            }
        });
        messenger.invokeMethod("HuaweiEkyc_MethodChannel_0", "startSdk", null, new Printer());
        Activity first = FlowDriver.next(FaceLivelinessDetectionPreActivity.class);
        System.out.println("first SDK screen: " + first.getClass().getSimpleName());
        FlowDriver.tap(first, R.id.commonNext);
        // The server is fresh, so any check request at all means Next reached it.
        FlowDriver.waitFor(() -> server.lastRequest(FaceCheckServer.CHECK) != null);
        System.out.println("liveness SDK initialised: " + FaceAntispoofingSdk.getInstance().isInitializedSucceed()
                + " (its licence check refuses: the flow stops here)");
        // Releases the view's resources before the server stops.
        messenger.invokeMethod("HuaweiEkyc_MethodChannel_0", "dispose", null, new Printer());
        server.stop();
    }

    /** Prints a method's answer, as Dart's side would receive it. */
    private static class Printer implements MethodChannel.Result {
        @Override
        public void success(Object result) {
            System.out.println("answer: " + result);
        }

        @Override
        public void error(String code, String message, Object details) {
            System.out.println("answer error: " + code + " " + message);
        }

        @Override
        public void notImplemented() {
            System.out.println("answer: not implemented");
        }
    }
}
