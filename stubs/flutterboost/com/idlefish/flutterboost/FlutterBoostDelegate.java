// Stand-in for com.idlefish.flutterboost.FlutterBoostDelegate (FlutterBoost pub plugin, not rebuilt here).
package com.idlefish.flutterboost;

public interface FlutterBoostDelegate {
    /** A Dart page asked to open a native page. */
    void pushNativeRoute(FlutterBoostRouteOptions options);

    /** A Flutter page is to be opened in its own container. */
    void pushFlutterRoute(FlutterBoostRouteOptions options);

    /** True when the delegate closed the page itself. */
    default boolean popRoute(FlutterBoostRouteOptions options) {
        return false;
    }
}
