package com.allenix.facelib.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.PublicKey;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Crypto of the face-check protocol (see DataEncryptInterceptor).
 * AES/ECB/PKCS5Padding under the 16-character random key (its UTF-8 bytes, AES-128), ciphertext as
 * Base64 NO_WRAP. The server wraps its AES key with RSA/ECB/PKCS1Padding under its private key, so
 * the client unwraps it with the public key. signData is the SHA-256 digest (lowercase hex) of the
 * plain JSON: the interceptor hands no key to sign or verify, and the client holds no private key.
 */
public class CryptoUtil {

    private static final String AES = "AES/ECB/PKCS5Padding";
    private static final String RSA = "RSA/ECB/PKCS1Padding";

    public static String aesEncrypt(String content, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(AES);
        // The key's UTF-8 bytes must be 16, 24 or 32 long. The 16-character key gives AES-128, and
        // any other length makes init throw.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String aesDecrypt(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(AES);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        // A wrong key or altered data usually fails the padding check and throws instead of
        // returning text.
        return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    /**
     * 用公钥解开服务端私钥加密的内容
     */
    public static String rsaDecrypt(String data, PublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance(RSA);
        // Decrypting with the public key reverses the server's encryption with its private key.
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    public static String signWithSha256(String content) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(content.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // %02x keeps leading zeros, so the result is always 64 hex characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    public static boolean verifyWithSha256(String content, String sign) throws Exception {
        // Case is ignored, so an uppercase hex sign also matches.
        return signWithSha256(content).equalsIgnoreCase(sign);
    }
}
