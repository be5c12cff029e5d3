/*
 * Flutter plugin that registers the eKYC platform view factory under the view type "HuaweiEkyc"
 * when it attaches to an engine. It passes on the context it was built with, and detaching does
 * nothing.
 */
package com.bririnia.bririnia_app.plugins.huawei_ekyc

import android.content.Context
import android.util.Log
import io.flutter.embedding.engine.plugins.FlutterPlugin

class HuaweiEkyc (private val context: Context) : FlutterPlugin {
    val TAG = "HuaweiEkyc"

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        Log.d(TAG, "HuaweiEkyc - onAttachedToEngine")
        val huaweiEkycFactory = HuaweiEkycFactory(binding, context)
        binding.platformViewRegistry.registerViewFactory("HuaweiEkyc", huaweiEkycFactory)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {}
}
