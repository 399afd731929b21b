// Stand-in for com.idlefish.flutterboost.FlutterBoostPlugin (FlutterBoost pub plugin, not rebuilt here).
// The Dart side of FlutterBoost talks to this plugin. Here a test plays it: a call on
// NATIVE_ROUTER_CHANNEL ("pushNativeRoute" / "pushFlutterRoute" / "popRoute", arguments a map with
// "pageName", "arguments", "uniqueId") reaches the delegate, as BoostNavigator.push would.
// Towards Dart, the plugin sends "pushRoute" / "removeRoute" on FLUTTER_ROUTER_CHANNEL when a
// container shows or closes a page; those calls are kept by the engine's DartExecutor.
package com.idlefish.flutterboost;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class FlutterBoostPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    public static final String NATIVE_ROUTER_CHANNEL = "dev.flutter.pigeon.NativeRouterApi";
    public static final String FLUTTER_ROUTER_CHANNEL = "dev.flutter.pigeon.FlutterRouterApi";

    private FlutterBoostDelegate delegate;
    private MethodChannel toDart;
    private final Set<String> pushedIds = new HashSet<>();

    public void setDelegate(FlutterBoostDelegate delegate) {
        this.delegate = delegate;
    }

    public FlutterBoostDelegate getDelegate() {
        return delegate;
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        // Dart reaches this handler as MethodChannel calls on one channel, and the method name
        // picks the action. FlutterBoost itself talks to Dart through Pigeon-generated message
        // channels instead of a single MethodChannel.
        new MethodChannel(binding.getBinaryMessenger(), NATIVE_ROUTER_CHANNEL).setMethodCallHandler(this);
        toDart = new MethodChannel(binding.getBinaryMessenger(), FLUTTER_ROUTER_CHANNEL);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        new MethodChannel(binding.getBinaryMessenger(), NATIVE_ROUTER_CHANNEL).setMethodCallHandler(null);
        toDart = null;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Map<String, Object> args = call.arguments instanceof Map ? (Map<String, Object>) call.arguments : new HashMap<>();
        Map<String, Object> arguments = args.get("arguments") instanceof Map
                ? (Map<String, Object>) args.get("arguments") : new HashMap<>();
        String pageName = (String) args.get("pageName");
        String uniqueId = (String) args.get("uniqueId");
        switch (call.method) {
            case "pushNativeRoute":
                pushNativeRoute(pageName, arguments);
                result.success(null);
                break;
            case "pushFlutterRoute":
                pushFlutterRoute(pageName, uniqueId, arguments);
                result.success(null);
                break;
            case "popRoute":
                result.success(popRoute(pageName, uniqueId, arguments));
                break;
            default:
                result.notImplemented();
        }
    }

    /** Dart asked for a native page. */
    public void pushNativeRoute(String pageName, Map<String, Object> arguments) {
        checkDelegate();
        delegate.pushNativeRoute(new FlutterBoostRouteOptions.Builder()
                .pageName(pageName)
                .arguments(arguments != null ? arguments : new HashMap<>())
                .build());
    }

    /** Dart asked for a Flutter page in a new container. */
    public void pushFlutterRoute(String pageName, String uniqueId, Map<String, Object> arguments) {
        checkDelegate();
        delegate.pushFlutterRoute(new FlutterBoostRouteOptions.Builder()
                .pageName(pageName)
                .uniqueId(uniqueId != null ? uniqueId : FlutterBoostUtils.createUniqueId(pageName))
                .arguments(arguments != null ? arguments : new HashMap<>())
                .build());
    }

    /** Dart closed a page; true when the delegate handled it. */
    public boolean popRoute(String pageName, String uniqueId, Map<String, Object> arguments) {
        checkDelegate();
        return delegate.popRoute(new FlutterBoostRouteOptions.Builder()
                .pageName(pageName)
                .uniqueId(uniqueId)
                .arguments(arguments != null ? arguments : new HashMap<>())
                .build());
    }

    private void checkDelegate() {
        if (delegate == null) {
            throw new IllegalStateException("FlutterBoostDelegate is not set");
        }
    }

    /** A container shows its page: Dart is told to push it, once per container. */
    public void onContainerAppeared(String uniqueId, String pageName, Map<String, Object> arguments) {
        if (toDart == null || !pushedIds.add(uniqueId)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("uniqueId", uniqueId);
        params.put("pageName", pageName);
        params.put("arguments", arguments);
        toDart.invokeMethod("pushRoute", params);
    }

    /** A container closed: Dart is told to remove its page. */
    public void onContainerDestroyed(String uniqueId) {
        if (toDart == null || !pushedIds.remove(uniqueId)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("uniqueId", uniqueId);
        toDart.invokeMethod("removeRoute", params);
    }
}
