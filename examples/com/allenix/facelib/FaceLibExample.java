/*
 * Runs three of the face library's flows in sequence against one face-check server and records
 * each result that reaches the shared listener. Before anything runs, the library is initialised
 * with a host activity and the camera and image permissions are granted. Each flow sets the
 * HatchWay on the manager and then starts the SDK with that same way. The test then opens each
 * expected screen in turn and taps its button. The flows share the answers list: the first counted
 * answer is certificatesIdentify's and the second is pictureThan's, because bioPsy stops early and
 * is closed with closePbSdk before the next flow starts.
 */
package com.allenix.facelib;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;

import androidx.camera.core.CameraScene;

import com.allenix.facelib.face.FaceLivelinessDetectionPreActivity;
import com.allenix.facelib.face.FacePleaseWaitActivity;
import com.allenix.facelib.face.FaceShowPhotoActivity;
import com.allenix.facelib.face.FaceTakePhotoActivity;
import com.allenix.facelib.face.FaceTakePhotoPreActivity;
import com.allenix.facelib.utils.IntentUtil;

import com.huawei.face.antispoofing.sdk.FaceAntispoofingSdk;

import facecheck.FaceCheckServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Uses the face library as a caller would: init against the face-check server (the stand-in in
 * stubs/facecheck, reached through the facelib.server.url setting), then starts bioPsy,
 * certificatesIdentify and pictureThan, playing the device and the person on each screen, and
 * prints the listener's answers. The liveness SDK's licence check refuses this run, so bioPsy
 * stops after its first screen's Next; the other two ways run through.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceLibExample {
    /**
     * Filled in arrival order by printer; the waits below read its size to learn when a flow has
     * answered.
     */
    private final List<String> answers = new ArrayList<>();
    private final FaceResultListener printer = result -> {
        answers.add(result);
        System.out.println("answer: " + result);
    };

    @Test
    public void run() throws Exception {
        // Granted up front so the library's permission checks pass without any prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FaceCheckServer server = FlowDriver.initLibrary(host);
        LivingFaceManager manager = LivingFaceManager.getInstance();
        manager.setLanguage("en");

        System.out.println("== bioPsy");
        manager.setHatchWay(HatchWay.bioPsy);
        manager.startSdk(host, HatchWay.bioPsy, printer);
        Activity intro = open(FaceLivelinessDetectionPreActivity.class);
        // Saves the latest CHECK request before tapping Next, so the wait below ends only when a
        // newer request object has arrived.
        Map<String, String> check = server.lastRequest(FaceCheckServer.CHECK);
        FlowDriver.tap(intro, R.id.commonNext);
        FlowDriver.waitFor(() -> server.lastRequest(FaceCheckServer.CHECK) != check);
        System.out.println("liveness SDK initialised: " + FaceAntispoofingSdk.getInstance().isInitializedSucceed()
                + " (its licence check refuses: bioPsy stops here)");
        // Closes the stalled bioPsy flow so the next startSdk begins from a clean state.
        manager.closePbSdk();

        System.out.println("== certificatesIdentify");
        manager.setHatchWay(HatchWay.certificatesIdentify);
        manager.startSdk(host, HatchWay.certificatesIdentify, printer);
        FlowDriver.tap(open(FaceTakePhotoPreActivity.class), R.id.certificationID);
        CameraScene.setColor(Color.rgb(40, 90, 160)); // the ID card before the camera
        FlowDriver.tap(open(FaceTakePhotoActivity.class), R.id.certificationCapture);
        FlowDriver.tap(open(FaceShowPhotoActivity.class), R.id.cerPreviewNext);
        open(FacePleaseWaitActivity.class);
        // One answer in total means certificatesIdentify has reported.
        FlowDriver.waitFor(() -> answers.size() == 1);

        System.out.println("== pictureThan");
        // Both images are set before startSdk, since pictureThan compares these two images rather
        // than taking new photos.
        IntentUtil.getInstance().setImage1Base64(FlowDriver.jpeg(Color.rgb(200, 170, 150)));
        IntentUtil.getInstance().setImage2Base64(FlowDriver.jpeg(Color.rgb(190, 160, 140)));
        manager.setHatchWay(HatchWay.pictureThan);
        manager.startSdk(host, HatchWay.pictureThan, printer);
        open(FacePleaseWaitActivity.class);
        // The count is 2 because answers already holds certificatesIdentify's result.
        FlowDriver.waitFor(() -> answers.size() == 2);
        server.stop();
    }

    /**
     * Takes the activity that FlowDriver.next returns for the given screen class and prints that
     * screen's name before handing the activity back.
     */
    private static Activity open(Class<? extends Activity> screen) {
        Activity activity = FlowDriver.next(screen);
        System.out.println("screen: " + screen.getSimpleName());
        return activity;
    }
}
