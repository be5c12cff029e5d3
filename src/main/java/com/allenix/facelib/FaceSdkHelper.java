/*
 * Singleton that keeps the caller's FaceSdkConfig and sets up the face-check network stack. It
 * picks a base URL from LivingFaceManager's SDK environment and lets a system property override
 * it. It then fixes timeouts, retry and Gson, adds logging and encryption interceptors, and
 * initializes FaceRetrofitServiceManager. It must run after the SDK environment is set and before
 * any FaceCheckService is created.
 */
package com.allenix.facelib;

import android.content.Context;

import com.allenix.facelib.config.FaceSdkConfig;
import com.allenix.facelib.net.DataEncryptInterceptor;
import com.allenix.facelib.net.HttpLogger;
import com.allenix.facelib.net.RetrofitConfig;
import com.allenix.facelib.utils.DialogUtils;

import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;

public class FaceSdkHelper extends DialogUtils {
    private static FaceSdkHelper sFaceSdkHelper;
    public FaceSdkConfig mFaceSdkConfig;

    public static FaceSdkHelper getInstances() {
        if (sFaceSdkHelper == null) {
            synchronized (FaceSdkHelper.class) {
                if (sFaceSdkHelper == null) {
                    sFaceSdkHelper = new FaceSdkHelper();
                }
            }
        }
        return sFaceSdkHelper;
    }

    public FaceSdkConfig getFaceSdkConfig(){
        return mFaceSdkConfig;
    }
    /**
     * 初始化网络等配置文件
     *
     * @param mContext
     */
    public void initNetWork(Context mContext,FaceSdkConfig faceSdkConfig) {
        /*拿到faceSdkConfig 将其内容缓存
         * 在该类中的其他实例可以获取
         * */
        mFaceSdkConfig=faceSdkConfig;

        // The config is stored even on this early return, but then FaceRetrofitServiceManager is
        // never initialized and its create has no Retrofit to use.
        if (mContext == null||LivingFaceManager.getInstance().getSdkEnvironment()==null)return;
        //创建Okhttp的log的拦截器
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        // HEADERS level logs request and response lines and headers, not the bodies, which it
        // would see in plain text before encryption and after decryption.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        //初始化retrofit
        RetrofitConfig retrofitConfig = new RetrofitConfig(new RetrofitConfig.Builder());
        // Compared through toString() against "TEST", "UAT" and "PROD". Any other text, such as
        // lowercase "prod", falls through to the UAT default.
        if (LivingFaceManager.getInstance().getSdkEnvironment().toString().equals("TEST")){
            retrofitConfig.setUrl(FaceConfig.URL.baseTestUrl);
        }else if (LivingFaceManager.getInstance().getSdkEnvironment().toString().equals("UAT")){
            retrofitConfig.setUrl(FaceConfig.URL.baseUatUrl);
        }else if (LivingFaceManager.getInstance().getSdkEnvironment().toString().equals("PROD")){
            retrofitConfig.setUrl(FaceConfig.URL.baseProUrl);
        }else{
            /*默认 uat环境*/
            retrofitConfig.setUrl(FaceConfig.URL.baseUatUrl);
        }
        // Runs and tests point the library at their own face-check server through this property.
        String serverUrl = System.getProperty("facelib.server.url");
        // This is checked after the environment is chosen, so when the property is set it takes
        // precedence over every environment.
        if (serverUrl != null) {
            retrofitConfig.setUrl(serverUrl);
        }
        // These values are seconds, as read by getOkHttpClient, which throws on any value that is
        // not positive.
        retrofitConfig.setReadTime(60);
        retrofitConfig.setWriteTime(60);
        retrofitConfig.setConnectTime(60);
        retrofitConfig.setRetry(true);
        retrofitConfig.setGson(true);
        // The logger comes first in the chain, ahead of DataEncryptInterceptor. mFaceSdkConfig
        // must not be null here, because getContext is called on it.
        retrofitConfig.setInterceptor(new Interceptor[]{
                httpLoggingInterceptor,
                new DataEncryptInterceptor(mFaceSdkConfig.getContext(),"1")
        });
        FaceRetrofitServiceManager.getInstance().init(retrofitConfig);
    }
}
