/*
 * Tests four socket-factory builders: the getSSLSocketFactory and SSLContext methods of two
 * SslUtils classes. Each must complete a handshake with a local TLS server when the server's
 * certificate is among those given. Each must fail when given only an unrelated one, and must
 * return null for bytes that are no certificate. The server's key pair is made once with the JDK's
 * keytool and held in a static KeyStore that cert and server share; RetrofitServiceManagerTest
 * reuses both.
 */
package com.allenix.common.net;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SslUtilsTest {
    /**
     * Null until cert() first runs; server() calls cert() so it is filled before use.
     */
    private static KeyStore keys;

    @Test
    public void factoriesTrustTheCertificatesGivenOnlyAndNoneOnABadOne() throws Exception {
        Factory[] factories = {SslUtils::getSSLSocketFactory, SslUtils::SSLContext,
                com.allenix.facelib.net.SslUtils::getSSLSocketFactory, com.allenix.facelib.net.SslUtils::SSLContext};
        for (int i = 0; i < factories.length; i++) {
            String which = "factory " + i;
            // Two certificates where only one matches show that a factory trusts every certificate
            // given, not just the first.
            assertTrue(which, handshakes(factories[i].make(cert(), other())));
            assertFalse(which, handshakes(factories[i].make(other())));
            // One byte cannot parse as a certificate; the factory must return null rather than
            // throw.
            assertNull(which, factories[i].make(new ByteArrayInputStream(new byte[1])));
        }
    }

    /**
     * Lets the four static methods, which all take certificate streams as varargs, be called the
     * same way.
     */
    interface Factory {
        SSLSocketFactory make(InputStream... certificates);
    }

    /** The server's certificate: its key is made once, for 127.0.0.1, by the JDK's keytool. */
    static InputStream cert() throws Exception {
        if (keys == null) {
            File file = new File(Files.createTempDirectory("keys").toFile(), "k.p12");
            new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "EC",
                    "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-keystore", file.getPath(),
                    "-storepass", "secret").inheritIO().start().waitFor();
            // Once the store is loaded into memory, the temp file and its directory are no longer
            // needed.
            keys = KeyStore.getInstance(file, "secret".toCharArray());
            file.delete();
            file.getParentFile().delete();
        }
        // mykey is keytool's default alias, used because the command gave none; a new stream is
        // returned on each call so every reader starts from the beginning.
        return new ByteArrayInputStream(keys.getCertificate("mykey").getEncoded());
    }

    /** A certificate the server does not hold. */
    private static InputStream other() {
        return SslUtilsTest.class.getResourceAsStream("/signing-certificate.pem");
    }

    /** TLS on the server's side, with its key. */
    static SSLContext server() throws Exception {
        cert();
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, "secret".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        // Only key managers are given: the server presents its own certificate and asks nothing of
        // the client.
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    /** Whether a socket from the factory completes a TLS handshake with the server. */
    private static boolean handshakes(SSLSocketFactory factory) throws Exception {
        // Loopback, a free port and a backlog of one, since a single connection is made.
        try (SSLServerSocket listener = (SSLServerSocket) server().getServerSocketFactory()
                .createServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The server side handshakes on its own thread so the client's blocking handshake
            // below has a peer; its errors are dropped because only the client's outcome counts.
            new Thread(() -> {
                try (Socket socket = listener.accept()) {
                    ((SSLSocket) socket).startHandshake();
                } catch (Exception ignored) {
                }
            }).start();
            // Connects by the IP that the certificate's SAN names.
            try (SSLSocket socket = (SSLSocket) factory.createSocket("127.0.0.1", listener.getLocalPort())) {
                socket.startHandshake();
                return true;
            } catch (SSLException e) {
                // A certificate the client does not trust shows up as an SSLException; other IO
                // failures still propagate and fail the test.
                return false;
            }
        }
    }
}
