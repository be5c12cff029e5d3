package com.allenix.facelib.face;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.face.antispoofing.meta.DetectErrorEnum;
import com.huawei.face.antispoofing.meta.DetectResult;
import com.allenix.facelib.FaceConfig;
import com.allenix.facelib.HatchWay;
import com.allenix.facelib.HuaweiSdkManager;
import com.allenix.facelib.LivingFaceManager;
import com.allenix.facelib.meta.ValidateResult;
import com.allenix.facelib.utils.ActivityController;
import com.allenix.facelib.utils.FileUtils;
import com.allenix.facelib.utils.IntentUtil;
import com.allenix.facelib.utils.LocaleManager;
import com.allenix.facelib.utils.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Base of the liveness screen: hands the liveness result on by the stored "way" and answers a
 * cancel. Registered with ActivityController so closePbSdk finishes it; when it ends it clears
 * HuaweiSdkManager.isStarted so the liveness screen can be started again.
 */
public class BaseFaceAntipoofingActivity extends AppCompatActivity {
    private static final String TAG = "BaseFaceAntipoofing";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets ActivityController.finishAllActivity close this screen with the
        // others.
        ActivityController.getInstance().addActivity(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context before any resource is read, so the screen's strings follow the saved
        // SDK language.
        super.attachBaseContext(LocaleManager.getInstance().setLocale(newBase));
    }

    /**
     * A success stores the liveness photo (Base64 in IntentUtil, the file path under
     * "realPathFromUri"); completeProcess then goes on to the document photo and bioPsy to the
     * check. A cancel is answered to the caller; any other failure opens the result screen with
     * its message. Only the first result of a screen is handled.
     */
    public void onFinish(DetectResult result) {
        // finish() at the end of this method marks the screen finishing, so a later result returns
        // here.
        if (isFinishing()) {
            return;
        }
        if (result.isDetected()) {
            saveLivenessPhoto(result.getData());
            // An empty or unknown way saves the photo and finishes without opening another screen.
            String way = (String) SharedPreferencesUtils.getParam(this, "way", "");
            if (TextUtils.equals(way, HatchWay.completeProcess.toString())) {
                startActivity(new Intent(this, FaceTakePhotoPreActivity.class));
            } else if (TextUtils.equals(way, HatchWay.bioPsy.toString())) {
                startActivity(new Intent(this, FacePleaseWaitActivity.class));
            }
        } else if (result.getError() == DetectErrorEnum.VerifyErrorCancel) {
            onCancelClicked();
        } else {
            Intent intent = new Intent(this, FaceResultActivity.class);
            // A ValidateResult reports its enum constant's name rather than the SDK's error text.
            intent.putExtra("errorMessage", result instanceof ValidateResult
                    ? ((ValidateResult) result).getValidateResult().name() : result.getErrorMsg());
            startActivity(intent);
        }
        // Runs on every branch, a cancel included, after the next screen has been started.
        finish();
    }

    /**
     * Tells the caller the user quit (status "1") and closes the SDK's screens.
     */
    public void onCancelClicked() {
        try {
            JSONObject js = new JSONObject();
            js.put("status", "1");
            // The caller receives the cancel before the SDK's screens are closed.
            LivingFaceManager.getInstance().getFaceResultListener().onResult(js.toString());
            LivingFaceManager.getInstance().closePbSdk();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * jpeg is the JPEG the SDK took from the camera.
     */
    private void saveLivenessPhoto(byte[] jpeg) {
        IntentUtil.getInstance().setBase64Img(Base64.encodeToString(jpeg, Base64.NO_WRAP));
        // A fixed name, so each success overwrites the previous liveness photo.
        File file = new File(FileUtils.getOutputDirectory(this), FaceConfig.FacePhotoName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
        } catch (IOException e) {
            Log.e(TAG, "saving the liveness photo failed", e);
        }
        SharedPreferencesUtils.setParam(this, "realPathFromUri", file.getPath());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared on every destroy, so a new liveness screen can be started afterwards.
        HuaweiSdkManager.isStarted.set(false);
    }
}
