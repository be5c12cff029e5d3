package com.bririnia.bririnia_app;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import java.io.InputStream;
import java.security.cert.CertificateFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start. Android's host here is Robolectric and Flutter's is the stand-in in stubs/: the
 * package gets its signing certificate, as an installed app has, MainActivity is launched and
 * Android's log is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Sends Android's log to stdout so the start can be read.
        ShadowLog.stream = System.out;
        // The package info is changed before launch, so anything reading the signature sees this
        // certificate.
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.bririnia.bririnia_app");
        // try-with-resources closes the stream once the certificate is read.
        try (InputStream in = StartApp.class.getResourceAsStream("/signing-certificate.pem")) {
            info.signatures = new Signature[]{
                    new Signature(CertificateFactory.getInstance("X.509").generateCertificate(in).getEncoded())};
        }
        Robolectric.buildActivity(MainActivity.class).setup();
    }
}
