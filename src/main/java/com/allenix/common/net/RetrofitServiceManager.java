/*
 * Builds and holds one Retrofit instance from a RetrofitConfig and hands out service proxies from
 * it. Callers call init once with a config. init validates the base URL and timeouts, builds the
 * OkHttp client with the optional interceptors, cookie jar, certificates and retry flag, and wraps
 * it in Retrofit with either Gson or string conversion plus an RxJava2 call adapter. create must
 * only be called after init.
 */
package com.allenix.common.net;

import android.text.TextUtils;

import java.io.InputStream;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

//建造者模式+单例模式: 可自行修改, 再则自由配置OKHttpClient
public class RetrofitServiceManager {
    /**
     * Lazily created singleton, guarded by a class lock in getInstance.
     */
    private static RetrofitServiceManager sManager;
    private Retrofit mRetrofit;
    private RetrofitConfig mRetrofitConfig;

    private RetrofitServiceManager() {
    }

    public static RetrofitServiceManager getInstance() {
        if (sManager == null) {
            synchronized (RetrofitServiceManager.class) {
                if (sManager == null) {
                    sManager = new RetrofitServiceManager();
                }
            }
        }
        return sManager;
    }

    /**
     * 配置OkHttp初始化信息
     *
     * @param config @{@link RetrofitConfig}
     */

    public void init(RetrofitConfig config) {
        // The config must be stored first because createRetrofit and getOkHttpClient read it;
        // calling init again replaces both the config and the Retrofit instance.
        mRetrofitConfig = config;
        mRetrofit = createRetrofit();
    }

    /**
     * 建立retrofit
     *
     * @return Retrofit
     */
    private Retrofit createRetrofit() {
        Retrofit.Builder retrofit = new Retrofit.Builder();
        // A null or empty URL fails here, before any client is built.
        if (TextUtils.isEmpty(mRetrofitConfig.getUrl())) {
            throw new RuntimeException("请初始化相应的内容调用init()");
        }
        retrofit.baseUrl(mRetrofitConfig.getUrl());
        retrofit.client(getOkHttpClient());
        // Both modes add the RxJava2 call adapter, so services can return Observable types.
        if (mRetrofitConfig.isGson()) {
            retrofit.addConverterFactory(GsonConverterFactory.create());
        } else {
            retrofit.addConverterFactory(StringConverterFactory.create());
        }
        retrofit.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        return retrofit.build();
    }

    /**
     * 初始化okHttpClient
     *
     * @return OkHttpClient
     */
    private OkHttpClient getOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        //Time out
        int readTime = mRetrofitConfig.getReadTime();
        // Each timeout must be positive and they are checked in the order read, write, connect. A
        // readTime of 0 throws before write or connect are examined, and 30 means 30 seconds.
        if (readTime > 0) {
            builder.readTimeout(readTime, TimeUnit.SECONDS);
        } else {
            throw new RuntimeException("请正确设置读取超时时间");
        }
        int writeTime = mRetrofitConfig.getWriteTime();
        if (writeTime > 0) {
            builder.writeTimeout(writeTime, TimeUnit.SECONDS);
        } else {
            throw new RuntimeException("请正确设置写入超时时间");
        }
        int connectTime = mRetrofitConfig.getConnectTime();
        if (connectTime > 0) {
            builder.connectTimeout(connectTime, TimeUnit.SECONDS);
        } else {
            throw new RuntimeException("请正确设置连接超时时间");
        }
        //filter
        Interceptor[] interceptor = mRetrofitConfig.getInterceptor();
        if (interceptor != null && interceptor.length > 0) {
            for (Interceptor t : interceptor) {
                builder.addInterceptor(t);
            }
        }
        //cookie save
        CookieJar cookieJar = mRetrofitConfig.getCookieJar();
        if (cookieJar != null) {
            builder.cookieJar(cookieJar);
        }
        //certificate
        InputStream[] certificateIs = mRetrofitConfig.getCertificatePath();
        // Certificate setup runs only when at least one stream is given.
        if (certificateIs != null && certificateIs.length > 0) {
            SSLSocketFactory sslSocketFactory = SslUtils.SSLContext(certificateIs);
            // SslUtils.SSLContext returns null on any failure. The default socket factory is then
            // kept, but the connection specs and hostname verifier below are still applied.
            if (sslSocketFactory != null) {
                builder.sslSocketFactory(sslSocketFactory, new HttpsTrustManager());
            }

            // Restricts connections to the MODERN_TLS spec, widened to every TLS version and
            // cipher suite the platform has enabled.
            builder.connectionSpecs(Collections.singletonList(new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .allEnabledTlsVersions()
                    .allEnabledCipherSuites()
                    .build()));
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // Delegates hostname checks to the platform's default HttpsURLConnection
                    // verifier.
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });//校验域名
        }
        //failed connect what to do retry
        if (mRetrofitConfig.isRetry()) {
            // When the flag is false the builder's own default is left untouched.
            builder.retryOnConnectionFailure(true);  //连接失败的时候是否进行重连
        }
        // Each built client gets its own default connection pool.
        builder.connectionPool(new ConnectionPool());

        return builder.build();
    }

    public <T> T create(Class<T> t) {
        // Before init mRetrofit is null, so this throws NullPointerException.
        return mRetrofit.create(t);
    }
}
