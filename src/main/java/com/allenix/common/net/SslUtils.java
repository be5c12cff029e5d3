/*
 * Turns one or more certificate streams into an SSLSocketFactory whose trust store holds exactly
 * those certificates. Both methods parse each stream as X.509, load the results under numbered
 * aliases into an empty in-memory KeyStore, and build a TLS context from it. Each returns that
 * context's socket factory, or prints the stack trace and returns null on any failure.
 * RetrofitServiceManager uses SSLContext.
 */
package com.allenix.common.net;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class SslUtils {

    /**
     * 用服务端证书创建SSLSocketFactory，支持传多个服务端证书
     *
     * @param certificates 服务端证书
     * @return SSLSocketFactory，失败时为null
     */
    public static javax.net.ssl.SSLSocketFactory getSSLSocketFactory(InputStream... certificates) {
        try {
            //证书工厂
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            //创建空的KeyStore
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty store instead of reading one from a stream.
            keyStore.load(null);
            int index = 0;
            for (InputStream certificate : certificates) {
                // Aliases run server0, server1 and so on in argument order, so each certificate
                // gets a distinct entry.
                String certificateAlias = "server" + Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));

                try {
                    if (certificate != null)
                        certificate.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            SSLContext sslContext;
            sslContext = SSLContext.getInstance("TLS");
            // 信任keyStore中的证书
            TrustManagerFactory trustManagerFactory;
            trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Trust decisions come only from the certificates just added.
            trustManagerFactory.init(keyStore);
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static javax.net.ssl.SSLSocketFactory SSLContext(InputStream... ins) {
        try {
            // Requires the security provider registered as "BC"; if it is absent getInstance
            // throws and the method returns null.
            CertificateFactory cf = CertificateFactory.getInstance("X.509", "BC");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null);
            //服务端证书
            for (int i = 0; i < ins.length; i++) {
                Certificate caNew = cf.generateCertificate(ins[i]);
                // Aliases are certificateNew0, certificateNew1 and so on, one per stream.
                keyStore.setCertificateEntry("certificateNew" + i, caNew);
            }
            //配置信任管理者
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            //配置密钥管理者
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            // The same store, with a null password, also feeds the key managers passed to the TLS
            // context.
            keyManagerFactory.init(keyStore, null);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagerFactory.getKeyManagers(), tmf.getTrustManagers(), new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
