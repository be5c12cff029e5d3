/*
 * Holds the settings RetrofitServiceManager reads to build its OkHttp client and Retrofit
 * instance: timeouts, interceptors, cookie jar, retry flag, certificate streams, base URL and
 * converter choice. Values are normally collected on the nested Builder and copied in one step by
 * builder(). The plain setters can change fields afterwards, but changes only take effect if made
 * before RetrofitServiceManager.init reads the config.
 */
package com.allenix.common.net;

import java.io.InputStream;
import java.io.Serializable;

import okhttp3.CookieJar;
import okhttp3.Interceptor;

public class RetrofitConfig implements Serializable {
    //建造者模式配置OkHttpClient

    /**
     * 客户端读取超时
     */
    private int readTime;
    /**
     * 客户端写入超时
     */
    private int writeTime;
    /**
     * 客户端链接超时
     */
    private int connectTime;
    /**
     * 过滤拦截器
     */
    private Interceptor[] interceptor;
    /**
     * 持久化Cookie
     */
    private CookieJar cookieJar;
    /**
     * 失败是否重连
     */
    private boolean retry;
    /**
     * 证书(支持多证书)
     */
    private InputStream[] certificateIs;

    /**
     * 基本url
     */
    private String url;

    /**
     * True selects the Gson converter in RetrofitServiceManager, and false selects its string
     * converter.
     */
    private boolean isGson;

    public int getReadTime() {
        return readTime;
    }

    public void setReadTime(int readTime) {
        this.readTime = readTime;
    }

    public int getWriteTime() {
        return writeTime;
    }

    public void setWriteTime(int writeTime) {
        this.writeTime = writeTime;
    }

    public int getConnectTime() {
        return connectTime;
    }

    public void setConnectTime(int connectTime) {
        this.connectTime = connectTime;
    }

    public Interceptor[] getInterceptor() {
        return interceptor;
    }

    public void setInterceptor(Interceptor[] interceptor) {
        this.interceptor = interceptor;
    }

    public CookieJar getCookieJar() {
        return cookieJar;
    }

    public void setCookieJar(CookieJar cookieJar) {
    }

    public boolean isRetry() {
        return retry;
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    public InputStream[] getCertificatePath() {
        return certificateIs;
    }

    /**
     * The streams are not read here; RetrofitServiceManager parses them during init, so they must
     * still be open and unread at that point.
     */
    public void setCertificatePath(InputStream... certificate) {
        this.certificateIs = certificate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isGson() {
        return isGson;
    }

    public void setGson(boolean gson) {
        isGson = gson;
    }

    /**
     * Copies field references, so the interceptor and certificate arrays are shared with the
     * Builder rather than duplicated.
     */
    public RetrofitConfig(Builder builder) {
        this.readTime = builder.readTime;
        this.writeTime = builder.writeTime;
        this.connectTime = builder.connectTime;
        this.interceptor = builder.interceptor;
        this.cookieJar = builder.cookieJar;
        this.retry = builder.retry;
        this.certificateIs = builder.certificateIs;
        this.url = builder.url;
        this.isGson = builder.isGson;
    }

    /**
     * Unset fields keep Java defaults (0, false, null). Because RetrofitServiceManager rejects any
     * timeout of 0 or below, all three timeouts must be set before init.
     */
    public static class Builder {
        private int readTime;
        private int writeTime;
        private int connectTime;
        private Interceptor[] interceptor;
        private CookieJar cookieJar;
        private boolean retry;
        private InputStream[] certificateIs;
        private String url;
        private boolean isGson;

        /**
         * RetrofitServiceManager applies timeouts in seconds, so setReadTime(15) gives a 15-second
         * read timeout.
         */
        public Builder setReadTime(int readTime) {
            this.readTime = readTime;
            return this;
        }

        public Builder setWriteTime(int writeTime) {
            this.writeTime = writeTime;
            return this;
        }

        public Builder setConnectTime(int connectTime) {
            this.connectTime = connectTime;
            return this;
        }

        /**
         * Interceptors are added to the client in array order; null or an empty array adds none.
         */
        public Builder setInterceptor(Interceptor[] interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        public Builder setCookieJar(CookieJar cookieJar) {
            this.cookieJar = cookieJar;
            return this;
        }

        public Builder setRetry(boolean retry) {
            this.retry = retry;
            return this;
        }

        /**
         * Calling with no arguments stores an empty array, which skips all certificate setup.
         */
        public Builder setCertificateIs(InputStream... certificateIs) {
            this.certificateIs = certificateIs;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setGson(boolean gson) {
            isGson = gson;
            return this;
        }

        /**
         * Builds the config; calling it again yields another config sharing the same arrays.
         */
        public RetrofitConfig builder() {
            return new RetrofitConfig(this);
        }
    }
}
