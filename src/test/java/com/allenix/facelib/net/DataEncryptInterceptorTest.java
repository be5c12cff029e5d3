/*
 * Tests how the check request travels through the library's networking. With a public key set, the
 * form goes out encrypted and the reply is decrypted; without a key, both go as plain JSON. The
 * first test uses FaceCheckServer, built on the generated key pair, and checks the fields it
 * receives. The second test uses a bare JDK HttpServer that records each body and its headers and
 * replies with whatever answer holds. This lets the test build plain, encrypted and wrongly signed
 * answers itself. The server URL is read from a system property, which is cleared after each test.
 */
package com.allenix.facelib.net;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.allenix.facelib.FlowDriver;
import com.allenix.facelib.LivingFaceManager;
import com.allenix.facelib.SDKEnvironment;
import com.allenix.facelib.bean.CheckBean;
import com.allenix.facelib.model.FaceThreeTimesModel;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import facecheck.FaceCheckServer;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DataEncryptInterceptorTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private KeyPair keys;
    /**
     * Written by the test thread and read by the server's handler thread, hence volatile.
     */
    private volatile String answer;
    /**
     * Written on the server thread and read by the test after check returns.
     */
    private volatile String sent;
    private volatile Headers sentHeaders;

    @After
    public void tearDown() {
        // Without this, the URL property would carry over into later tests.
        System.clearProperty("facelib.server.url");
    }

    @Test
    public void formGoesEncryptedAndTheAnswerComesBackDecrypted() throws Exception {
        // The server gets the same key pair whose public half init hands to the library.
        FaceCheckServer server = new FaceCheckServer(keys());
        init(server.start(), publicKey());
        // A non-empty ekycId shows that the encrypted answer was decrypted and parsed.
        assertFalse(check().isEmpty());
        Map<String, String> got = server.lastRequest(FaceCheckServer.CHECK);
        server.stop();
        // with a key, the form's own reqFlag only arrives inside encryptData
        assertEquals("1", got.get("reqFlag"));
        // Fields the library adds beside reqFlag; each one must reach the server.
        for (String name : ("timestamp random deviceOS signMethod platform appVersion brand series"
                + " systemVersion appName language singleCode packageName").split(" ")) {
            assertNotNull(name, got.get(name));
        }
    }

    @Test
    public void plainFormsPlainAnswersSignsAndTokens() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", ex -> {
            sent = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            sentHeaders = ex.getRequestHeaders();
            ex.getResponseHeaders().set("Authorization", "A1");
            ex.getResponseHeaders().set("security-token", "T1");
            byte[] b = answer.getBytes(UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        http.start();
        // A null public key selects plain forms and plain answers.
        init("http://127.0.0.1:" + http.getAddress().getPort() + "/", null);
        answer = "{\"status\":\"0\",\"data\":{\"ekycId\":\"x\"}}";
        assertEquals("x", check());
        JSONObject body = new JSONObject(sent);
        assertEquals("1", body.getString("reqFlag"));
        assertFalse(body.has("encryptKey"));

        LivingFaceManager.getInstance().setPublicKey(publicKey());
        // The answer is built in the encrypted form the library reads: a 16-byte AES key wrapped
        // with RSA under the private key, the data encrypted with that AES key in ECB mode, and
        // signData set to the hex SHA-256 of the plain data.
        String data = "{\"ekycId\":\"y\"}", key = "0123456789abcdef";
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, keys.getPrivate());
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(UTF_8), "AES"));
        String encrypted = "{\"status\":\"0\",\"encryptKey\":\"" + b64(rsa.doFinal(key.getBytes(UTF_8)))
                + "\",\"data\":\"" + b64(aes.doFinal(data.getBytes(UTF_8))) + "\",\"signData\":\"";
        // BigInteger drops leading zero bytes, so %064x pads the digest back to its full 64 hex
        // digits.
        answer = encrypted + String.format("%064x", new BigInteger(1,
                MessageDigest.getInstance("SHA-256").digest(data.getBytes(UTF_8)))) + "\"}";
        assertEquals("y", check());
        // Once a public key is set, the request carries an encryptKey field.
        assertTrue(new JSONObject(sent).has("encryptKey"));
        // neither the form nor the decrypted answer is written to the log
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            assertFalse(log.msg, log.msg.contains("reqFlag") || log.msg.contains("ekycId"));
        }
        // tokens of the first 200 answer go with the next request
        assertEquals("A1", sentHeaders.getFirst("Authorization"));
        assertEquals("T1", sentHeaders.getFirst("security-token"));
        // A signData of 00 does not match the digest, so the observer gets requestFail and check
        // returns null.
        answer = encrypted + "00\"}";
        assertEquals(null, check());
        http.stop(0);
    }

    private void init(String url, String publicKey) {
        System.setProperty("facelib.server.url", url);
        LivingFaceManager.getInstance().init(ctx, "licence", publicKey, SDKEnvironment.UAT);
        LivingFaceManager.getInstance().setContext(ctx);
    }

    /** The ekycId the check request's observer gets, or null on requestFail. */
    private String check() {
        // out[1] marks that a callback has run, so the wait ends on failure as well; out[0] stays
        // null unless requestSuccess ran.
        String[] out = new String[2];
        new FaceThreeTimesModel().faceThreeTimesData("bioPsy", new BaseObserver<CheckBean>() {
            @Override
            public void requestSuccess(CheckBean bean) {
                out[0] = bean.getEkycId();
                out[1] = "done";
            }

            @Override
            public void requestFail(String errorMessage) {
                out[1] = "done";
            }
        });
        FlowDriver.waitFor(() -> out[1] != null);
        return out[0];
    }

    private KeyPair keys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        // The pair is kept in the field, so publicKey returns its public half.
        return keys = generator.generateKeyPair();
    }

    private String publicKey() throws Exception {
        // Generates a pair on first use if none exists yet.
        return b64((keys == null ? keys() : keys).getPublic().getEncoded());
    }

    private static String b64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }
}
