package com.allenix.facelib.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA helpers for the network public key (X.509 / Base64, RSA/ECB/PKCS1Padding).
 */
public class PbRSAUtils {

    /**
     * @param base64 Base64 of the X.509 encoded key (line breaks allowed)
     */
    public static PublicKey getPublicKey(String base64) throws Exception {
        // DEFAULT decoding tolerates line breaks inside the Base64 text.
        byte[] encoded = Base64.decode(base64, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }

    /**
     * Encrypts content with the public key; the result is Base64 NO_WRAP.
     */
    public static String specialEncrypt(String content, PublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // PKCS#1 padding allows at most the key size minus 11 bytes. Example: a 2048-bit key takes
        // 245 UTF-8 bytes, and longer content throws.
        return Base64.encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
