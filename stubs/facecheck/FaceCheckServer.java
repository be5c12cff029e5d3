// Stand-in for the face-check server (the vendor's remote service, which cannot be had): a small
// real HTTP server on 127.0.0.1 answering the six paths of FaceConfig.URL.
package facecheck;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Answers {"status":"0","message":"success","data":{...}}, or status "1" with the reason.
 * Protocol (server side of DataEncryptInterceptor): a request body is JSON; with encryptKey, the
 * AES key is RSA/ECB/PKCS1Padding-decrypted with the private key, encryptData AES/ECB/PKCS5Padding
 * decrypted (Base64) and signData checked as the SHA-256 hex of that plain JSON. An encrypted
 * request is answered encrypted: encryptKey = a fresh 16-character AES key RSA-encrypted with the
 * private key, data = the data JSON AES-encrypted (the interceptor reads it from "data"), signData
 * = its SHA-256 hex. Every answer carries an Authorization and a new security-token header.
 *
 * <pre>
 * FaceCheckServer server = new FaceCheckServer(keyPair);
 * String url = server.start();              // "http://127.0.0.1:PORT/"
 * server.refuse(path, "no more checks");    // path answers status "1"; null message lifts it
 * server.lastRequest(path);                 // decrypted fields of the last request to path
 * server.lastHeader(path, "security-token");
 * server.stop();
 * </pre>
 */
public class FaceCheckServer {

    public static final String CHECK = "/api/face/ability/check";
    public static final String TOKENS = "/api/face/auth/tokens";
    public static final String BIOPSY = "/api/face/biopsy/action";
    public static final String COMPARE = "/api/face/ocr/compare";
    public static final String DISCERN = "/api/face/orc/faceSingleDiscern";
    public static final String IDENTIFY = "/api/face/orc/ocrSingleIdentify";

    private static final SecureRandom RANDOM = new SecureRandom();
    private final KeyPair keyPair;
    private final String authorization = "Bearer " + random(32);
    private final Map<String, String> refusals = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> requests = new ConcurrentHashMap<>();
    private final Map<String, Headers> headers = new ConcurrentHashMap<>();
    private HttpServer server;
    private String baseUrl;

    public FaceCheckServer(KeyPair keyPair) {
        this.keyPair = keyPair;
    }

    /**
     * @return the base URL, "http://127.0.0.1:PORT/"
     */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        for (String path : new String[]{CHECK, TOKENS, BIOPSY, COMPARE, DISCERN, IDENTIFY}) {
            server.createContext(path, this::handle);
        }
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Makes path answer status "1" with message; a null message lets it answer again.
     */
    public void refuse(String path, String message) {
        if (message == null) {
            refusals.remove(path);
        } else {
            refusals.put(path, message);
        }
    }

    /**
     * The plain and decrypted fields of the last request to path, or null.
     */
    public Map<String, String> lastRequest(String path) {
        return requests.get(path);
    }

    /**
     * A header of the last request to path (e.g. Authorization, security-token), or null.
     */
    public String lastHeader(String path, String name) {
        Headers h = headers.get(path);
        return h == null ? null : h.getFirst(name);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        headers.put(path, exchange.getRequestHeaders());
        JsonObject answer = new JsonObject();
        try {
            JsonObject body = new JsonParser().parse(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            Map<String, String> fields = new HashMap<>();
            put(fields, body);
            String encryptKey = fields.remove("encryptKey");
            if (encryptKey != null) {
                String key = new String(rsa(Cipher.DECRYPT_MODE, keyPair.getPrivate(), decode(encryptKey)),
                        StandardCharsets.UTF_8);
                String plain = new String(aes(Cipher.DECRYPT_MODE, key, decode(fields.remove("encryptData"))),
                        StandardCharsets.UTF_8);
                if (!sha256(plain).equalsIgnoreCase(fields.remove("signData"))) {
                    throw new IllegalArgumentException("signData does not match");
                }
                put(fields, new JsonParser().parse(plain).getAsJsonObject());
            }
            requests.put(path, fields);
            if (refusals.containsKey(path)) {
                throw new IllegalArgumentException(refusals.get(path));
            }
            JsonObject data = data(path, fields);
            answer.addProperty("status", "0");
            answer.addProperty("message", "success");
            if (encryptKey != null) {
                String key = random(16);
                String json = data.toString();
                answer.addProperty("encryptKey", encode(rsa(Cipher.ENCRYPT_MODE, keyPair.getPrivate(),
                        key.getBytes(StandardCharsets.UTF_8))));
                answer.addProperty("data", encode(aes(Cipher.ENCRYPT_MODE, key, json.getBytes(StandardCharsets.UTF_8))));
                answer.addProperty("signData", sha256(json));
            } else {
                answer.add("data", data);
            }
        } catch (Exception e) {
            answer = new JsonObject();
            answer.addProperty("status", "1");
            answer.addProperty("message", String.valueOf(e.getMessage()));
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("Authorization", authorization);
        exchange.getResponseHeaders().set("security-token", random(16));
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The data of each path, computed from the request.
     */
    private JsonObject data(String path, Map<String, String> fields) throws Exception {
        JsonObject data = new JsonObject();
        switch (path) {
            case TOKENS:
                data.addProperty("tokenAuth", random(32));
                data.addProperty("projectId", sha256(String.valueOf(fields.get("packageName"))).substring(0, 16));
                data.addProperty("endPointUrl", baseUrl);
                data.addProperty("apiVersion", "v1");
                break;
            case CHECK:
                data.addProperty("ekycId", UUID.randomUUID().toString().replace("-", ""));
                break;
            case DISCERN:
                data.addProperty("similarity", similarity(fields, "faceImage", "compareImage"));
                break;
            case IDENTIFY:
                ocr(data, fields);
                break;
            case COMPARE:
                data.addProperty("similarity", similarity(fields, "faceImage", "compareImage"));
                ocr(data, fields);
                break;
            default:
                BufferedImage face = image(fields, "imagePathBase64");
                data.addProperty("liveness", "pass");
                data.addProperty("width", face.getWidth());
                data.addProperty("height", face.getHeight());
        }
        return data;
    }

    /**
     * Reads the document photo's size as the recognised result.
     */
    private static void ocr(JsonObject data, Map<String, String> fields) {
        BufferedImage img = image(fields, "imgPath");
        data.addProperty("kind", fields.get("kind"));
        data.addProperty("width", img.getWidth());
        data.addProperty("height", img.getHeight());
        data.addProperty("orientation", img.getWidth() >= img.getHeight() ? "landscape" : "portrait");
    }

    /**
     * 1 minus the mean grey difference of 8x8 thumbnails, rounded to 4 places.
     */
    private static double similarity(Map<String, String> fields, String first, String second) {
        int[] a = thumbnail(image(fields, first));
        int[] b = thumbnail(image(fields, second));
        long diff = 0;
        for (int i = 0; i < a.length; i++) {
            diff += Math.abs(a[i] - b[i]);
        }
        return Math.round(10000 * (1 - diff / (255.0 * a.length))) / 10000.0;
    }

    private static int[] thumbnail(BufferedImage img) {
        BufferedImage small = new BufferedImage(8, 8, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = small.createGraphics();
        g.drawImage(img, 0, 0, 8, 8, null);
        g.dispose();
        return small.getRaster().getPixels(0, 0, 8, 8, (int[]) null);
    }

    private static BufferedImage image(Map<String, String> fields, String name) {
        BufferedImage img = null;
        try {
            img = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(fields.get(name))));
        } catch (Exception ignored) {
        }
        if (img == null) {
            throw new IllegalArgumentException(name + " is not an image");
        }
        return img;
    }

    private static void put(Map<String, String> fields, JsonObject object) {
        for (Map.Entry<String, JsonElement> e : object.entrySet()) {
            JsonElement v = e.getValue();
            fields.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
    }

    private static byte[] rsa(int mode, Key key, byte[] input) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        return cipher.doFinal(input);
    }

    private static byte[] aes(int mode, String key, byte[] input) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher.doFinal(input);
    }

    private static String sha256(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static byte[] decode(String base64) {
        return Base64.getMimeDecoder().decode(base64);
    }

    private static String encode(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    private static String random(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
