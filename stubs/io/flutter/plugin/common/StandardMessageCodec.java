// Stand-in for Flutter's io.flutter.plugin.common.StandardMessageCodec.
package io.flutter.plugin.common;

/**
 * Has no encode or decode, unlike Flutter's.
 */
public class StandardMessageCodec implements MessageCodec<Object> {

    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
