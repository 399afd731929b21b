// Stand-in for com.idlefish.flutterboost.FlutterBoost (FlutterBoost pub plugin, not rebuilt here).
// setup() makes the shared engine (cached under ENGINE_ID, no Dart runs), hands it to the callback,
// gives the delegate to its FlutterBoostPlugin and follows the app's activities for currentActivity().
// open() asks the delegate to open a Flutter page, as the real FlutterBoost does.
package com.idlefish.flutterboost;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import io.flutter.FlutterInjector;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterBoost {
    public static final String ENGINE_ID = "flutter_boost_default_engine";

    private static final FlutterBoost INSTANCE = new FlutterBoost();

    private Application application;
    private Activity topActivity;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public interface Callback {
        void onStart(FlutterEngine engine);
    }

    public static FlutterBoost instance() {
        return INSTANCE;
    }

    public void setup(Application application, FlutterBoostDelegate delegate, Callback callback) {
        FlutterEngine engine = getEngine();
        if (engine != null && this.application != application) {
            // a new Application (a new test run in the same process): the old engine is not reused
            engine.destroy();
            engine = null;
        }
        if (engine == null) {
            engine = new FlutterEngine(application);
            FlutterEngineCache.getInstance().put(ENGINE_ID, engine);
        }
        if (!engine.getDartExecutor().isExecutingDart()) {
            engine.getDartExecutor().executeDartEntrypoint(new DartExecutor.DartEntrypoint(
                    FlutterInjector.instance().flutterLoader().findAppBundlePath(), "main"));
        }
        if (callback != null) {
            callback.onStart(engine);
        }
        getPlugin().setDelegate(delegate);
        setupActivityLifecycleCallback(application);
    }

    private void setupActivityLifecycleCallback(Application application) {
        if (this.application != null && lifecycleCallbacks != null) {
            this.application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        this.application = application;
        topActivity = null;
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                topActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                topActivity = activity;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (topActivity == activity) {
                    topActivity = null;
                }
            }
        };
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /** The shared engine; null before setup(). */
    public FlutterEngine getEngine() {
        return FlutterEngineCache.getInstance().get(ENGINE_ID);
    }

    public FlutterBoostPlugin getPlugin() {
        FlutterBoostPlugin plugin = FlutterBoostUtils.getPlugin(getEngine());
        // When the engine has no FlutterBoostPlugin yet, this stub creates one and adds it to the
        // engine. FlutterBoost itself returns only the plugin already registered with the engine.
        if (plugin == null && getEngine() != null) {
            plugin = new FlutterBoostPlugin();
            getEngine().getPlugins().add(plugin);
        }
        return plugin;
    }

    /** The activity most recently created, started or resumed that is not destroyed. */
    public Activity currentActivity() {
        return topActivity;
    }

    /** Opens a Flutter page: the delegate's pushFlutterRoute decides how. */
    public void open(FlutterBoostRouteOptions options) {
        getPlugin().getDelegate().pushFlutterRoute(options);
    }

    public void open(String pageName, java.util.Map<String, Object> arguments) {
        open(new FlutterBoostRouteOptions.Builder().pageName(pageName).arguments(arguments).build());
    }
}
