/*
 * Creates one FlutterHuaweiEkyc for each platform view that Flutter requests, handing it the
 * plugin binding and the context given at construction. The context and arguments passed to create
 * are ignored.
 */
package com.bririnia.bririnia_app.plugins.huawei_ekyc

import android.content.Context
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class HuaweiEkycFactory(private var binding: FlutterPlugin.FlutterPluginBinding, private var context: Context): PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    override fun create(context: Context?, viewId: Int, args: Any?): PlatformView {
        return FlutterHuaweiEkyc(binding, this@HuaweiEkycFactory.context, viewId)
    }

}
