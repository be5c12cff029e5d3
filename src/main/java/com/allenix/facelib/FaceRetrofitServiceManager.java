/*
 * Lazily created singleton that builds one Retrofit from a RetrofitConfig and hands out service
 * proxies. init stores the config and builds the OkHttp client and Retrofit at once, so it must
 * run before create; until then mRetrofit is null. FaceSdkHelper.initNetWork is the caller in this
 * code. Calling init again replaces the Retrofit, but proxies created earlier stay bound to the
 * old one.
 */
package com.allenix.facelib;

import android.text.TextUtils;

import com.allenix.common.net.HttpsTrustManager;
import com.allenix.facelib.net.RetrofitConfig;
import com.allenix.facelib.net.SslUtils;
import com.allenix.common.net.StringConverterFactory;

import java.io.InputStream;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class FaceRetrofitServiceManager {

    private RetrofitConfig mRetrofitConfig;
    private Retrofit mRetrofit;
    private static FaceRetrofitServiceManager sManager;

    private FaceRetrofitServiceManager() {

    }

    public static FaceRetrofitServiceManager getInstance() {
        if(sManager == null) {
            synchronized (FaceRetrofitServiceManager.class) {
                if(sManager == null) {
                    sManager = new FaceRetrofitServiceManager();
                }
            }
        }
        return sManager;
    }

    /**
     * 初始化
     *
     * @param config 网络配置
     */
    public void init(RetrofitConfig config) {
        this.mRetrofitConfig = config;
        // If validation in createRetrofit or getOkHttpClient throws, mRetrofitConfig has already
        // been replaced but the earlier mRetrofit stays in place.
        mRetrofit = createRetrofit();
    }

    /**
     * 创建Retrofit
     */
    private Retrofit createRetrofit() {
        Retrofit.Builder builder = new Retrofit.Builder();
        // A null or empty URL fails here with this message, before Retrofit's own baseUrl checks.
        if(TextUtils.isEmpty(mRetrofitConfig.getUrl())) {
            throw new RuntimeException("请初始化相应的内容调用init()");
        }
        builder.baseUrl(mRetrofitConfig.getUrl());
        builder.client(getOkHttpClient());
        // Both modes add the RxJava2 adapter; FaceCheckService's BaseBean answers still need Gson.
        if(mRetrofitConfig.isGson()) {
            builder.addConverterFactory(GsonConverterFactory.create());
        } else {
            builder.addConverterFactory(StringConverterFactory.create());
        }
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        return builder.build();
    }

    /**
     * 获取okhttpclient
     */
    private OkHttpClient getOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        int readTime = mRetrofitConfig.getReadTime();
        // All three timeouts are in seconds and must be positive; zero or below throws rather than
        // falling back to an OkHttp default. For example, 60 gives a 60-second read timeout.
        if(readTime <= 0) {
            throw new RuntimeException("请正确设置读取超时时间");
        } else {
            builder.readTimeout(readTime, TimeUnit.SECONDS);
        }
        int writeTime = mRetrofitConfig.getWriteTime();
        if(writeTime <= 0) {
            throw new RuntimeException("请正确设置写入超时时间");
        } else {
            builder.writeTimeout(writeTime, TimeUnit.SECONDS);
        }
        int connectTime = mRetrofitConfig.getConnectTime();
        if(connectTime <= 0) {
            throw new RuntimeException("请正确设置连接超时时间");
        } else {
            builder.connectTimeout(connectTime, TimeUnit.SECONDS);
        }
        Interceptor[] interceptors = mRetrofitConfig.getInterceptor();
        if(interceptors != null && interceptors.length > 0) {
            // Added as application interceptors in array order, so on the way out the first one
            // sees each request before the later ones change it.
            for (Interceptor i : interceptors) {
                builder.addInterceptor(i);
            }
        }
        CookieJar cookieJar = mRetrofitConfig.getCookieJar();
        if(cookieJar != null) {
            builder.cookieJar(cookieJar);
        }
        InputStream[] certificatePath = mRetrofitConfig.getCertificatePath();
        // When certificate streams are given, the custom socket factory is used only if SslUtils
        // returns one. The connection specs are limited to MODERN_TLS with all enabled versions
        // and suites whether or not a factory came back.
        if(certificatePath != null && certificatePath.length > 0) {
            final SSLSocketFactory factory = SslUtils.SSLContext(certificatePath);
            if(null != factory) {
                builder.sslSocketFactory(factory, new HttpsTrustManager());
            }
            builder.connectionSpecs(Collections.singletonList(
                    new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                            .allEnabledTlsVersions()
                            .allEnabledCipherSuites()
                            .build()));
        }
        // OkHttp already retries connection failures by default, so a false flag leaves that
        // default in place rather than turning retries off.
        if(mRetrofitConfig.isRetry()) {
            builder.retryOnConnectionFailure(true);
        }
        // Each build gets a new pool, so a second init does not share connections with the first
        // client.
        builder.connectionPool(new ConnectionPool());
        return builder.build();
    }

    public <T> T create(Class<T> cls) {
        return mRetrofit.create(cls);
    }

}
