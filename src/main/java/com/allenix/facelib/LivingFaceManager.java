/*
 * Keeps one process-wide set of SDK settings (licence, public key, environment, language, detect
 * count, timeout, context) and is the entry that starts a face flow. init stores the licence, key
 * and environment and sets up networking, image loading and, when a key is present, screen
 * adaptation; language, detect times and timeout come through setters and must be set before
 * startSdk reads them. startSdk stops with a log line when the licence or key is empty, otherwise
 * it either initializes the liveness-detection SDK first (completeProcess, bioPsy) or goes
 * straight to checkTimes. checkTimes makes the request, saves the returned ekycId and the chosen
 * way, reports status through the SDK config's external callback and opens the screen for that
 * way.
 */
package com.allenix.facelib;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.face.antispoofing.utils.ThreadUtils;
import com.allenix.facelib.bean.CheckBean;
import com.allenix.facelib.config.FaceSdkConfig;
import com.allenix.facelib.face.FaceLivelinessDetectionPreActivity;
import com.allenix.facelib.face.FacePleaseWaitActivity;
import com.allenix.facelib.face.FaceTakePhotoPreActivity;
import com.allenix.facelib.manager.ImageLoaderManager;
import com.allenix.facelib.model.FaceThreeTimesModel;
import com.allenix.facelib.net.BaseObserver;
import com.allenix.facelib.utils.ActivityController;
import com.allenix.facelib.utils.AdaptScreenUtils;
import com.allenix.facelib.utils.LocaleManager;
import com.allenix.facelib.utils.SharedPreferencesUtils;
import com.allenix.facelib.utils.ToastUtil;
import com.allenix.facelib.utils.image.GlideImageLoader;
import com.allenix.facelib.utils.loading.LoadingDialog;

/*
 * Face Recognition SDK
 * [类描述]: 人脸识别入口
 */
public class LivingFaceManager {
    /**
     * fa 检测次数
     */
    private int detectTimes;
    /**
     * fa 检测超时时长
     */
    private int timeoutMs;
    /**
     * FaceResultListener页面回调
     */
    private FaceResultListener faceResultListener;
    /**
     * 接入方式：
     * completeProcess 活体+人脸 对比
     * bioPsy 仅活体检测
     * certificatesIdentify 以图比图（使用拍照）
     * pictureThan 以图比图（使用模板）
     */
    private HatchWay hatchWay;

    /**
     * Security 安全密钥
     */
    private String sdkLicence;
    /**
     * Network 网络请求公钥
     */
    private String publicKey;
    /**
     * 国家编码
     */
    private SDKCountryCode countryCode;

    /**
     * 设置语言 language
     */
    private String language;
    /**
     * 环境设置变量
     */
    private SDKEnvironment sdkEnvironment;
    /**
     * 上下文
     */
    private Context mContext;

    /**
     * Single instance handed out by getInstance; the private constructor means no other instance
     * can be built.
     */
    private static LivingFaceManager mLivingFaceManager;
    private FaceSdkHelper faceSdkHelper;
    /**
     * Recreated on every startSdk for the context passed there, shown by checkTimes and closed in
     * both of its request callbacks.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Builds the instance lazily; re-checking null inside the class lock stops two threads that
     * both saw null from each creating one.
     */
    public static LivingFaceManager getInstance() {
        if (mLivingFaceManager == null) {
            synchronized (LivingFaceManager.class) {
                if (mLivingFaceManager == null) {
                    mLivingFaceManager = new LivingFaceManager();
                }
            }
        }
        return mLivingFaceManager;
    }

    public int getDetectTimes() {
        return detectTimes;
    }

    /**
     * Passed, together with timeoutMs, to the liveness-detection SDK when startSdk runs a
     * completeProcess or bioPsy flow.
     */
    public void setDetectTimes(int detectTimes) {
        this.detectTimes = detectTimes;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Read on each startSdk call and applied through initLanguage; leaving it null gives English.
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    public HatchWay getHatchWay() {
        return hatchWay;
    }

    /**
     * startSdk works from its own way argument and does not read this field.
     */
    public void setHatchWay(HatchWay hatchWay) {
        this.hatchWay = hatchWay;
    }

    public String getSdkLicence() {
        return sdkLicence;
    }

    public void setSdkLicence(String sdkLicence) {
        this.sdkLicence = sdkLicence;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public SDKCountryCode getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(SDKCountryCode countryCode) {
        this.countryCode = countryCode;
    }

    public SDKEnvironment getSdkEnvironment() {
        return sdkEnvironment;
    }

    public void setSdkEnvironment(SDKEnvironment sdkEnvironment) {
        this.sdkEnvironment = sdkEnvironment;
    }

    /**
     * 设置当前上下文
     */
    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public Context getContext() {
        return mContext;
    }

    /*
     内容：构造函数
      */
    private LivingFaceManager() {
        // Helper fetched once here and reused by init for network setup.
        faceSdkHelper = FaceSdkHelper.getInstances();
    }

    /*
      初始化SDK
     */
    public void init(final Context context, final String licence, final String publicKey, final SDKEnvironment environment) {
        // The built config carries only the context and is handed to initNetWork below.
        FaceSdkConfig config = new FaceSdkConfig.Builder()
                .setContext(context)
                .build();
        // getInstance() returns this same object, so these calls fill the fields that startSdk
        // checks.
        getInstance().setSdkLicence(licence);
        getInstance().setPublicKey(publicKey);
        getInstance().setSdkEnvironment(environment);
        faceSdkHelper.initNetWork(context, config);

        ImageLoaderManager.getInstance().initImageLoader(new GlideImageLoader());

        // Screen adaptation runs only when a non-empty public key was given; with an empty key
        // init skips it.
        if (!TextUtils.isEmpty(getInstance().getPublicKey())) {
            //  适配
            AdaptScreenUtils.init(context);
        }
    }

    /**
     * 中文简体（zh）、英文（en）、高棉语（km）、缅甸语（my），其他均使用英文
     *
     * @param language 语言编码
     */
    private void initLanguage(String language) {
        // 保存语言环境
        SharedPreferencesUtils.setParam(mContext, "language", language);

        // Example: "fr" or null matches no branch and falls to "en", though the raw value is still
        // stored under "language" above.
        if (TextUtils.equals(language, "zh")) {
            LocaleManager.getInstance().setNewLocale(mContext, "zh");
        } else if (TextUtils.equals(language, "en")) {
            LocaleManager.getInstance().setNewLocale(mContext, "en");
        } else if (TextUtils.equals(language, "km")) {
            LocaleManager.getInstance().setNewLocale(mContext, "km");
        } else if (TextUtils.equals(language, "my")) {
            LocaleManager.getInstance().setNewLocale(mContext, "my");
        } else {
            LocaleManager.getInstance().setNewLocale(mContext, "en");
        }
    }

    public FaceResultListener getFaceResultListener() {
        return faceResultListener;
    }

    /**
     * 启动入口
     */
    public void startSdk(Context mContext, HatchWay mHatchWay, final FaceResultListener faceResultListener) {
        // Context and listener replace those of any earlier start, and the new loading dialog is
        // bound to this context.
        this.mContext = mContext;
        this.faceResultListener = faceResultListener;
        mLoadingDialog = new LoadingDialog(mContext);
        FaceThreeTimesModel model = new FaceThreeTimesModel();

        // 语言设置
        initLanguage(getInstance().getLanguage());

        // 判断参数是否为空
        if (TextUtils.isEmpty(getInstance().getSdkLicence()) || TextUtils.isEmpty(getInstance().getPublicKey())) {
            // The licence is checked first, so when both are empty only the licence error is
            // logged; nothing reaches the listener or the external status callback on this path.
            if (TextUtils.isEmpty(getInstance().getSdkLicence())) {
                Log.e("ParamError", "The request failed. The license is missing.");
            } else if (TextUtils.isEmpty(getInstance().getPublicKey())) {
                Log.e("ParamError", "The request failed. The public key is missing.");
            }
            return;
        } else if (mHatchWay == HatchWay.completeProcess || mHatchWay == HatchWay.bioPsy) {
            // 初始化活体检测SDK，成功后再判断次数
            HuaweiSdkManager.getInstance().initSdk(mContext, sdkLicence, getInstance().getDetectTimes(), getInstance().getTimeoutMs(), sdkStatus -> {
                if (sdkStatus) {
                    // Moves to the UI thread because checkTimes shows a dialog and starts an
                    // activity.
                    ThreadUtils.getInstance().runOnUiThread(() -> checkTimes(model, mHatchWay));

                } else {
                    // 初始化失败，回传状态，清空启动状态
                    FaceSdkHelper.getInstances().getFaceSdkConfig().getExternal().getSDKStatus(false);
                    HuaweiSdkManager.getInstance().setInitialized(false);
                    HuaweiSdkManager.isStarted.set(false);
                }
            });
        } else if (mHatchWay == HatchWay.certificatesIdentify
                || mHatchWay == HatchWay.pictureThan) {
            // 判断次数
            checkTimes(model, mHatchWay);
        }
    }

    //三次请求-以及保存ekycId
    private void checkTimes(FaceThreeTimesModel messageModel, HatchWay mHatchWay) {
        // The dialog is the one created by the latest startSdk call.
        if (null != mLoadingDialog)
            mLoadingDialog.show();
        FaceSdkConfig faceSdkConfig = FaceSdkHelper.getInstances().getFaceSdkConfig();
        // The request names the way that startSdk was given, the same one that picks the screen.
        messageModel.faceThreeTimesData(mHatchWay.toString(), new BaseObserver<CheckBean>() {
            @Override
            public void requestSuccess(CheckBean basicBean) {
                // A null or empty ekycId leaves any value saved by an earlier run in place.
                if (!TextUtils.isEmpty(basicBean.getEkycId())) {
                    SharedPreferencesUtils.setParam(mContext, "ekycId", basicBean.getEkycId());
                }

                // 请求成功，回传状态
                faceSdkConfig.getExternal().getSDKStatus(true);
                mLoadingDialog.cancel();
                mLoadingDialog.dismiss();

                // completeProcess and bioPsy both open FaceLivelinessDetectionPreActivity,
                // certificatesIdentify opens FaceTakePhotoPreActivity and pictureThan opens
                // FacePleaseWaitActivity; each branch first saves its way name under "way".
                if (mHatchWay == HatchWay.completeProcess) {
                    SharedPreferencesUtils.setParam(mContext, "way", HatchWay.completeProcess.toString());
                    mContext.startActivity(new Intent(mContext, FaceLivelinessDetectionPreActivity.class));
                } else if (mHatchWay == HatchWay.certificatesIdentify) {
                    SharedPreferencesUtils.setParam(mContext, "way", HatchWay.certificatesIdentify.toString());
                    mContext.startActivity(new Intent(mContext, FaceTakePhotoPreActivity.class));
                } else if (mHatchWay == HatchWay.bioPsy) {
                    SharedPreferencesUtils.setParam(mContext, "way", HatchWay.bioPsy.toString());
                    mContext.startActivity(new Intent(mContext, FaceLivelinessDetectionPreActivity.class));
                } else if (mHatchWay == HatchWay.pictureThan) {
                    SharedPreferencesUtils.setParam(mContext, "way", HatchWay.pictureThan.toString());
                    mContext.startActivity(new Intent(mContext, FacePleaseWaitActivity.class));
                }
            }

            @Override
            public void requestFail(String message) {
                // 请求失败，回传状态
                faceSdkConfig.getExternal().getSDKStatus(false);
                mLoadingDialog.cancel();
                mLoadingDialog.dismiss();
                ToastUtil.show(mContext, message);
            }
        });
    }


    /*
      关闭SDK所有页面
     */
    public void closePbSdk() {
        // Finishes every activity ActivityController has recorded, which includes each screen
        // built on BasePbSimpleActivity, since its onCreate registers itself.
        ActivityController.getInstance().finishAllActivity();
    }
}
