/*
 * Rewrites outgoing POST requests and unpacks incoming responses for OkHttp. A JSON-content body
 * or a form body is replaced by a JSON object of device and app fields. That object also carries
 * either the caller's fields in plain form or, when a public key is set, an encrypted copy of them
 * with an encrypted random key and a signature. Multipart bodies are sent unchanged. Every POST
 * gets the Authorization and security-token values saved in shared preferences, and a 200 response
 * saves new ones from its headers, so tokens pass from each call to the next. Responses that carry
 * encryptKey have their data field decrypted and checked before Retrofit parses them.
 */
package com.allenix.facelib.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.allenix.facelib.LivingFaceManager;
import com.allenix.facelib.config.Constants;
import com.allenix.facelib.core.util.RandomUtil;
import com.allenix.facelib.utils.AppInfoUtils;
import com.allenix.facelib.utils.Common;
import com.allenix.facelib.utils.CryptoUtil;
import com.allenix.facelib.utils.DeviceUtils;
import com.allenix.facelib.utils.PbRSAUtils;
import com.allenix.facelib.utils.SharedPreferencesUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class DataEncryptInterceptor implements Interceptor {


    private Context mContext;

    private static final String GET = "GET";
    private static final String POST = "POST";
    private static final String ENCODE = "utf-8";
    private static final int CODE_OK = 200;
    private static final String TAGFLAG = "while(1);";
    /**
     * Content type given to the rebuilt response body. Each POST branch overwrites it, so a
     * response is labelled with whatever the most recent POST on this instance chose.
     */
    private MediaType mediaType;
    /**
     * Static, so each constructor call replaces the sign method for all instances; it is sent as
     * the signMethod field.
     */
    private static String sSignMethod;


    public DataEncryptInterceptor(Context context, String signMethod) {
        sSignMethod = signMethod;
        this.mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        // Only POST requests are rewritten; other methods go to chain.proceed as they are but
        // still pass through the response handling below.
        Request request = chain.request();
        Log.e("TAG", "intercept: " + request.method());
        if (POST.equals(request.method())) {
            RequestBody requestBody;
            RequestBody formBody = request.body();

            // PostJsonBody holds a raw JSON string, which this branch wraps with device fields and
            // the saved tokens.
            if (formBody instanceof PostJsonBody) {
                mediaType = MediaType.parse("text/plain; charset=utf-8");
                Log.d("TAG", "intercept: 11111 ");
                String publicKeyStr;
                String data;
                String enData;
                String key;
                publicKeyStr = LivingFaceManager.getInstance().getPublicKey();
                Map<String, String> mMap = new HashMap<>();
                String timeStamp = String.valueOf(System.currentTimeMillis());
                mMap.put("timestamp", URLDecoder.decode(timeStamp, ENCODE));
                // The random field is the device unique id followed by the current time in
                // milliseconds, e.g. id ABC at 1234 ms gives ABC1234.
                mMap.put("random", URLDecoder.decode(DeviceUtils.getUniqueId(mContext) + System.currentTimeMillis(), ENCODE));
                // deviceOS and platform are fixed at 1. This branch sends appVersion as the host
                // app's version name and appName as the constant 0, unlike the form branch.
                mMap.put("deviceOS", URLDecoder.decode("1", ENCODE));
                mMap.put("signMethod", URLDecoder.decode(sSignMethod, ENCODE));
                mMap.put("platform", URLDecoder.decode("1", ENCODE));
                mMap.put("appVersion", URLDecoder.decode(AppInfoUtils.getVersionName(mContext), ENCODE));
                mMap.put("brand", URLDecoder.decode(AppInfoUtils.getDeviceBrand(), ENCODE));
                mMap.put("series", URLDecoder.decode(AppInfoUtils.getSystemModel(), ENCODE));
                mMap.put("systemVersion", URLDecoder.decode(AppInfoUtils.getSystemVersion(), ENCODE));
                mMap.put("appName", URLDecoder.decode("0", ENCODE));
                // Maps the saved language preference to the code that is sent: zh, en and my pass
                // through, km is sent as kh, and anything else, including an unset empty value,
                // becomes en.
                String lan = (String) SharedPreferencesUtils.getParam(mContext, "language", "");
                if (TextUtils.equals(lan, "zh")) {
                    mMap.put("language", URLDecoder.decode("zh", ENCODE));
                } else if (TextUtils.equals(lan, "en")) {
                    mMap.put("language", URLDecoder.decode("en", ENCODE));
                } else if (TextUtils.equals(lan, "km")) {
                    mMap.put("language", URLDecoder.decode("kh", ENCODE));
                } else if (TextUtils.equals(lan, "my")) {
                    mMap.put("language", URLDecoder.decode("my", ENCODE));
                } else {
                    mMap.put("language", URLDecoder.decode("en", ENCODE));          //语言
                }
                mMap.put("singleCode", URLDecoder.decode(DeviceUtils.getUniqueId(mContext), ENCODE));
                PostJsonBody postJsonBody = (PostJsonBody) formBody;
                mMap.put("packageName", URLDecoder.decode(Common.getAppProcessName(mContext), ENCODE));
                String s = postJsonBody.getContent();
                // Encryption happens only when both the content and the public key are non-empty;
                // otherwise the content is merged in plain.
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(publicKeyStr)) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        PublicKey publicKey = PbRSAUtils.getPublicKey(publicKeyStr);
                        // 生成16位随机密钥
                        key = RandomUtil.randomString(16);
                        data = CryptoUtil.aesEncrypt(jsonObject.toString(), key);
                        enData = PbRSAUtils.specialEncrypt(key, publicKey);
                        Log.e("TAG", "解密: " + new String(Base64.decode(enData.getBytes(ENCODE), Base64.NO_WRAP)));
                        String sign = CryptoUtil.signWithSha256(jsonObject.toString());
                        mMap.put("encryptKey", enData);
                        mMap.put("encryptData", data);
                        mMap.put("signData", sign);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Content keys are merged last, so a content field with the same name as a
                    // device field, e.g. timestamp, replaces the value set above.
                    HashMap<String, String> map = new Gson().fromJson(s, HashMap.class);
                    mMap.putAll(map);
                }
                // Despite the FormBody.create call, the new body is JSON text built from the field
                // map, with an application/json content type.
                requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(mMap).toString());
                //重新构造参数后的请求对象
                Request.Builder builder = request.newBuilder();
                // Tokens saved from earlier 200 responses are attached as headers; an empty
                // preference leaves that header off.
                String token = (String) SharedPreferencesUtils.getParam(mContext, "Authorization", "");
                Log.d("TAG", "intercept: token  PostJsonBody");
                if (!TextUtils.isEmpty(token)) {
                    builder.addHeader("Authorization", token);
                }
                String safeToken = (String) SharedPreferencesUtils.getParam(mContext, "security-token", "");
                if (!TextUtils.isEmpty(safeToken)) {
                    builder.addHeader("security-token", safeToken);
                }
                // post swaps in the rebuilt body and keeps the URL and the other headers.
                request = builder.post(requestBody).build();

            } else if (formBody instanceof FormBody) {

                // Form bodies get the same treatment as JSON content, except that appVersion comes
                // from Constants.SDK_VERSION and appName from Common.getAppName.
                mediaType = MediaType.parse("text/plain; charset=utf-8");
                Log.d("TAG", "intercept: 2222222 ");
                String publicKeyStr;
                String data;
                String key;
                String enData;
                publicKeyStr = LivingFaceManager.getInstance().getPublicKey();
                Map<String, String> mMap = new HashMap<>(16);
                String timeStamp = System.currentTimeMillis() + "";
                mMap.put("timestamp", URLDecoder.decode(timeStamp, ENCODE));
                mMap.put("random", URLDecoder.decode(DeviceUtils.getUniqueId(mContext) + System.currentTimeMillis(), ENCODE));
                Log.e("唯一标识", "intercept: " + DeviceUtils.getUniqueId(mContext));
                mMap.put("deviceOS", URLDecoder.decode("1", ENCODE));
                mMap.put("signMethod", URLDecoder.decode(sSignMethod, ENCODE));
                mMap.put("platform", URLDecoder.decode("1", ENCODE));
                mMap.put("appVersion", URLDecoder.decode(Constants.SDK_VERSION, ENCODE));
                mMap.put("brand", URLDecoder.decode(AppInfoUtils.getDeviceBrand(), ENCODE));
                mMap.put("series", URLDecoder.decode(AppInfoUtils.getSystemModel(), ENCODE));
                mMap.put("systemVersion", URLDecoder.decode(AppInfoUtils.getSystemVersion(), ENCODE));
                mMap.put("appName", URLDecoder.decode(Common.getAppName(mContext), ENCODE));
                String lan = (String) SharedPreferencesUtils.getParam(mContext, "language", "");
                if (TextUtils.equals(lan, "zh")) {
                    mMap.put("language", URLDecoder.decode("zh", ENCODE));
                } else if (TextUtils.equals(lan, "en")) {
                    mMap.put("language", URLDecoder.decode("en", ENCODE));
                } else if (TextUtils.equals(lan, "km")) {
                    mMap.put("language", URLDecoder.decode("kh", ENCODE));
                } else if (TextUtils.equals(lan, "my")) {
                    mMap.put("language", URLDecoder.decode("my", ENCODE));
                } else {
                    mMap.put("language", URLDecoder.decode("en", ENCODE));          //语言
                }
                mMap.put("singleCode", URLDecoder.decode(DeviceUtils.getUniqueId(mContext), ENCODE));
                mMap.put("packageName", URLDecoder.decode(Common.getAppProcessName(mContext), ENCODE));

                // This is the same body already matched as a FormBody, so it is non-null here, and
                // the else branch runs only when no public key is set.
                FormBody body = (FormBody) request.body();
                JSONObject jsonObject = new JSONObject();

                if (body != null && !TextUtils.isEmpty(publicKeyStr)) {
                    try {
                        for (int j = 0; j < body.size(); j++) {
                            // Field names stay in their encoded form while values are URL-decoded,
                            // so a value sent as a%20b is stored as a b.
                            jsonObject.put(body.encodedName(j), URLDecoder.decode(body.encodedValue(j), ENCODE));
                        }
                        Log.e("TAG", "intercept: form of " + jsonObject.length() + " fields");
                        PublicKey publicKey = PbRSAUtils.getPublicKey(publicKeyStr);
                        // 生成16位随机密钥
                        key = RandomUtil.randomString(16);
                        enData = PbRSAUtils.specialEncrypt(key, publicKey);
                        Log.e("TAG", "intercept: " + enData);
                        Log.e("TAG", "解密: " + new String(Base64.decode(enData.getBytes("UTF-8"), Base64.DEFAULT)));
                        data = CryptoUtil.aesEncrypt(jsonObject.toString(), key);
                        Log.e("aes", "intercept: " + data);

                        String sign = CryptoUtil.signWithSha256(jsonObject.toString());
                        mMap.put("encryptKey", enData);
                        mMap.put("encryptData", data);
                    mMap.put("signData", sign);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Without a public key the decoded form fields join the map in plain, again
                    // overriding any device field with the same name.
                    for (int j = 0; j < body.size(); j++) {
                        mMap.put(body.encodedName(j), URLDecoder.decode(body.encodedValue(j), ENCODE));
                    }

                }

                requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(mMap).toString());
                //重新构造参数后的请求对象
                Request.Builder builder = request.newBuilder();
                String token = (String) SharedPreferencesUtils.getParam(mContext, "Authorization", "");
                Log.d("TAG", "intercept: token FormBody ");
                if (!TextUtils.isEmpty(token)) {
                    builder.addHeader("Authorization", token);
                }
                String safeToken = (String) SharedPreferencesUtils.getParam(mContext, "security-token", "");
                if (!TextUtils.isEmpty(safeToken)) {
                    builder.addHeader("security-token", safeToken);
                }
                request = builder.post(requestBody).build();
            } else if (formBody instanceof MultipartBody) {
                // Multipart bodies keep their original body and only gain the token headers; the
                // response is labelled multipart/form-data.
                mediaType = MediaType.parse("multipart/form-data");
                Request.Builder builder = request.newBuilder();
                String token = (String) SharedPreferencesUtils.getParam(mContext, "Authorization", "");
                if (!TextUtils.isEmpty(token)) {
                    builder.addHeader("Authorization", token);
                }
                String safeToken = (String) SharedPreferencesUtils.getParam(mContext, "security-token", "");
                if (!TextUtils.isEmpty(safeToken)) {
                    builder.addHeader("security-token", safeToken);
                }
                request = builder
                        .post(formBody)
                        .build();
            }
        }

        Response response = chain.proceed(request);
        // Only a 200 response saves tokens or has its body rebuilt; responses with any other code
        // are returned as they came.
        if (response.code() == CODE_OK) {
            Headers headers = response.headers();
            // New header values overwrite the saved tokens that the next POST attaches; a missing
            // or empty header keeps the old value.
            String token = headers.get("Authorization");
            if (!TextUtils.isEmpty(token)) {
                SharedPreferencesUtils.setParam(mContext, "Authorization", token);
            }
            String safeToken = headers.get("security-token");
            if (!TextUtils.isEmpty(safeToken)) {
                SharedPreferencesUtils.setParam(mContext, "security-token", safeToken);
            }
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                PublicKey publicKey;
                String key;
                String data;
                // string() reads the whole body, so the response is rebuilt from s before it is
                // returned.
                String s = responseBody.string();
                try {
                    JSONObject js = new JSONObject(s);
                    // Only JSON with a non-empty encryptKey is decrypted; other bodies are rebuilt
                    // from the same text unchanged.
                    if (!TextUtils.isEmpty(js.optString("encryptKey"))) {
                        publicKey = PbRSAUtils.getPublicKey(LivingFaceManager.getInstance().getPublicKey());
                        // The response key is recovered with the same public key used for
                        // requests, and that key then decrypts the data field.
                        key = CryptoUtil.rsaDecrypt(js.optString("encryptKey"), publicKey);
                        Log.e("TAG", "解密的key");
                        data = CryptoUtil.aesDecrypt(js.optString("data"), key);
                        Log.e("TAG", "intercept: data decrypted");
                        // When the signature matches, data is replaced by the parsed decrypted
                        // object; when it does not, s is set to null before the rebuild.
                        boolean b = CryptoUtil.verifyWithSha256(data, js.optString("signData"));
                        if (b) {
                            js.putOpt("data", new JSONObject(data));
                            s = js.toString();
                            Log.e("TAG", "intercept: signData verified");
                        } else {
                            s = null;
                        }
                    }
                    // The original body is closed once its text is taken, and the response gets a
                    // new body made from s with the media type chosen by the request branch.
                    responseBody.close();
                    ResponseBody responseBody1 = ResponseBody.create(mediaType, s);
                    response = response.newBuilder().body(responseBody1).build();
                    responseBody1.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
        return response;
    }
}
