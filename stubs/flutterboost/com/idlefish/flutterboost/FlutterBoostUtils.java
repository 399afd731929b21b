// Stand-in for com.idlefish.flutterboost.FlutterBoostUtils (FlutterBoost pub plugin, not rebuilt here).
package com.idlefish.flutterboost;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterBoostUtils {

    /** The FlutterBoostPlugin added to engine, or null. */
    public static FlutterBoostPlugin getPlugin(FlutterEngine engine) {
        if (engine == null) {
            return null;
        }
        return (FlutterBoostPlugin) engine.getPlugins().get(FlutterBoostPlugin.class);
    }

    /** The bundle's entries (nested bundles as maps); an empty map for null. */
    public static Map<String, Object> bundleToMap(Bundle bundle) {
        Map<String, Object> map = new HashMap<>();
        if (bundle == null) {
            return map;
        }
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            map.put(key, value instanceof Bundle ? bundleToMap((Bundle) value) : value);
        }
        return map;
    }

    static String createUniqueId(String url) {
        return java.util.UUID.randomUUID().toString() + "_" + url;
    }
}
