// Stand-in for io.flutter.plugin.common.MethodChannel (Flutter embedding, not rebuilt here).
// Calls go through the BinaryMessenger untouched (no codec); see BinaryMessenger.
package io.flutter.plugin.common;

public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        // Arguments of any type pass here, whereas Flutter's StandardMethodCodec throws
        // IllegalArgumentException for values it cannot encode.
        messenger.send(name, new MethodCall(method, arguments), callback);
    }

    /** As in Flutter, the last handler set on a channel name of a messenger is the one that gets the calls. */
    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMethodCallHandler(name, handler);
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
