package com.allenix.facelib.net;

import static com.allenix.common.net.SslUtilsTest.cert;
import static com.allenix.common.net.SslUtilsTest.handshakes;
import static com.allenix.common.net.SslUtilsTest.other;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import javax.net.ssl.SSLContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SslUtilsTest {
    @Test
    public void factoriesTrustTheCertificatesGivenOnly() throws Exception {
        SSLContext server = com.allenix.common.net.SslUtilsTest.serverContext();
        assertTrue(handshakes(SslUtils.getSSLSocketFactory(other(), cert()), server));
        assertTrue(handshakes(SslUtils.SSLContext(cert(), other()), server));
        assertFalse(handshakes(SslUtils.SSLContext(other()), server));
        assertNull(SslUtils.getSSLSocketFactory(new ByteArrayInputStream(new byte[]{1})));
        assertNull(SslUtils.SSLContext(new ByteArrayInputStream(new byte[]{1})));
    }
}
