/*
 * Adds the eKYC plugin and the generated plugins to the Flutter engine, then logs digests of the
 * app's own signing certificates. The digest helper looks up this package's signatures and hashes
 * each one with the named algorithm. It writes each hash to the error log as colon-separated hex.
 * Lookup and algorithm failures are caught and logged, not thrown.
 */
package com.bririnia.bririnia_app

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.util.Log
import com.bririnia.bririnia_app.plugins.huawei_ekyc.HuaweiEkyc
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugins.GeneratedPluginRegistrant
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class MainActivity: FlutterFragmentActivity() {
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        // The eKYC plugin is added by hand because its constructor needs this activity as its
        // context.
        flutterEngine.plugins.add(HuaweiEkyc(this))
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        // "SHA" is the standard Java alias for SHA-1, so each logged line holds 20 colon-separated
        // bytes.
        logSignatureDigests("SHA")
    }

    // Logs the colon-separated digest of each signing certificate using the given algorithm.
    fun logSignatureDigests(key: String) {
        try {
            Log.e("KeyHelper", "com.bririnia.bririnia_app")
            val thePackage: PackageInfo = packageManager.getPackageInfo("com.bririnia.bririnia_app", PackageManager.GET_SIGNATURES)
            val signatures: Array<Signature> = thePackage.signatures
            for (signature in signatures) {
                // A new digest is made for each signature, so no hash carries state from the one
                // before.
                val c = MessageDigest.getInstance(key)
                c.update(signature.toByteArray())
                val hexString = StringBuilder()
                val digest = c.digest()
                for (i in digest.indices) {
                    if (i != 0) hexString.append(":")
                    // Masking with 0xFF turns a negative byte into its unsigned value, so -1
                    // becomes 255, which prints as "ff".
                    val appendString = Integer.toHexString(0xFF and digest[i].toInt())
                    // Single-digit values are padded so every byte prints as two characters: a
                    // byte of 10 gives "a", which becomes "0a".
                    if (appendString.length == 1) hexString.append("0")
                    hexString.append(appendString)
                }
                Log.e("KeyHelper", key + " $hexString")
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e("name not found", e.toString())
        } catch (e: NoSuchAlgorithmException) {
            Log.e("no such an algorithm", e.toString())
        } catch (e: Exception) {
            Log.e("exception", e.toString())
        }
    }
}
