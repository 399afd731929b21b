// Stand-in for io.flutter.embedding.android.FlutterActivity (Flutter embedding, not rebuilt here).
// A plain AppCompatActivity that shows an empty FlutterView (id FLUTTER_VIEW_ID) for its engine: the
// engine cached under the intent's "cached_engine_id", else a new one. Its plugins are attached to
// this activity and get its activity and permission results.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Extends AppCompatActivity here, unlike Flutter, whose FlutterActivity extends plain Activity.
 */
public class FlutterActivity extends AppCompatActivity {
    public static final int FLUTTER_VIEW_ID = View.generateViewId();

    private FlutterActivityAndFragmentDelegate delegate;

    /**
     * Only creation, destruction, activity results and permission results reach the engine;
     * Flutter's FlutterActivity also forwards start, resume, pause, stop, new intents and back
     * presses.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate = new FlutterActivityAndFragmentDelegate();
        delegate.setUpFlutterEngine(this, getCachedEngineId(), null);
        setContentView(delegate.createView(this, FLUTTER_VIEW_ID));
        delegate.onAttach(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (delegate != null) {
            delegate.onDestroyView();
            delegate.onDetach(this, shouldDestroyEngineWithHost());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FlutterEngine engine = getFlutterEngine();
        if (engine != null) {
            engine.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FlutterEngine engine = getFlutterEngine();
        if (engine != null) {
            engine.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /** As in the SDK's Activity, callers get the view unchecked (not annotated nullable). */
    @Override
    public <T extends View> T findViewById(int id) {
        return super.findViewById(id);
    }

    public FlutterEngine getFlutterEngine() {
        return delegate == null ? null : delegate.getFlutterEngine();
    }

    public Activity getActivity() {
        return this;
    }

    public String getCachedEngineId() {
        return getIntent().getStringExtra(FlutterActivityLaunchConfigs.EXTRA_CACHED_ENGINE_ID);
    }

    /** A cached engine outlives the activity unless the intent says otherwise. */
    public boolean shouldDestroyEngineWithHost() {
        boolean fromCache = getCachedEngineId() != null;
        return getIntent().getBooleanExtra(FlutterActivityLaunchConfigs.EXTRA_DESTROY_ENGINE_WITH_ACTIVITY, !fromCache);
    }

    protected FlutterActivityLaunchConfigs.BackgroundMode getBackgroundMode() {
        String mode = getIntent().getStringExtra(FlutterActivityLaunchConfigs.EXTRA_BACKGROUND_MODE);
        return mode == null ? FlutterActivityLaunchConfigs.BackgroundMode.opaque
                : FlutterActivityLaunchConfigs.BackgroundMode.valueOf(mode);
    }
}
