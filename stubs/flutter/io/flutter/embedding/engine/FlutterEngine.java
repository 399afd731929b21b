// Stand-in for io.flutter.embedding.engine.FlutterEngine (Flutter embedding, not rebuilt here).
// No renderer and no Dart VM: the engine holds its DartExecutor (the BinaryMessenger that carries
// method calls), its plugins and the platform-view factories. As in Flutter, a new engine registers
// the app's plugins through io.flutter.plugins.GeneratedPluginRegistrant.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.platform.PlatformViewsController;

public class FlutterEngine {
    private final Context context;
    private final DartExecutor dartExecutor = new DartExecutor();
    private final PlatformViewsController platformViewsController = new PlatformViewsController();
    private final Plugins plugins = new Plugins();
    private final FlutterPlugin.FlutterPluginBinding pluginBinding;
    private boolean destroyed;

    public FlutterEngine(Context context) {
        this(context, true);
    }

    public FlutterEngine(Context context, boolean automaticallyRegisterPlugins) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        pluginBinding = new FlutterPlugin.FlutterPluginBinding(this.context, this, dartExecutor,
                platformViewsController.getRegistry(), assetFileName -> "flutter_assets/" + assetFileName);
        if (automaticallyRegisterPlugins) {
            try {
                // Any exception, including one a plugin throws while registering, is swallowed
                // without a log, where Flutter logs an error for the engine.
                Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
                        .getMethod("registerWith", FlutterEngine.class)
                        .invoke(null, this);
            } catch (Exception e) {
                // no registrant: no plugins, as in Flutter
            }
        }
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }

    public PlatformViewsController getPlatformViewsController() {
        return platformViewsController;
    }

    public Context getContext() {
        return context;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** Detaches every plugin; the engine is not used afterwards. */
    public void destroy() {
        if (destroyed) {
            return;
        }
        plugins.removeAll();
        platformViewsController.onDetachedFromJNI();
        destroyed = true;
    }

    // ---- the activity the engine's UI is shown in (FlutterActivity / FlutterFragment call these) ----

    /** Attaches the ActivityAware plugins to activity (a second host replaces the first). */
    public void attachToActivity(Activity activity) {
        plugins.attachToActivity(activity);
    }

    public void detachFromActivity(Activity activity) {
        plugins.detachFromActivity(activity);
    }

    /** Gives an activity result to the plugins' listeners; true when one handled it. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return plugins.binding != null && plugins.binding.onActivityResult(requestCode, resultCode, data);
    }

    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return plugins.binding != null && plugins.binding.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private final class Plugins implements PluginRegistry {
        private final Map<Class<? extends FlutterPlugin>, FlutterPlugin> map = new LinkedHashMap<>();
        private Binding binding;

        @Override
        public void add(FlutterPlugin plugin) {
            if (map.containsKey(plugin.getClass())) {
                return;
            }
            map.put(plugin.getClass(), plugin);
            plugin.onAttachedToEngine(pluginBinding);
            // Only ActivityAware plugins get a host here; Flutter also attaches ServiceAware,
            // BroadcastReceiverAware and ContentProviderAware plugins to their components.
            if (binding != null && plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(binding);
            }
        }

        @Override
        public boolean has(Class<? extends FlutterPlugin> pluginClass) {
            return map.containsKey(pluginClass);
        }

        @Override
        public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) {
            return map.get(pluginClass);
        }

        @Override
        public void remove(Class<? extends FlutterPlugin> pluginClass) {
            FlutterPlugin plugin = map.remove(pluginClass);
            if (plugin == null) {
                return;
            }
            if (binding != null && plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
            plugin.onDetachedFromEngine(pluginBinding);
        }

        @Override
        public void removeAll() {
            for (Class<? extends FlutterPlugin> pluginClass : new ArrayList<>(map.keySet())) {
                remove(pluginClass);
            }
        }

        void attachToActivity(Activity activity) {
            if (binding != null) {
                if (binding.activity == activity) {
                    return;
                }
                detachFromActivity(binding.activity);
            }
            binding = new Binding(activity);
            for (FlutterPlugin plugin : new ArrayList<>(map.values())) {
                if (plugin instanceof ActivityAware) {
                    ((ActivityAware) plugin).onAttachedToActivity(binding);
                }
            }
        }

        void detachFromActivity(Activity activity) {
            if (binding == null || binding.activity != activity) {
                return;
            }
            for (FlutterPlugin plugin : new ArrayList<>(map.values())) {
                if (plugin instanceof ActivityAware) {
                    ((ActivityAware) plugin).onDetachedFromActivity();
                }
            }
            binding = null;
        }
    }

    /**
     * Holds only permission and activity-result listeners; Flutter's binding also takes
     * new-intent, user-leave-hint and save-state listeners and exposes the activity's lifecycle,
     * none of which reach plugins here.
     */
    private static final class Binding implements ActivityPluginBinding {
        final Activity activity;
        final List<io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener> permissionListeners = new ArrayList<>();
        final List<io.flutter.plugin.common.PluginRegistry.ActivityResultListener> resultListeners = new ArrayList<>();

        Binding(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public void addRequestPermissionsResultListener(io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener listener) {
            permissionListeners.add(listener);
        }

        @Override
        public void removeRequestPermissionsResultListener(io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener listener) {
            permissionListeners.remove(listener);
        }

        @Override
        public void addActivityResultListener(io.flutter.plugin.common.PluginRegistry.ActivityResultListener listener) {
            resultListeners.add(listener);
        }

        @Override
        public void removeActivityResultListener(io.flutter.plugin.common.PluginRegistry.ActivityResultListener listener) {
            resultListeners.remove(listener);
        }

        boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            boolean handled = false;
            for (io.flutter.plugin.common.PluginRegistry.ActivityResultListener l : new ArrayList<>(resultListeners)) {
                handled = l.onActivityResult(requestCode, resultCode, data) || handled;
            }
            return handled;
        }

        boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean handled = false;
            for (io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener l : new ArrayList<>(permissionListeners)) {
                handled = l.onRequestPermissionsResult(requestCode, permissions, grantResults) || handled;
            }
            return handled;
        }
    }
}
