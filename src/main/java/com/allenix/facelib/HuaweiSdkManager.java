/*
 * Singleton that prepares and launches the face anti-spoofing SDK. initSdk stores the licence and
 * timeout, then fetches an auth token, project id, endpoint and API version from the face-check
 * server. It keeps them in this instance and reports success or failure through the listener.
 * startSdk builds the SDK input from those fields, initializes the SDK with the calling Activity
 * and, if that succeeds, starts FaceAntispoofingActivity on the UI thread. Until the token
 * callback succeeds, the token and endpoint fields are still empty strings.
 */
package com.allenix.facelib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.face.antispoofing.sdk.FaceAntispoofingSdk;
import com.huawei.face.antispoofing.utils.ThreadUtils;
import com.allenix.facelib.base.BaseBean;
import com.allenix.facelib.bean.TokenBean;
import com.allenix.facelib.face.FaceAntispoofingActivity;
import com.allenix.facelib.net.FaceBaseObserver;
import com.allenix.facelib.utils.RxUtils;
import com.allenix.facelib.utils.SharedPreferencesUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Response;

public class HuaweiSdkManager {

    private static HuaweiSdkManager mHuaweiSdkManager = null;
    public boolean initialized;
    private String SDK_LICENCE = "";
    private String SDK_TOKEN = "";
    private String PROJECT_ID = "";
    private String APIENDPOINT = "";
    /**
     * Default kept when initSdk receives a detect count of 0.
     */
    private int DETECTTIMES = 2;
    private String APIVERSION = "";
    /**
     * Default of 15000 ms, kept when initSdk receives a timeout of 0; a value of 30000 would
     * replace it.
     */
    private int TIMEOUTMS = 15 * 1000;

    /**
     * Static flag shared by every caller; it is checked before launching and set only after
     * startActivity returns.
     */
    public static AtomicBoolean isStarted = new AtomicBoolean(false);
    /**
     * Computed once from the current time in milliseconds when the class is initialized, so every
     * launch in the same process sends the same order id.
     */
    private static final String ORDER_ID = System.currentTimeMillis() + "";

    private HuaweiSdkManager() {

    }

    public static HuaweiSdkManager getInstance() {
        if (mHuaweiSdkManager == null) {
            synchronized (HuaweiSdkManager.class) {
                if (mHuaweiSdkManager == null) {
                    mHuaweiSdkManager = new HuaweiSdkManager();
                }
            }
        }
        return mHuaweiSdkManager;
    }

    public void initSdk(Context context, String licence, int detechTime, int timeOut, FaceSDKListener faceSDKListener) {
        SDK_LICENCE = TextUtils.isEmpty(licence) ? SDK_LICENCE : licence;
        DETECTTIMES = detechTime == 0 ? DETECTTIMES : detechTime;
        TIMEOUTMS = timeOut == 0 ? TIMEOUTMS : timeOut;
        getInstance().setSDK_LICENCE(licence);
        // Depends on FaceRetrofitServiceManager having been initialized, which
        // FaceSdkHelper.initNetWork does.
        FaceCheckService faceCheckService = FaceRetrofitServiceManager.getInstance().create(FaceCheckService.class);
        // The request is sent with no form fields of its own.
        Observable<Response<BaseBean<TokenBean>>> observableToken = faceCheckService.getFaceAuthToken(new HashMap<>(2));
        observableToken.compose(RxUtils.rxObserableSchedulerHelper())
                .subscribe(new FaceBaseObserver<TokenBean>(context) {
                    @Override
                    public void requestSuccess(TokenBean mTokenBean) {
                        //获取到token后保存并回调结果
                        SDK_TOKEN = mTokenBean.getTokenAuth();
                        PROJECT_ID = mTokenBean.getProjectId();
                        APIENDPOINT = mTokenBean.getEndPointUrl();
                        APIVERSION = mTokenBean.getApiVersion();

                        Log.e("TAG", "SDK_TOKEN received");
                        Log.e("TAG", "PROJECT_ID: " + PROJECT_ID);
                        Log.e("TAG", "APIENDPOINT: " + APIENDPOINT);
                        Log.e("TAG", "APIVERSION: " + APIVERSION);

                        // getInstance() returns this same object, because the constructor is
                        // private, so these setters write the fields just assigned.
                        getInstance().setSDK_TOKEN(SDK_TOKEN);
                        getInstance().setAPIVERSION(APIVERSION);
                        getInstance().setPROJECT_ID(PROJECT_ID);
                        getInstance().setAPIENDPOINT(APIENDPOINT);

                        // The listener must not be null, because it is called in both the success
                        // and the failure branch.
                        faceSDKListener.onResult(true);
                    }

                    @Override
                    public void requestFail(String message) {
                        Log.e("TAG", "获取Token报错" + message);
                        // Only the token is cleared; project id, endpoint and API version keep any
                        // values from an earlier success.
                        SDK_TOKEN = "";
                        faceSDKListener.onResult(false);
                    }
                });

    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public String getSDK_LICENCE() {
        return SDK_LICENCE;
    }

    public String getSDK_TOKEN() {
        return SDK_TOKEN;
    }

    public void setSDK_TOKEN(String SDK_TOKEN) {
        this.SDK_TOKEN = SDK_TOKEN;
    }

    public String getPROJECT_ID() {
        return PROJECT_ID;
    }

    public void setPROJECT_ID(String PROJECT_ID) {
        this.PROJECT_ID = PROJECT_ID;
    }

    public String getAPIENDPOINT() {
        return APIENDPOINT;
    }

    public void setAPIENDPOINT(String APIENDPOINT) {
        this.APIENDPOINT = APIENDPOINT;
    }

    public String getAPIVERSION() {
        return APIVERSION;
    }

    public void setAPIVERSION(String APIVERSION) {
        this.APIVERSION = APIVERSION;
    }

    public void setSDK_LICENCE(String SDK_LICENCE) {
        this.SDK_LICENCE = SDK_LICENCE;
    }

    /**
     * The context must be an Activity, because it is cast to Activity for initSdk; a plain Context
     * throws ClassCastException.
     */
    public void startSdk(Context context) {
        // These are read into locals before the SDK is initialized, so the UI-thread lambda uses
        // the values current at this call.
        String sdkToken = getInstance().getSDK_TOKEN();
        String apiEndpoint = getInstance().getAPIENDPOINT();
        String apiVersion = getInstance().getAPIVERSION();
        String projectId = getInstance().getPROJECT_ID();
        FaceAntispoofingSdk.InputData inputData = getInputData();
        FaceAntispoofingSdk.LOG = true;// 开启日志输出
        // Falls back to an empty string when no language has been saved.
        String language = (String) SharedPreferencesUtils.getParam(context, FaceConfig.RequestParameter.LANGUAGE, "");// 从缓存获取语言版本

        // The result is also kept in the public initialized field; on false the method returns
        // without launching and without any callback.
        initialized = FaceAntispoofingSdk.getInstance().initSdk((Activity) context, inputData, language);//初始化活体检测SDK
        if (!initialized) {//初始化失败
            return;
        }
        ThreadUtils.getInstance().runOnUiThread(() -> startFaceActivity(context, sdkToken, apiEndpoint, apiVersion, projectId));
    }

    private void startFaceActivity(Context context, String sdkToken, String apiEndpoint, String apiVersion, String projectId) {
        // Once isStarted is true, later calls return here and do not open another activity.
        if (isStarted.get()) {
            return;
        }
        // These values are written into the SDK's own input data after it is initialized, and
        // right before its activity starts.
        FaceAntispoofingSdk.getInstance().getInputData().sdkToken = sdkToken;
        FaceAntispoofingSdk.getInstance().getInputData().apiEndpoint = apiEndpoint;
        FaceAntispoofingSdk.getInstance().getInputData().apiVersion = apiVersion;
        FaceAntispoofingSdk.getInstance().getInputData().projectId = projectId;
        Intent intent = new Intent(context, FaceAntispoofingActivity.class);
        context.startActivity(intent);// 拉起sdk界面
        // The flag is set after startActivity, so if that call throws, isStarted stays false.
        isStarted.set(true);
    }


    /**
     * Takes a snapshot of this instance's fields at call time. The confidence threshold is fixed
     * at 0.5, and every call in a process gets the same ORDER_ID.
     */
    private FaceAntispoofingSdk.InputData getInputData() {
        FaceAntispoofingSdk.InputData data = new FaceAntispoofingSdk.InputData();
        data.sdkLicence = getInstance().getSDK_LICENCE();
        data.token = getInstance().getSDK_TOKEN();
        data.projectId = getInstance().getPROJECT_ID();
        data.orderId = ORDER_ID;
        data.apiVersion = getInstance().getAPIVERSION();
        data.apiEndpoint = getInstance().getAPIENDPOINT();
        data.timeoutMs = TIMEOUTMS;
        data.confidenceThred = 0.5f;// 置信度阈值
        return data;
    }
}
