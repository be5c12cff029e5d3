/*
 * Builds TLS socket factories that trust the certificates read from the given streams instead of
 * the platform defaults. Both methods load each stream as an X.509 certificate into an empty
 * in-memory key store. They then hand that store to a TrustManagerFactory and start a TLS context
 * with its trust managers. Any exception is printed and null is returned, so callers must check
 * for null.
 */
package com.allenix.facelib.net;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * ssl 工具类
 */

public class SslUtils {

    public static SSLSocketFactory getSSLSocketFactory(InputStream... ins) {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) creates an empty store, so only the supplied certificates end up trusted.
            keyStore.load(null);
            int beginIndex = 0;
            for (InputStream inputStream : ins) {
                // Aliases run server0, server1 and so on. Each stream is closed once its
                // certificate is read, and a failed close is only printed.
                keyStore.setCertificateEntry("server" + Integer.toString(beginIndex++), certificateFactory.generateCertificate(inputStream));
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            // No key managers are passed, so this context offers no client credentials.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static SSLSocketFactory SSLContext(InputStream... ins) {


        try {
            // Certificates here are parsed by the provider registered as BC; if no such provider
            // exists, getInstance throws and the method returns null.
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509", "BC");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());

            keyStore.load(null);

            for (int i = 0; i < ins.length; i++) {
                // Aliases run certificateNew0, certificateNew1 and so on; this method leaves the
                // streams open, so closing them stays with the caller.
                keyStore.setCertificateEntry("certificateNew" + i, certificateFactory.generateCertificate(ins[i]));
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);

            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());

            // The same store also feeds a KeyManagerFactory with a null password, so the context
            // gets both key managers and trust managers from it.
            keyManagerFactory.init(keyStore, null);

            SSLContext sslContext = SSLContext.getInstance("TLS");

            sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), new SecureRandom());

            return sslContext.getSocketFactory();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
