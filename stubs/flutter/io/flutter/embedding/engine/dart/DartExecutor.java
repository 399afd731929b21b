// Stand-in for io.flutter.embedding.engine.dart.DartExecutor (Flutter embedding, not rebuilt here).
// It runs no Dart. As the engine's BinaryMessenger it really carries method calls:
// - what the platform side sends to Dart is kept in order: getSentMessages(); a test may answer one
//   through its callback (SentMessage.callback).
// - a test plays the Dart side with callFromDart(channel, method, arguments): the call reaches the
//   MethodCallHandler set on that channel and the handler's answer comes back as a Reply.
package io.flutter.embedding.engine.dart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final List<SentMessage> sent = new ArrayList<>();
    private DartEntrypoint entrypoint;
    private List<String> entrypointArgs;

    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint) {
        executeDartEntrypoint(dartEntrypoint, null);
    }

    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint, List<String> dartEntrypointArgs) {
        if (entrypoint != null) {
            return; // as in Flutter: an executor runs one entrypoint
        }
        entrypoint = dartEntrypoint;
        entrypointArgs = dartEntrypointArgs;
    }

    public boolean isExecutingDart() {
        return entrypoint != null;
    }

    /** The entrypoint this executor was started with (null before). */
    public DartEntrypoint getEntrypoint() {
        return entrypoint;
    }

    public List<String> getEntrypointArgs() {
        return entrypointArgs;
    }

    @Override
    public synchronized void send(String channel, MethodCall call, MethodChannel.Result callback) {
        sent.add(new SentMessage(channel, call, callback));
    }

    @Override
    public synchronized void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** The handler the platform side set on channel, or null. */
    public synchronized MethodChannel.MethodCallHandler getMethodCallHandler(String channel) {
        return handlers.get(channel);
    }

    /** Everything sent to the Dart side so far, oldest first. */
    public synchronized List<SentMessage> getSentMessages() {
        return Collections.unmodifiableList(new ArrayList<>(sent));
    }

    /** What was sent to the Dart side on channel, oldest first. */
    public synchronized List<SentMessage> getSentMessages(String channel) {
        List<SentMessage> list = new ArrayList<>();
        for (SentMessage message : sent) {
            if (message.channel.equals(channel)) {
                list.add(message);
            }
        }
        return list;
    }

    public synchronized void clearSentMessages() {
        sent.clear();
    }

    /**
     * Delivers a call as the Dart side would send it. With no handler on the channel the reply is
     * notImplemented (Dart's MissingPluginException); an exception thrown by the handler comes back
     * as error("error", message, null), as Flutter's MethodChannel does.
     */
    public Reply callFromDart(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        MethodChannel.MethodCallHandler handler = getMethodCallHandler(channel);
        if (handler == null) {
            reply.notImplemented();
            return reply;
        }
        try {
            // The handler runs at once on the calling thread, whereas Flutter delivers incoming
            // calls on the platform thread.
            handler.onMethodCall(new MethodCall(method, arguments), reply);
        } catch (RuntimeException e) {
            reply.error("error", e.getMessage(), null);
        }
        return reply;
    }

    /** A call sent from the platform side to Dart. */
    public static final class SentMessage {
        public final String channel;
        public final MethodCall call;
        /** Where Dart's answer would go; null when the sender wants none. */
        public final MethodChannel.Result callback;

        SentMessage(String channel, MethodCall call, MethodChannel.Result callback) {
            this.channel = channel;
            this.call = call;
            this.callback = callback;
        }

        public String method() {
            return call.method;
        }

        public Object arguments() {
            return call.arguments;
        }

        @Override
        public String toString() {
            return channel + ": " + call;
        }
    }

    /** The platform side's answer to a call from Dart. A handler may answer later; check isReplied(). */
    public static final class Reply implements MethodChannel.Result {
        public static final int NONE = 0, SUCCESS = 1, ERROR = 2, NOT_IMPLEMENTED = 3;
        private int state = NONE;
        private Object result;
        private String errorCode;
        private String errorMessage;
        private Object errorDetails;

        @Override
        public synchronized void success(Object result) {
            checkOnce();
            this.result = result;
            state = SUCCESS;
        }

        @Override
        public synchronized void error(String errorCode, String errorMessage, Object errorDetails) {
            checkOnce();
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            this.errorDetails = errorDetails;
            state = ERROR;
        }

        @Override
        public synchronized void notImplemented() {
            checkOnce();
            state = NOT_IMPLEMENTED;
        }

        private void checkOnce() {
            if (state != NONE) {
                throw new IllegalStateException("Reply already submitted");
            }
        }

        public synchronized int getState() {
            return state;
        }

        public synchronized boolean isReplied() {
            return state != NONE;
        }

        public synchronized boolean isSuccess() {
            return state == SUCCESS;
        }

        public synchronized Object getResult() {
            return result;
        }

        public synchronized String getErrorCode() {
            return errorCode;
        }

        public synchronized String getErrorMessage() {
            return errorMessage;
        }

        public synchronized Object getErrorDetails() {
            return errorDetails;
        }

        @Override
        public synchronized String toString() {
            switch (state) {
                case SUCCESS: return "success(" + result + ")";
                case ERROR: return "error(" + errorCode + ", " + errorMessage + ")";
                case NOT_IMPLEMENTED: return "notImplemented";
                default: return "no reply yet";
            }
        }
    }

    public static class DartEntrypoint {
        public final String pathToBundle;
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String pathToBundle, String dartEntrypointFunctionName) {
            this.pathToBundle = pathToBundle;
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }

        public static DartEntrypoint createDefault() {
            // The bundle path is fixed here, whereas Flutter's createDefault asks
            // FlutterLoader.findAppBundlePath() for it.
            return new DartEntrypoint("flutter_assets", "main");
        }

        @Override
        public String toString() {
            return pathToBundle + ":" + dartEntrypointFunctionName;
        }
    }
}
