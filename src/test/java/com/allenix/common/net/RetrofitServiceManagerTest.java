/*
 * Tests RetrofitServiceManager against a local HTTPS server whose certificate is the only one the
 * client is given to trust. With Gson on, JSON bodies become JsonObject, and the caller's
 * interceptor and cookie jar reach the request. Without Gson, the same body comes back as a plain
 * string through both Call and Observable. A second test checks that init rejects a config with no
 * URL or a bad timeout, and checks the URL, read, write and connect settings in that order.
 */
package com.allenix.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import io.reactivex.Observable;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
public class RetrofitServiceManagerTest {
    interface Api {
        @GET("a")
        Observable<JsonObject> json();

        @GET("a")
        Call<String> text();

        @GET("a")
        Observable<String> textObservable();
    }

    /**
     * Each later init replaces the setup that following create calls use.
     */
    private final RetrofitServiceManager manager = RetrofitServiceManager.getInstance();
    /**
     * Written on the server's thread from the X-Tag and Cookie headers the request carried; a
     * missing header shows up as the text null.
     */
    private String seen;

    @Test
    public void servicesTalkGsonOrTextOverTlsTrustingTheCertificateGiven() throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build the URL.
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SslUtilsTest.server()));
        server.createContext("/a", exchange -> {
            seen = exchange.getRequestHeaders().getFirst("X-Tag") + " " + exchange.getRequestHeaders().getFirst("Cookie");
            byte[] body = "{\"a\":\"b\"}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String url = "https://127.0.0.1:" + server.getAddress().getPort() + "/";
        Interceptor tag = chain -> chain.proceed(chain.request().newBuilder().header("X-Tag", "t").build());
        // The interceptor adds X-Tag: t and the cookie jar supplies k=v for every request, so the
        // server should see "t k=v".
        manager.init(config(url).setCertificateIs(SslUtilsTest.cert()).setGson(true).setInterceptor(new Interceptor[]{tag})
                .setRetry(true).setCookieJar(new CookieJar() {
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        return Collections.singletonList(Cookie.parse(url, "k=v"));
                    }
                }).builder());
        assertEquals("b", manager.create(Api.class).json().blockingFirst().get("a").getAsString());
        assertEquals("t k=v", seen);
        // A second init without setGson switches the same manager over to string bodies.
        manager.init(config(url).setCertificateIs(SslUtilsTest.cert()).builder());
        // The same response body now comes back verbatim as text, from a blocking Call and from an
        // Observable alike.
        assertEquals("{\"a\":\"b\"}", manager.create(Api.class).text().execute().body());
        assertEquals("{\"a\":\"b\"}", manager.create(Api.class).textObservable().blockingFirst());
        server.stop(0);
    }

    @Test
    public void initRejectsNoUrlAndTimeoutsOfZeroOrLess() {
        // One builder is reused, and each step fixes the value rejected before, so each message
        // marks the next check in order; both an unset timeout and a negative one are rejected.
        RetrofitConfig.Builder config = new RetrofitConfig.Builder();
        assertRejected(config, "请初始化相应的内容调用init()");
        assertRejected(config.setUrl("http://h/"), "请正确设置读取超时时间");
        assertRejected(config.setReadTime(1).setWriteTime(-1), "请正确设置写入超时时间");
        assertRejected(config.setWriteTime(1), "请正确设置连接超时时间");
    }

    private void assertRejected(RetrofitConfig.Builder config, String message) {
        // The thrown RuntimeException's message must match exactly.
        assertEquals(message, assertThrows(RuntimeException.class, () -> manager.init(config.builder())).getMessage());
    }

    private static RetrofitConfig.Builder config(String url) {
        return new RetrofitConfig.Builder().setUrl(url).setReadTime(5).setWriteTime(5).setConnectTime(5);
    }
}
