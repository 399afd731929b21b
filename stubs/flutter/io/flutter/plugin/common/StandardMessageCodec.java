// Stand-in for io.flutter.plugin.common.StandardMessageCodec (Flutter embedding, not rebuilt here).
package io.flutter.plugin.common;

/**
 * Encodes nothing, unlike Flutter's.
 */
public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
