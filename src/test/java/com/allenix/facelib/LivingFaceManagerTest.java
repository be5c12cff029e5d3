/*
 * Runs the bioPsy, certificatesIdentify and pictureThan flows end to end, as a caller would. Each
 * starts with startSdk on a host activity, then opens each started screen in turn through
 * FlowDriver, tapping or feeding camera frames. A flow ends when FacePleaseWaitActivity hands one
 * result string to the callback. The tests then read the result's data and inspect the last
 * request of each kind that the local FaceCheckServer received. setUp inits the library against a
 * fresh server for every test, and tearDown resets shared singleton state so nothing carries over
 * into the next test.
 */
package com.allenix.facelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.allenix.facelib.config.FaceSdkUIConfig;
import com.allenix.facelib.face.FaceAntispoofingActivity;
import com.allenix.facelib.face.FaceLivelinessDetectionPreActivity;
import com.allenix.facelib.face.FacePleaseWaitActivity;
import com.allenix.facelib.face.FaceShowPhotoActivity;
import com.allenix.facelib.face.FaceTakePhotoActivity;
import com.allenix.facelib.face.FaceTakePhotoPreActivity;
import com.allenix.facelib.utils.IntentUtil;
import com.huawei.face.antispoofing.sdk.FaceAntispoofingSdk;

import facecheck.FaceCheckServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The three ways other than completeProcess, each run as a caller starts it, and the language. */
@RunWith(RobolectricTestRunner.class)
public class LivingFaceManagerTest {
    /**
     * Every result the SDK passes back, in order; answer() expects exactly one.
     */
    private final List<String> answers = new ArrayList<>();
    private FaceCheckServer server;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // A plain started activity that acts as the caller launching the SDK.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        server = FlowDriver.initLibrary(host);
    }

    @After
    public void tearDown() {
        server.stop();
        FaceAntispoofingSdk.acceptLicenceForTest(false);
        // This started flag is static, so it is cleared to keep one test's run from affecting the
        // next.
        HuaweiSdkManager.isStarted.set(false);
        FaceSdkUIConfig.getInstance().setCertificateType(0);
        LivingFaceManager.getInstance().setLanguage(null);
    }

    @Test
    public void bioPsy() throws Exception {
        // The licence is accepted only in this test; tearDown turns it off again.
        FaceAntispoofingSdk.acceptLicenceForTest(true);
        // Granted before starting, so the screens find the camera permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        start(HatchWay.bioPsy);
        FlowDriver.tap(FlowDriver.next(FaceLivelinessDetectionPreActivity.class), R.id.commonNext);
        FlowDriver.showFace(FlowDriver.next(FaceAntispoofingActivity.class), 20);
        FlowDriver.next(FacePleaseWaitActivity.class);
        JSONObject data = answer();
        assertEquals("pass", data.getString("liveness"));
        assertTrue(new File(data.getString("livenessImageUrl")).length() > 0);
        // reqFlag 1 marks the bioPsy request; the other tests show certificatesIdentify sending 3
        // and pictureThan sending 2.
        assertEquals("1", server.lastRequest(FaceCheckServer.BIOPSY).get("reqFlag"));
    }

    @Test
    public void certificatesIdentify() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES);
        // Type 2 hides the ID-card option on the pre screen, leaving the passport option to tap.
        FaceSdkUIConfig.getInstance().setCertificateType(2);
        start(HatchWay.certificatesIdentify);
        Activity pre = FlowDriver.next(FaceTakePhotoPreActivity.class);
        assertEquals(View.INVISIBLE, pre.findViewById(R.id.certificationID).getVisibility());
        FlowDriver.tap(pre, R.id.certificationPassport);
        FlowDriver.tap(FlowDriver.next(FaceTakePhotoActivity.class), R.id.certificationCapture);
        FlowDriver.tap(FlowDriver.next(FaceShowPhotoActivity.class), R.id.cerPreviewNext);
        FlowDriver.next(FacePleaseWaitActivity.class);
        JSONObject data = answer();
        assertTrue(new File(data.getString("cerRecognitioImageUrl")).length() > 0);
        // With the passport chosen, the identify request carries kind 0.
        assertEquals("0", server.lastRequest(FaceCheckServer.IDENTIFY).get("kind"));
        assertEquals("3", server.lastRequest(FaceCheckServer.IDENTIFY).get("reqFlag"));
        // By now the pre screen has been finished, since the flow has moved past it.
        assertTrue(pre.isFinishing());
    }

    @Test
    public void pictureThan() throws Exception {
        // Both images are handed over through IntentUtil before the start, as a caller would; they
        // differ in colour.
        IntentUtil.getInstance().setImage1Base64(FlowDriver.jpeg(Color.GRAY));
        IntentUtil.getInstance().setImage2Base64(FlowDriver.jpeg(Color.DKGRAY));
        // the way given to startSdk is the one checked, whatever setHatchWay last stored
        LivingFaceManager.getInstance().setHatchWay(HatchWay.bioPsy);
        LivingFaceManager.getInstance().startSdk(host, HatchWay.pictureThan, answers::add);
        FlowDriver.next(FacePleaseWaitActivity.class);
        JSONObject data = answer();
        // Both the check request and the discern request carry reqFlag 2 for this way.
        assertEquals("2", server.lastRequest(FaceCheckServer.CHECK).get("reqFlag"));
        assertEquals("2", server.lastRequest(FaceCheckServer.DISCERN).get("reqFlag"));
        // Each input image is written to a file whose path comes back in the result.
        assertTrue(new File(data.getString("faceComparisonImageUrl1")).length() > 0);
        assertTrue(new File(data.getString("faceComparisonImageUrl2")).length() > 0);
    }

    /** setLanguage sets the locale and the requests' language field (km is sent as "kh"). */
    @Test
    public void language() {
        // Each row holds the language passed in, the expected Locale language and the expected
        // language field of the CHECK request; unsupported fr falls back to en, and km is sent as
        // kh.
        String[][] cases = {{"zh", "zh", "zh"}, {"km", "km", "kh"}, {"my", "my", "my"}, {"fr", "en", "en"}};
        for (String[] c : cases) {
            LivingFaceManager.getInstance().setLanguage(c[0]);
            // Only the first screen is needed, because the CHECK request carrying the language has
            // been sent by the time it opens.
            start(HatchWay.certificatesIdentify);
            FlowDriver.next(FaceTakePhotoPreActivity.class);
            // setLanguage changes the JVM's default Locale, so tearDown passes null to it to undo
            // this.
            assertEquals(c[1], Locale.getDefault().getLanguage());
            assertEquals(c[2], server.lastRequest(FaceCheckServer.CHECK).get("language"));
        }
    }

    private void start(HatchWay way) {
        // Both setHatchWay and startSdk get the way, as a caller does.
        LivingFaceManager.getInstance().setHatchWay(way);
        LivingFaceManager.getInstance().startSdk(host, way, answers::add);
    }

    /** The single answer, status "0", its data. */
    private JSONObject answer() throws Exception {
        // Runs the main looper for up to FlowDriver's 20 seconds until the callback has fired.
        FlowDriver.waitFor(() -> !answers.isEmpty());
        assertEquals(1, answers.size());
        // The callback string is JSON whose data field is itself a JSON string, so it is parsed
        // twice.
        JSONObject data = new JSONObject(new JSONObject(answers.get(0)).getString("data"));
        assertEquals("0", data.getString("status"));
        return data;
    }
}
