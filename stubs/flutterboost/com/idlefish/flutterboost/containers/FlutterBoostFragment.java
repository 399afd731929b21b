// Stand-in for com.idlefish.flutterboost.containers.FlutterBoostFragment (FlutterBoost pub plugin,
// not rebuilt here). A FlutterFragment on FlutterBoost's shared engine that shows an empty view for
// the Flutter page getUrl() names; when it shows, Dart is told to push that page.
package com.idlefish.flutterboost.containers;

import android.os.Bundle;

import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostPlugin;
import com.idlefish.flutterboost.FlutterBoostUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import io.flutter.embedding.android.FlutterFragment;

public class FlutterBoostFragment extends FlutterFragment {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_URL_PARAM = "url_param";
    public static final String EXTRA_UNIQUE_ID = "unique_id";

    private String uniqueId;

    @Override
    public String getCachedEngineId() {
        return FlutterBoost.ENGINE_ID;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onUpdateSystemUiOverlays();
        }
        FlutterBoostPlugin plugin = FlutterBoostUtils.getPlugin(getFlutterEngine());
        if (plugin != null) {
            plugin.onContainerAppeared(getUniqueId(), getUrl(), getUrlParams());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onUpdateSystemUiOverlays();
        }
    }

    @Override
    public void onDestroy() {
        FlutterBoostPlugin plugin = FlutterBoostUtils.getPlugin(getFlutterEngine());
        if (plugin != null) {
            plugin.onContainerDestroyed(getUniqueId());
        }
        super.onDestroy();
    }

    /** Called when the page shows, to set the status and navigation bars. */
    protected void onUpdateSystemUiOverlays() {
    }

    public String getUrl() {
        Bundle args = getArguments();
        return args == null ? null : args.getString(EXTRA_URL);
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getUrlParams() {
        Bundle args = getArguments();
        Serializable params = args == null ? null : args.getSerializable(EXTRA_URL_PARAM);
        return params instanceof Map ? (Map<String, Object>) params : new HashMap<>();
    }

    public String getUniqueId() {
        if (uniqueId == null) {
            Bundle args = getArguments();
            uniqueId = args == null ? null : args.getString(EXTRA_UNIQUE_ID);
            if (uniqueId == null) {
                uniqueId = UUID.randomUUID().toString() + "_" + getUrl();
            }
        }
        return uniqueId;
    }
}
