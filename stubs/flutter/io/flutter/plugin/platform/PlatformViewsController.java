// Stand-in for io.flutter.plugin.platform.PlatformViewsController (Flutter embedding, not rebuilt here).
// Holds the factories plugins register; createView(...) makes a view the way Dart's
// AndroidView(viewType: ...) would ask for one.
package io.flutter.plugin.platform;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PlatformViewsController implements PlatformViewRegistry {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private final Map<Integer, PlatformView> views = new HashMap<>();
    private int nextViewId = 0;

    @Override
    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        if (factories.containsKey(viewTypeId)) {
            return false;
        }
        factories.put(viewTypeId, factory);
        return true;
    }

    public PlatformViewRegistry getRegistry() {
        return this;
    }

    public PlatformViewFactory getFactory(String viewTypeId) {
        return factories.get(viewTypeId);
    }

    /** Creates a view of a registered type; null when no factory has that type. */
    public PlatformView createView(Context context, String viewTypeId, Object args) {
        PlatformViewFactory factory = factories.get(viewTypeId);
        if (factory == null) {
            return null;
        }
        // Ids count up from 0 here, whereas in Flutter the Dart side chooses the id.
        int id = nextViewId++;
        // Args reach the factory as given and are not decoded with getCreateArgsCodec() as in
        // Flutter.
        PlatformView view = factory.create(context, id, args);
        views.put(id, view);
        return view;
    }

    /** No overlay surfaces exist without a renderer. */
    public void destroyOverlaySurfaces() {
    }

    /** Disposes every view made; the engine calls it when it is destroyed. */
    public void onDetachedFromJNI() {
        for (PlatformView view : views.values()) {
            view.dispose();
        }
        views.clear();
    }
}
