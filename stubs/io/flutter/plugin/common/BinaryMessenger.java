// Stand-in for Flutter's io.flutter.plugin.common.BinaryMessenger: channels kept by name in-process, with no Dart.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

/**
 * One per engine. Keeps each channel's handler by name; invokeMethod, listen and cancel let the
 * caller play Dart's part, delivered at once on the calling thread.
 */
public class BinaryMessenger {

    /**
     * Flutter's BinaryMessenger is an interface passing encoded bytes. This class keeps handlers
     * and passes objects.
     */
    private final Map<String, MethodChannel.MethodCallHandler> methodHandlers = new HashMap<>();
    private final Map<String, EventChannel.StreamHandler> streamHandlers = new HashMap<>();

    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        methodHandlers.put(channel, handler);
    }

    void setStreamHandler(String channel, EventChannel.StreamHandler handler) {
        streamHandlers.put(channel, handler);
    }

    /** Calls a method on the named method channel; a channel with no handler answers notImplemented. */
    public void invokeMethod(String channel, String method, Object arguments, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = methodHandlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(new MethodCall(method, arguments), result);
        }
    }

    /** Starts listening to the named event channel; its events reach the sink. */
    public void listen(String channel, Object arguments, EventChannel.EventSink events) {
        streamHandlers.get(channel).onListen(arguments, events);
    }

    /** Stops listening to the named event channel. */
    public void cancel(String channel, Object arguments) {
        streamHandlers.get(channel).onCancel(arguments);
    }
}
