/*
 * Backs one native platform view with the living-face SDK. When a view is built, it inflates a
 * layout and opens a method channel and an event channel, both named with the view id. It also
 * starts and configures the SDK manager. A "startSdk" call first sends a "starting" event and then
 * launches the SDK. Each result string from the SDK goes back to Flutter through the event stream
 * handler, which keeps the current sink and posts events on the UI thread.
 */
package com.bririnia.bririnia_app.plugins.huawei_ekyc

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import com.bririnia.bririnia_app.R
import com.allenix.facelib.FaceResultListener
import com.allenix.facelib.HatchWay
import com.allenix.facelib.LivingFaceManager
import com.allenix.facelib.SDKCountryCode
import com.allenix.facelib.SDKEnvironment
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

/**
 * The context must be an Activity, because both the layout inflater and the event posting cast it
 * to one.
 */
class FlutterHuaweiEkyc(private var binding: FlutterPlugin.FlutterPluginBinding, private var context: Context, private var viewId: Int): PlatformView, MethodChannel.MethodCallHandler {
    private val TAG = "FlutterHuaweiEkyc"

    private val huaweiEkycView: View
    private val methodChannel: MethodChannel
    private val eventChannel: EventChannel
    private val eventChannelStreamHandler: EventChannelStreamHandler
    private val livingFaceManager: LivingFaceManager


    override fun getView(): View {
        return huaweiEkycView
    }

    /**
     * Only the channel handlers are detached here, so calls and events stop reaching this view;
     * the SDK manager is left as it is.
     */
    override fun dispose() {
        methodChannel.setMethodCallHandler(null)
        eventChannel.setStreamHandler(null)
    }

    init {
        val inflater = LayoutInflater.from(context as Activity?)
        huaweiEkycView = inflater.inflate(R.layout.huawei_ekyc_layout, null)

        // The view id suffix gives each view its own pair of channels, and the Dart side must
        // build the same names to reach it.
        methodChannel = MethodChannel(binding.binaryMessenger, "HuaweiEkyc_MethodChannel_$viewId")
        eventChannel = EventChannel(binding.binaryMessenger, "HuaweiEkyc_EventChannel_$viewId")
        eventChannelStreamHandler = EventChannelStreamHandler(context)
        livingFaceManager = LivingFaceManager.getInstance()
        // The handlers are attached only after every field is assigned, so the first incoming call
        // finds the stream handler ready.
        methodChannel.setMethodCallHandler(this)
        eventChannel.setStreamHandler(eventChannelStreamHandler)


        val appInfoKey = "YOUR_APP_INFO_KEY"
        val pubKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAjk8SfR1XMpILWxiOqypjq1ZId7FJXGM9VAewaVhQDaE1FSBnYSqsoYB5nrNy2wg8Ndc7gh8PPhbJQL/NOQZHfPkmk2Gaia9QoCRWAW1zw8UmrjyHbqRPcPsSCu1ILn9ejEAnuzPD/XexfK++i2kRydiruVy/72SR4HH1ycQfULmBIC4nPn95z6Klai5kX5BlFxiJEt0ivdbtoML3I16B7zrtZdO1KN9HemJcAeLTLDaeNQIoIeQdqxoTfNlKrN6wlc1F5IKF+maCr6rb+XJqsOMAp73a81z6HLoNLIzW1ebhAwcNVA25OhkKX2axsiZSbpslD6bPFf7MmA0VgxtILwIDAQAB"
        // This runs on every view creation, so each new view starts and configures the manager
        // again.
        livingFaceManager.init(
            context,
            appInfoKey,
            pubKey,
            SDKEnvironment.UAT
        )

        livingFaceManager.setLanguage("en")
        livingFaceManager.setHatchWay(HatchWay.completeProcess)
        livingFaceManager.setCountryCode(SDKCountryCode.KHM)

    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Any method name other than "startSdk" is answered with notImplemented.
        if (call.method == "startSdk") {
            eventChannelStreamHandler.sendOnStartSdkEventToFlutter()
            // Inside the listener, result is the SDK's result string, which shadows the channel's
            // Result.
            livingFaceManager.startSdk(context,HatchWay.completeProcess, FaceResultListener { result ->
                eventChannelStreamHandler.sendOnResultEventToFlutter(result)
                System.out.print("onResult + $result")
                Log.d(TAG, result)
            })
        } else {
            result.notImplemented()
        }
    }

    private fun dispose(call: MethodCall, result: MethodChannel.Result) {
    }

    /**
     * Events are maps with a "type" key and a "values" map; the sink is null whenever Flutter is
     * not listening.
     */
    class EventChannelStreamHandler(private var context: Context): EventChannel.StreamHandler {
        private var events: EventChannel.EventSink? = null

        override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
            this.events = events
        }

        override fun onCancel(arguments: Any?) {
            events = null
        }

        /**
         * When no listener is attached, the event is dropped, not queued.
         */
        fun sendOnStartSdkEventToFlutter() {
            if (events === null) {
                return
            }
            (context as Activity?)!!.runOnUiThread {
                val map = HashMap<String, Any>()
                map["type"] = "starting"
                val bodyMap = HashMap<String, String>()
                bodyMap["starting"] = "starting"
                map["values"] = bodyMap
                // The sink is read again inside the posted block; a cancel since the check drops it.
                events?.success(map)
            }
        }

        fun sendOnResultEventToFlutter(result: String?) {
            // A null result string is dropped as well as a missing sink.
            if (events === null || result === null) {
                return
            }
            (context as Activity?)!!.runOnUiThread {
                val map = HashMap<String, Any>()
                map["type"] = "onResult"
                val bodyMap = HashMap<String, String>()
                // For example, an SDK result "abc" arrives in Dart as {"type": "onResult",
                // "values": {"result": "abc"}}.
                bodyMap["result"] = result
                map["values"] = bodyMap
                events?.success(map)
            }
        }
    }
}
