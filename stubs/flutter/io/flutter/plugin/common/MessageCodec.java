// Stand-in for io.flutter.plugin.common.MessageCodec (Flutter embedding, not rebuilt here).
// The stand-in messenger passes objects as they are, so a codec only names the encoding.
package io.flutter.plugin.common;

/**
 * Declares no encodeMessage or decodeMessage, unlike Flutter's.
 */
public interface MessageCodec<T> {
}
