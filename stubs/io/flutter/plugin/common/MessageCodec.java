// Stand-in for Flutter's io.flutter.plugin.common.MessageCodec; in-process messages stay objects, so it encodes nothing.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
