/*
 * Exercises the Flutter plugin from the Dart side. setUp builds MainActivity, creates platform
 * view 0 through the registered factory, and subscribes to its event channel with a sink that
 * keeps each event map. invoke sends method calls on the matching method channel. The tests then
 * drive the library's screens with FlowDriver, read requests back from FaceCheckServer, and check
 * logs and toasts for flows that stop before any screen opens. The key pair is static, so it is
 * generated once for the class. tearDown stops the server and resets the static SDK flags.
 */
package com.bririnia.bririnia_app.plugins.huawei_ekyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.allenix.facelib.FlowDriver;
import com.allenix.facelib.HuaweiSdkManager;
import com.allenix.facelib.LivingFaceManager;
import com.allenix.facelib.R;
import com.allenix.facelib.face.FaceAntispoofingActivity;
import com.allenix.facelib.face.FaceLivelinessDetectionPreActivity;
import com.allenix.facelib.face.FacePleaseWaitActivity;
import com.allenix.facelib.face.FaceShowPhotoActivity;
import com.allenix.facelib.face.FaceTakePhotoActivity;
import com.allenix.facelib.face.FaceTakePhotoPreActivity;
import com.allenix.facelib.utils.SharedPreferencesUtils;
import com.bririnia.bririnia_app.MainActivity;
import com.huawei.face.antispoofing.sdk.FaceAntispoofingSdk;

import facecheck.FaceCheckServer;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Plays Dart's part on the "HuaweiEkyc" view 0, against the face-check server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FlutterHuaweiEkycTest {
    /**
     * Shared by every test; setUp sets its public half on LivingFaceManager.
     */
    private static KeyPair keys;
    private final List<Map<?, ?>> events = new ArrayList<>();
    /** Dart's listener: keeps each event. */
    private final EventChannel.EventSink sink = new EventChannel.EventSink() {
        public void success(Object event) {
            // Each event is a map; tests read its type and values keys.
            events.add((Map<?, ?>) event);
        }

        // Errors and end of stream are ignored; no test expects them.
        public void error(String code, String message, Object details) {
        }

        public void endOfStream() {
        }
    };
    private final Application app = RuntimeEnvironment.getApplication();
    private FaceCheckServer server;
    private BinaryMessenger messenger;

    @Before
    public void setUp() throws Exception {
        if (keys == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keys = generator.generateKeyPair();
        }
        server = new FaceCheckServer(keys);
        // Set before MainActivity is built, so everything the plugin starts talks to this server.
        System.setProperty("facelib.server.url", server.start());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Creating view 0 sets up the channels whose names end in _0, which the rest of the test
        // uses.
        activity.getFlutterEngine().getPlatformViewRegistry().getFactory("HuaweiEkyc").create(activity, 0, null);
        // The base64 of the encoded public half, matching the key pair the server holds.
        LivingFaceManager.getInstance().setPublicKey(Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
        messenger = activity.getFlutterEngine().getBinaryMessenger();
        // Listening on the engine's messenger plays Dart's subscription: the plugin's stream
        // handler receives this sink.
        messenger.listen("HuaweiEkyc_EventChannel_0", null, sink);
    }

    @After
    public void tearDown() {
        server.stop();
        FaceAntispoofingSdk.acceptLicenceForTest(false);
        HuaweiSdkManager.isStarted.set(false);
    }

    /** Calls a method as Dart does and returns how it was answered. */
    private String invoke(String method) {
        // The value is read right after invokeMethod, so it reflects only a reply given before
        // that call returns.
        String[] answer = {"no answer"};
        messenger.invokeMethod("HuaweiEkyc_MethodChannel_0", method, null, new MethodChannel.Result() {
            public void success(Object result) {
                answer[0] = "success";
            }

            public void error(String code, String message, Object details) {
                answer[0] = "error";
            }

            public void notImplemented() {
                answer[0] = "notImplemented";
            }
        });
        return answer[0];
    }

    @Test
    public void startSdkRunsTheCompleteProcessToTheResultEvent() throws Exception {
        FaceAntispoofingSdk.acceptLicenceForTest(true);
        invoke("startSdk");
        List<Activity> screens = new ArrayList<>();
        screens.add(FlowDriver.next(FaceLivelinessDetectionPreActivity.class));
        // Read once the flow has started, to compare with the ekycId the later requests carry.
        String ekycId = (String) SharedPreferencesUtils.getParam(app, "ekycId", "");
        FlowDriver.tap(screens.get(0), R.id.commonNext);
        screens.add(FlowDriver.next(FaceAntispoofingActivity.class));
        FlowDriver.showFace(screens.get(1), 20);
        Activity idChoice = FlowDriver.next(FaceTakePhotoPreActivity.class);
        screens.add(idChoice);
        FlowDriver.tap(idChoice, R.id.certificationID);
        // The person allows the photo permission the screen asks for.
        ShadowActivity.PermissionsRequest asked = shadowOf(idChoice).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Robolectric does not answer permission requests, so the activity's result callback is
        // called by hand.
        idChoice.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        screens.add(FlowDriver.next(FaceTakePhotoActivity.class));
        FlowDriver.tap(screens.get(3), R.id.certificationCapture);
        screens.add(FlowDriver.next(FaceShowPhotoActivity.class));
        FlowDriver.tap(screens.get(4), R.id.cerPreviewNext);
        screens.add(FlowDriver.next(FacePleaseWaitActivity.class));
        // Exactly two events are expected: one as the flow starts and one carrying the result.
        FlowDriver.waitFor(() -> events.size() == 2);

        assertEquals("starting", events.get(0).get("type"));
        assertEquals("onResult", events.get(1).get("type"));
        // values.result is a JSON string whose data field is itself a JSON string, hence the two
        // parses.
        JSONObject result = new JSONObject((String) ((Map<?, ?>) events.get(1).get("values")).get("result"));
        JSONObject data = new JSONObject(result.getString("data"));
        assertEquals("0", data.getString("status"));
        assertTrue(new File(data.getString("livenessImageUrl")).isFile());
        assertTrue(new File(data.getString("cerRecognitioImageUrl")).isFile());
        assertFalse(data.getString("similarity").isEmpty());
        assertFalse(ekycId.isEmpty());
        // The discern and identify requests both carry the ekycId that was stored at start.
        assertEquals(ekycId, server.lastRequest(FaceCheckServer.DISCERN).get("ekycId"));
        assertEquals(ekycId, server.lastRequest(FaceCheckServer.IDENTIFY).get("ekycId"));
        for (Activity screen : screens) {
            assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
        }
    }

    @Test
    public void unknownMethodsAndMissingKeysStartNothing() throws Exception {
        // The plugin does not handle dispose, so the call is answered with notImplemented.
        assertEquals("notImplemented", invoke("dispose"));
        // An empty licence stops startSdk before any request is sent; the second call stops the
        // same way with an empty public key.
        LivingFaceManager.getInstance().setSdkLicence("");
        invoke("startSdk");
        LivingFaceManager.getInstance().setSdkLicence("licence");
        LivingFaceManager.getInstance().setPublicKey("");
        invoke("startSdk");
        // The sleep and idle give any delayed work time to finish before the logs are read.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> logged = new ArrayList<>();
        ShadowLog.getLogsForTag("ParamError").forEach(log -> logged.add(log.msg));
        assertEquals(Arrays.asList("The request failed. The license is missing.",
                "The request failed. The public key is missing."), logged);
        // No token request reached the server, so neither call got past the key checks.
        assertNull(server.lastRequest(FaceCheckServer.TOKENS));
    }

    @Test
    public void refusedTokenOrCheckOpensNoScreen() {
        // A refused token request is only logged under TAG, and the check request is never sent.
        server.refuse(FaceCheckServer.TOKENS, "token refused");
        invoke("startSdk");
        FlowDriver.waitFor(() -> ShadowLog.getLogsForTag("TAG").stream().anyMatch(log -> log.msg.endsWith("token refused")));
        assertNull(server.lastRequest(FaceCheckServer.CHECK));

        // null lifts the refusal, so the token request passes; the refused check then shows its
        // message as a toast and starts no screen.
        server.refuse(FaceCheckServer.TOKENS, null);
        server.refuse(FaceCheckServer.CHECK, "no more checks today");
        invoke("startSdk");
        FlowDriver.waitFor(() -> "no more checks today".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A result sent off the UI thread, then Dart cancels before it runs there: it is dropped. */
    @Test
    public void aResultPostedBeforeACancelIsDropped() throws Exception {
        // The handler is built on its own plain activity, outside the plugin that setUp created.
        FlutterHuaweiEkyc.EventChannelStreamHandler handler =
                new FlutterHuaweiEkyc.EventChannelStreamHandler(Robolectric.buildActivity(Activity.class).setup().get());
        handler.onListen(null, sink);
        // The result is sent from another thread, so the handler posts it to the main looper
        // instead of calling the sink at once.
        Thread sdk = new Thread(() -> handler.sendOnResultEventToFlutter("{}"));
        sdk.start();
        sdk.join();
        // Cancel arrives before the looper has run the posted event.
        handler.onCancel(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.isEmpty());
    }

    @Test
    public void aSecondStartOpensTheLivenessScreenAgain() {
        FaceAntispoofingSdk.acceptLicenceForTest(true);
        // Two rounds: the second start must open the liveness screen again after the first was
        // finished and destroyed.
        for (int attempt = 0; attempt < 2; attempt++) {
            invoke("startSdk");
            FlowDriver.tap(FlowDriver.next(FaceLivelinessDetectionPreActivity.class), R.id.commonNext);
            Activity liveness = FlowDriver.next(FaceAntispoofingActivity.class);
            // The person leaves; the system then ends the finished screen.
            liveness.finish();
            // The activity was not built with a controller here, so its destroy goes through
            // Instrumentation.
            new Instrumentation().callActivityOnDestroy(liveness);
        }
    }
}
