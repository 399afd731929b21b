// Stand-in for io.flutter.plugin.common.BinaryMessenger (Flutter embedding, not rebuilt here).
// No Dart runs: instead of encoded bytes the stand-in carries MethodCall objects as they are.
// - Platform to Dart: what the app sends (MethodChannel.invokeMethod) is kept; see DartExecutor.getSentMessages().
// - Dart to platform: a test plays the Dart side with DartExecutor.callFromDart(...), which reaches the
//   MethodCallHandler the app set on that channel and returns the handler's reply.
package io.flutter.plugin.common;

public interface BinaryMessenger {

    /** Sends a method call to the Dart side; callback (may be null) gets Dart's reply. */
    void send(String channel, MethodCall call, MethodChannel.Result callback);

    /** Sets (or clears, with null) the handler for calls that the Dart side sends on channel. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);
}
