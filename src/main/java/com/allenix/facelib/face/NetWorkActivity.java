/*
 * Shows the screen used when a face or OCR request fails on the network, and reports the outcome
 * of the verification flow. The retry button returns result code 3 to the caller and closes the
 * screen. The abort button reports status "2" through LivingFaceManager's result listener and
 * closes the SDK. As the presenter's view, it turns success callbacks into a JSON report: the
 * server data plus image paths kept in shared preferences, chosen by the saved flow name in way.
 * initListener relies on the two views looked up in initData, so it fails if called before them.
 */
package com.allenix.facelib.face;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.allenix.facelib.HatchWay;
import com.allenix.facelib.LivingFaceManager;
import com.allenix.facelib.R;
import com.allenix.facelib.base.BasePbActivity;
import com.allenix.facelib.config.FaceSdkUIConfig;
import com.allenix.facelib.contract.FaceOcrCompareView;
import com.allenix.facelib.presenter.FaceOcrComparePresenter;
import com.allenix.facelib.utils.CustomClickListener;
import com.allenix.facelib.utils.IntentUtil;
import com.allenix.facelib.utils.SharedPreferencesUtils;
import com.allenix.facelib.utils.StatusBarUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NetWorkActivity extends BasePbActivity<FaceOcrCompareView, FaceOcrComparePresenter>
        implements FaceOcrCompareView {
    private TextView tryAgainTv;
    private TextView abortTv;
    /**
     * Flow name read from shared preferences and compared with HatchWay constants to decide which
     * image fields go into a result and which failure path runs.
     */
    private String way;
    /**
     * mBase64Img and photoString come from the IntentUtil singleton, not from the launching
     * intent, and are sent again in the compare request for the complete-process flow.
     */
    private String mBase64Img, photoString, photoType;
    private String faceComparisonImageUrl1;
    private String faceComparisonImageUrl2;

    @Override
    protected FaceOcrComparePresenter createPresenter() {
        return new FaceOcrComparePresenter(this);
    }

    private CustomClickListener mCustomClickListener = new CustomClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v.getId() == R.id.networkTryAgain) {
                Intent intent = new Intent();
                // Returns result code 3 with an empty intent to whichever activity started this
                // one for a result, then closes this screen.
                setResult(3, intent);
                finish();
            } else if (v.getId() == R.id.networkAbort) {
                try {
                    JSONObject json = new JSONObject();
                    // Abort reuses status "2", the same value OcrFaceSingleFailure sends for a
                    // failed recognition, and the SDK is closed right after the listener is told.
                    json.put("status", "2");
                    LivingFaceManager.getInstance().getFaceResultListener().onResult(json.toString());
                    LivingFaceManager.getInstance().closePbSdk();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    @Override
    protected void initListener() {
        tryAgainTv.setOnClickListener(mCustomClickListener);
        abortTv.setOnClickListener(mCustomClickListener);
    }

    @Override
    protected void initData() {
        tryAgainTv = findViewById(R.id.networkTryAgain);
        abortTv = findViewById(R.id.networkAbort);
        // Defaults to "" when nothing is stored, which matches no HatchWay branch, so success
        // reports then carry no image fields.
        way = (String) SharedPreferencesUtils.getParam(this, "way", "");
        Intent intent = getIntent();
        if (intent!=null){
            mBase64Img=IntentUtil.getInstance().getBase64Img();
            photoString=IntentUtil.getInstance().getPhotoString();
            // photoType is only read when the activity was started with an intent; otherwise all
            // three stay null.
            photoType=intent.getStringExtra("photoType");
        }
    }

    @Override
    protected View createLayoutId() {
        int networkViewBarColor = FaceSdkUIConfig.getInstance().getNetworkViewBarColor();
        // A bar colour of 0 is treated as unset, and white is used instead.
        if (networkViewBarColor != 0) {
            StatusBarUtil.setStatusBarMode(this, true, networkViewBarColor);
        } else {
            StatusBarUtil.setStatusBarMode(this, true, Color.WHITE);
        }
        View networkView = null;
        // A custom network view from FaceSdkUIConfig is reused as-is; it is first detached from
        // any previous parent because Android refuses to add a view that already has a parent.
        if (FaceSdkUIConfig.getInstance().getNetworkView() != null) {
            networkView = FaceSdkUIConfig.getInstance().getNetworkView();
            ViewGroup parent = (ViewGroup) networkView.getParent();
            if (parent != null) {
                parent.removeView(networkView);
            }
        } else {
            networkView = View.inflate(this, R.layout.face_network_activity, null);

        }
        return networkView;
    }

    @Override
    public void hideAnimation() {

    }

    @Override
    public void getFaceResultInfoSuccess(Object data) {
        // Both paths default to "" when the preference is missing, so the report then carries
        // empty strings for them.
        String realPathFromUri = (String) SharedPreferencesUtils.getParam(mContext, "realPathFromUri", "");//活体照片
        String cerRecognitioImageUrl = (String) SharedPreferencesUtils.getParam(mContext, "cerRecognitioImageUrl", "");//证件照片
        // With null data nothing is reported and the SDK stays open.
        if (data != null) {
            try {
                //成功
                Gson gson = new Gson();
                // The data object is serialised with Gson and parsed back into a JSONObject so
                // extra fields can be added; for the bioPsy flow the report becomes
                // {"data":"{...,\"livenessImageUrl\":...,\"status\":\"0\",\"errorMessage\":\"success\"}"},
                // with the inner object stored as a string, not as nested JSON.
                String s = gson.toJson(data);
                JSONObject json = new JSONObject(s);
                if (TextUtils.equals(way, HatchWay.completeProcess.toString())) {
                    json.put("livenessImageUrl", realPathFromUri);
                    json.put("cerRecognitioImageUrl", cerRecognitioImageUrl);
                } else if (TextUtils.equals(way, HatchWay.bioPsy.toString())) {
                    json.put("livenessImageUrl", realPathFromUri);
                } else if (TextUtils.equals(way, HatchWay.certificatesIdentify.toString())) {
                    json.put("cerRecognitioImageUrl", cerRecognitioImageUrl);
                } else if (TextUtils.equals(way, HatchWay.pictureThan.toString())) {
                    json.put("faceComparisonImageUrl1",IntentUtil.getInstance().getImage1Base64());
                    json.put("faceComparisonImageUrl2", IntentUtil.getInstance().getImage2Base64());
                }
                json.put("status", "0"); //成功
                json.put("errorMessage", "success");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("data", json.toString());
                LivingFaceManager.getInstance().getFaceResultListener().onResult(jsonObject.toString());
                LivingFaceManager.getInstance().closePbSdk();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void getFaceOcrFaceSingleDiscernSuccess(Object data) {
        if (TextUtils.equals(way, HatchWay.completeProcess.toString())) {
            // In the complete-process flow a successful single recognition is not reported here; a
            // compare request is sent through the presenter instead, with photoString passed
            // twice.
            presenter.getFaceOcrCompareInfo(mBase64Img,photoString,photoString,photoType);
        } else {
            // Every other flow builds and sends the same success report as
            // getFaceResultInfoSuccess, then closes the SDK.
            String realPathFromUri = (String) SharedPreferencesUtils.getParam(mContext, "realPathFromUri", "");//活体照片
            String cerRecognitioImageUrl = (String) SharedPreferencesUtils.getParam(mContext, "cerRecognitioImageUrl", "");//证件照片
            if (data != null) {
                try {
                    //成功
                    Gson gson = new Gson();
                    String s = gson.toJson(data);
                    JSONObject json = new JSONObject(s);
                    if (TextUtils.equals(way, HatchWay.completeProcess.toString())) {
                        json.put("livenessImageUrl", realPathFromUri);
                        json.put("cerRecognitioImageUrl", cerRecognitioImageUrl);
                    } else if (TextUtils.equals(way, HatchWay.bioPsy.toString())) {
                        json.put("livenessImageUrl", realPathFromUri);
                    } else if (TextUtils.equals(way, HatchWay.certificatesIdentify.toString())) {
                        json.put("cerRecognitioImageUrl", cerRecognitioImageUrl);
                    } else if (TextUtils.equals(way, HatchWay.pictureThan.toString())) {
                        json.put("faceComparisonImageUrl1",IntentUtil.getInstance().getImage1Base64());
                        json.put("faceComparisonImageUrl2", IntentUtil.getInstance().getImage2Base64());
                    }
                    json.put("status", "0"); //成功
                    json.put("errorMessage", "success");
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("data", json.toString());
                    LivingFaceManager.getInstance().getFaceResultListener().onResult(jsonObject.toString());
                    LivingFaceManager.getInstance().closePbSdk();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void failure(String message) {
        // A network-error message leaves the user on this screen with no further action; any other
        // message opens FaceResultActivity with the text under "errorMessage".
        if (message.equals(getResources().getString(R.string.neterror))) {
            return;
        } else {
            Intent intent = new Intent(NetWorkActivity.this, FaceResultActivity.class);
            intent.putExtra("errorMessage", message);
            startActivity(intent);
        }
    }

    @Override
    public void OcrFaceSingleFailure(String message) {
        //单识别失败
        if (TextUtils.equals(way, HatchWay.completeProcess.toString())) {
            // In the complete-process flow a network error opens another NetWorkActivity on top of
            // this one, and any other error goes to FaceResultActivity.
            if (message.equals(getResources().getString(R.string.neterror))) {
                Intent intent = new Intent(this, NetWorkActivity.class);
                intent.putExtra("mBase64Img", mBase64Img);
                intent.putExtra("photoString", photoString);
                intent.putExtra("photoType", photoType);
                this.startActivity(intent);
            } else {
                Intent intent = new Intent(NetWorkActivity.this, FaceResultActivity.class);
                intent.putExtra("errorMessage", message);
                startActivity(intent);
            }
        } else {
            try {
                // In all other flows the failure is reported straight to the listener as status
                // "2" with the server message, and the SDK is closed.
                JSONObject json = new JSONObject();
                json.put("status", "2"); //识别失败
                json.put("errorMessage", message);
                LivingFaceManager.getInstance().getFaceResultListener().onResult(json.toString());
                LivingFaceManager.getInstance().closePbSdk();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
