/*
 * Drives the library's failure paths from end to end under Robolectric. Each test starts a flow
 * through LivingFaceManager with a callback that records every JSON answer. It then moves from
 * screen to screen with FlowDriver and the dialog helpers. Failures are forced either by making
 * FaceCheckServer refuse a chosen request or by stopping the server. setUp starts the server and
 * accepts the SDK licence for tests. tearDown stops the server and resets both static flags, so
 * the next test can start a session again. A refusal must be set before the request it targets is
 * sent.
 */
package com.allenix.facelib.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import com.allenix.facelib.FlowDriver;
import com.allenix.facelib.HatchWay;
import com.allenix.facelib.HuaweiSdkManager;
import com.allenix.facelib.LivingFaceManager;
import com.allenix.facelib.R;
import com.allenix.facelib.utils.IntentUtil;
import com.allenix.facelib.view.RequestFailedDialog;
import com.allenix.facelib.view.TimeoutDialog;
import com.huawei.face.antispoofing.listener.FaceAntispoofingResultListener;
import com.huawei.face.antispoofing.meta.DetectErrorEnum;
import com.huawei.face.antispoofing.meta.DetectResult;
import com.huawei.face.antispoofing.sdk.FaceAntispoofingSdk;

import facecheck.FaceCheckServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The screens and answers of failures: server messages, network, liveness dialogs, permissions. */
@RunWith(RobolectricTestRunner.class)
public class FailureScreensTest {
    /**
     * Answers in the order they arrive; tests compare the whole list, so each flow must produce
     * exactly the answers listed.
     */
    private final List<String> answers = new ArrayList<>();
    private FaceCheckServer server;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // A plain activity brought to resumed state, used as the context for init and for starting
        // each flow.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // The server returned here is stopped in tearDown; tests call refuse or stop on it to
        // force each failure.
        server = FlowDriver.initLibrary(host);
        FaceAntispoofingSdk.acceptLicenceForTest(true);
    }

    @After
    public void tearDown() {
        server.stop();
        FaceAntispoofingSdk.acceptLicenceForTest(false);
        // Static state outlives a single test in the same JVM, so it is reset here; otherwise a
        // later test would find the SDK still marked as started.
        HuaweiSdkManager.isStarted.set(false);
    }

    /**
     * bioPsy: the timeout dialog's retry restarts the session; a server message opens the result
     * screen, whose try again leads back to liveness; the SDK's failure opens the failed dialog,
     * whose retry restarts the session; abort answers "1" and closes every SDK screen.
     */
    @Test
    public void livenessFailures() {
        // Camera is granted up front, so the liveness screen opens without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Set before start, so the biopsy request sent after the face is shown gets this message
        // back.
        server.refuse(FaceCheckServer.BIOPSY, "Not a live face");
        start(HatchWay.bioPsy);
        Activity pre = FlowDriver.next(FaceLivelinessDetectionPreActivity.class);
        ActivityController<FaceAntispoofingActivity> live = liveness(pre);
        // The timeout retry restarts the session on the same activity, which is why the face is
        // then fed to live.get() rather than to a new screen.
        tap(timeOut(), R.id.retry_btn);
        FlowDriver.showFace(live.get(), 20);
        Activity wait = FlowDriver.next(FacePleaseWaitActivity.class);
        Activity result = FlowDriver.next(FaceResultActivity.class);
        assertEquals("Not a live face", ((TextView) result.findViewById(R.id.resultErrorTip)).getText().toString());
        // The first liveness activity is destroyed here because live is reassigned below; the
        // final loop checks only the second one.
        live.destroy();

        FlowDriver.tap(result, R.id.resultTryAgain);
        assertTrue(result.isFinishing());
        Activity pre2 = FlowDriver.next(FaceLivelinessDetectionPreActivity.class);
        live = liveness(pre2);
        // The SDK listener is read from the activity's private field, so the test can deliver
        // detection results directly, as the SDK would.
        FaceAntispoofingResultListener sdk = ReflectionHelpers.getField(live.get(), "faceAntispoofingResultListener");
        sdk.onDetectFinish(DetectResult.failed(DetectErrorEnum.VerifyErrorServerError, "Spoof suspected"));
        // Idling runs the posted UI work, so the dialog exists before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog failed = ShadowDialog.getLatestDialog();
        assertTrue(failed instanceof RequestFailedDialog);
        // its retry closes it and lets the restarted session report again
        tap(failed, R.id.retry_btn);
        assertFalse(failed.isShowing());
        sdk.onDetectFinish(DetectResult.failed(DetectErrorEnum.VerifyErrorServerError, "Spoof suspected"));
        shadowOf(Looper.getMainLooper()).idle();
        // Arguments are evaluated left to right: the old dialog is passed first, and then failed
        // is reassigned to the newest one. This proves that the second failure opened a new dialog
        // rather than showing the first again.
        assertNotSame(failed, failed = ShadowDialog.getLatestDialog());
        // Exit on the new dialog ends the session and shows the result screen with the SDK's
        // message.
        tap(failed, R.id.exit_btn);
        Activity result2 = FlowDriver.next(FaceResultActivity.class);
        assertEquals("Spoof suspected", ((TextView) result2.findViewById(R.id.resultErrorTip)).getText().toString());

        FlowDriver.tap(result2, R.id.resultAbort);
        // Over the whole test only one answer arrives: the timeout retry, the try again and the
        // dialog retry send none.
        assertEquals(List.of("{\"status\":\"1\"}"), answers);
        for (Activity screen : new Activity[]{pre, wait, pre2, live.get(), result2}) {
            assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
        }
    }

    /**
     * Liveness opened with the SDK not set up while the camera permission is still asked for: a
     * second later the SDK init error.
     */
    @Test
    public void livenessWithoutSdk() {
        // The licence flag accepted in setUp is turned off again, and init runs with empty input,
        // so the SDK does not come up.
        FaceAntispoofingSdk.acceptLicenceForTest(false);
        FaceAntispoofingSdk.getInstance().initSdk(host, new FaceAntispoofingSdk.InputData(), "en");
        // Built directly with no intent, outside any flow started through LivingFaceManager, and
        // with the camera not granted.
        Robolectric.buildActivity(FaceAntispoofingActivity.class).setup();
        // One second of main-looper time lets the delayed error fire and open the result screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity result = FlowDriver.next(FaceResultActivity.class);
        assertEquals("sdk init error", ((TextView) result.findViewById(R.id.resultErrorTip)).getText().toString());
    }

    /** The timeout dialog's exit cancels: status "1". */
    @Test
    public void livenessTimeoutExit() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        start(HatchWay.bioPsy);
        Activity pre = FlowDriver.next(FaceLivelinessDetectionPreActivity.class);
        liveness(pre);
        // Exit sends the cancel answer without showing a result screen.
        tap(timeOut(), R.id.exit_btn);
        assertEquals(List.of("{\"status\":\"1\"}"), answers);
        assertTrue(pre.isFinishing());
    }

    /**
     * certificatesIdentify: a server message's try again returns to the document choice; a network
     * failure opens the network screen, whose try again sends the identify request again and whose
     * abort answers "2".
     */
    @Test
    public void documentFailures() {
        // Both camera and image reading are granted, so choosing the ID card goes straight to the
        // camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES);
        server.refuse(FaceCheckServer.IDENTIFY, "Document unreadable");
        start(HatchWay.certificatesIdentify);
        FlowDriver.tap(photoPreview(FlowDriver.next(FaceTakePhotoPreActivity.class)), R.id.cerPreviewNext);
        FlowDriver.next(FacePleaseWaitActivity.class);
        Activity result = FlowDriver.next(FaceResultActivity.class);
        // Try again returns to the document choice, where a new photo is taken below.
        FlowDriver.tap(result, R.id.resultTryAgain);

        Activity preview = photoPreview(FlowDriver.next(FaceTakePhotoPreActivity.class));
        // With the server stopped, the next identify request fails at the connection rather than
        // with a server message, and that leads to the network screen.
        server.stop();
        FlowDriver.tap(preview, R.id.cerPreviewNext);
        Activity wait = FlowDriver.next(FacePleaseWaitActivity.class);
        Activity net = FlowDriver.next(NetWorkActivity.class);
        FlowDriver.tap(net, R.id.networkTryAgain);
        assertTrue(net.isFinishing());
        // Robolectric does not deliver activity results on its own, so the network screen's result
        // code and intent are handed to the waiting screen by hand. Its handling sends the
        // identify request again, which fails again because the server is still stopped, and so a
        // second network screen opens.
        shadowOf(wait).receiveResult(new Intent(wait, NetWorkActivity.class), shadowOf(net).getResultCode(),
                shadowOf(net).getResultIntent());
        Activity net2 = FlowDriver.next(NetWorkActivity.class);
        FlowDriver.tap(net2, R.id.networkAbort);
        assertEquals(List.of("{\"status\":\"2\"}"), answers);
        assertTrue(wait.isFinishing() && net2.isFinishing());
    }

    /** Outside completeProcess a failed single discern answers "2" with the message. */
    @Test
    public void pictureThanFailure() {
        server.refuse(FaceCheckServer.DISCERN, "No face found");
        // Both images are set directly, because the single discern compares two given images
        // without any camera step.
        IntentUtil.getInstance().setImage1Base64(FlowDriver.jpeg(Color.GRAY));
        IntentUtil.getInstance().setImage2Base64(FlowDriver.jpeg(Color.GRAY));
        start(HatchWay.pictureThan);
        Activity wait = FlowDriver.next(FacePleaseWaitActivity.class);
        // The answer comes back from a background request, so the test polls until the list is
        // filled.
        FlowDriver.waitFor(() -> !answers.isEmpty());
        assertEquals(List.of("{\"status\":\"2\",\"errorMessage\":\"No face found\"}"), answers);
        assertTrue(wait.isFinishing());
    }

    /**
     * A refused camera shows the please-allow toast; a refused photo permission offers a retry,
     * which asks again and, once granted, opens the camera.
     */
    @Test
    public void refusedPermissions() throws Exception {
        // No permission is granted in this test, so each tap leads to a system permission request.
        start(HatchWay.certificatesIdentify);
        Activity pre = FlowDriver.next(FaceTakePhotoPreActivity.class);
        FlowDriver.tap(pre, R.id.certificationID);
        // The request is made some time after the tap, so the test polls until it is recorded.
        FlowDriver.waitFor(() -> shadowOf(pre).getLastRequestedPermission() != null);
        // Denying the camera shows only a toast; no retry dialog is offered.
        answer(pre, PackageManager.PERMISSION_DENIED);
        assertEquals(pre.getString(R.string.face_label_please_allow_permission), ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Thread.sleep(1000); // taps within a second of the last are dropped
        FlowDriver.tap(pre, R.id.certificationID);
        // Now that the camera is granted, the second tap asks only for image reading.
        FlowDriver.waitFor(() -> shadowOf(pre).getLastRequestedPermission().requestedPermissions[0]
                .equals(Manifest.permission.READ_MEDIA_IMAGES));
        answer(pre, PackageManager.PERMISSION_DENIED);
        Dialog retry = ShadowDialog.getLatestDialog();
        // rightTv is the dialog's retry side: it closes the dialog and asks again, and the next
        // answer grants the request.
        tap(retry, R.id.rightTv);
        assertFalse(retry.isShowing());
        answer(pre, PackageManager.PERMISSION_GRANTED);
        FlowDriver.next(FaceTakePhotoActivity.class);
    }

    /**
     * The hatch way is set on the manager and also passed to startSdk; answers::add places every
     * answer in the list the tests check.
     */
    private void start(HatchWay way) {
        LivingFaceManager.getInstance().setHatchWay(way);
        LivingFaceManager.getInstance().startSdk(host, way, answers::add);
    }

    /** Next on the liveness introduction, up to the opened liveness screen (kept to be destroyed). */
    private static ActivityController<FaceAntispoofingActivity> liveness(Activity pre) {
        FlowDriver.tap(pre, R.id.commonNext);
        // A lambda cannot assign a local variable, so the one-element array carries the polled
        // intent out of it.
        Intent[] started = new Intent[1];
        // getNextStartedActivity takes the intent off the application's queue of started
        // activities, so each intent is seen once.
        FlowDriver.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(FaceAntispoofingActivity.class.getName(), started[0].getComponent().getClassName());
        // The activity is built from that exact intent, so it gets the extras the library sent
        // with it.
        return Robolectric.buildActivity(FaceAntispoofingActivity.class, started[0]).setup();
    }

    /** No face for longer than the timeout: the timeout dialog. */
    private static Dialog timeOut() {
        // The dialog seen before idling is kept, so a dialog left over from earlier is not
        // mistaken for the new timeout.
        Dialog before = ShadowDialog.getLatestDialog();
        // Sixteen seconds of main-looper time with no face fed in is enough for the timeout dialog
        // to appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotSame(before, dialog);
        assertTrue(dialog instanceof TimeoutDialog && dialog.isShowing());
        return dialog;
    }

    /** The ID card chosen and photographed: the preview. */
    private static Activity photoPreview(Activity pre) {
        FlowDriver.tap(pre, R.id.certificationID);
        FlowDriver.tap(FlowDriver.next(FaceTakePhotoActivity.class), R.id.certificationCapture);
        return FlowDriver.next(FaceShowPhotoActivity.class);
    }

    private static void tap(Dialog dialog, int id) {
        // performClick runs the listener, and idling then runs anything it posted, such as a
        // dismissal.
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The person's answer to the last permission request. */
    private static void answer(Activity activity, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Every requested permission gets the same result.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false); // as the system's answer does
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
