/*
 * Holds the settings used to set up a Retrofit and OkHttp client: read, write and connect times,
 * interceptors, a cookie jar, a retry flag, certificate streams, a base URL and a Gson flag. A
 * Builder collects them through chained setters, and builder() copies them into a new config. The
 * config's own setters can still change values after that. Fields left unset on the Builder keep
 * the Java defaults of 0, false or null.
 */
package com.allenix.facelib.net;

import java.io.InputStream;
import java.io.Serializable;

import okhttp3.CookieJar;
import okhttp3.Interceptor;

public class RetrofitConfig implements Serializable {

    private int readTime;
    private int writeTime;
    private int connectTime;
    /**
     * The array reference is stored as given, so later changes to the caller's array show through
     * this config.
     */
    private Interceptor[] interceptor;
    private CookieJar cookieJar;
    private boolean retry;
    /**
     * Stored as passed to setCertificatePath or the Builder's setCertificateIs, with no copy; the
     * streams are not read here.
     */
    private InputStream[] certificateIs;
    private String url;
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

    /**
     * Returns the certificate streams despite its name; the matching Builder setter is
     * setCertificateIs.
     */
    public InputStream[] getCertificatePath() {
        return certificateIs;
    }

    public void setCertificatePath(InputStream... ins) {
        this.certificateIs = ins;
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
     * Copies each Builder field one to one, so later Builder changes do not affect this config,
     * apart from the shared array references.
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
     * Each setter returns this Builder so calls can be chained, e.g. new
     * Builder().setUrl(u).setRetry(true).builder().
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

        public Builder setCertificateIs(InputStream... ins) {
            this.certificateIs = ins;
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
         * Each call returns a new RetrofitConfig holding the Builder's current values.
         */
        public RetrofitConfig builder() {
            return new RetrofitConfig(this);
        }
    }
}
