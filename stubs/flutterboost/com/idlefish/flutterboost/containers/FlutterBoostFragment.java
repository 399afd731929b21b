// Stand-in for com.idlefish.flutterboost.containers.FlutterBoostFragment (FlutterBoost pub plugin,
// not rebuilt here). A FlutterFragment on FlutterBoost's shared engine that shows, as plain text, the
// route of the Flutter page getUrl() names (no Dart draws it); when it shows, Dart is told to push that page.
package com.idlefish.flutterboost.containers;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup page = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        page.addView(routeText(page, getUrl()));
        return page;
    }

    /** The plain text that stands for a Flutter page: its route, in the middle of the page. */
    public static TextView routeText(View page, String url) {
        TextView route = new TextView(page.getContext());
        route.setGravity(Gravity.CENTER);
        route.setText(url);
        return route;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            // onUpdateSystemUiOverlays has an empty body in this stub, so showing the page leaves
            // the status and navigation bars as they were. In FlutterBoost the same hook reapplies
            // the Flutter page's system UI overlay style.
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
