/*
 * Starts MainActivity under Robolectric after putting a known signing certificate into its package
 * info. It then checks that the activity registers the platform view factory and logs, under the
 * KeyHelper tag, the package name and then the certificate's SHA-1.
 */
package com.bririnia.bririnia_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.bririnia.bririnia_app.plugins.huawei_ekyc.HuaweiEkycFactory;

import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startRegistersTheEkycViewAndLogsTheCertificateDigest() throws Exception {
        // The mutable package info lets the test set signatures before the activity reads them.
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.bririnia.bririnia_app");
        // The PEM file from the test resources is parsed, and its encoded bytes become the
        // package's only signature.
        try (InputStream in = getClass().getResourceAsStream("/signing-certificate.pem")) {
            info.signatures = new Signature[]{
                    new Signature(CertificateFactory.getInstance("X.509").generateCertificate(in).getEncoded())};
        }

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(activity.getFlutterEngine().getPlatformViewRegistry().getFactory("HuaweiEkyc") instanceof HuaweiEkycFactory);
        List<String> logged = new ArrayList<>();
        // Only KeyHelper messages are collected, in logged order, and they must be exactly these
        // two.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("KeyHelper")) {
            logged.add(item.msg);
        }
        // keytool -printcert gives this SHA-1 for the test's certificate
        assertEquals(List.of("com.bririnia.bririnia_app", "SHA b7:5d:cd:d7:a0:a3:5d:be:99:b9:05:63:a6:d9:56:dd:ef:4c:05:80"), logged);
    }
}
