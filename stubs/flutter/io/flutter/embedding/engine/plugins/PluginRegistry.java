// Stand-in for io.flutter.embedding.engine.plugins.PluginRegistry (Flutter embedding, not rebuilt here).
package io.flutter.embedding.engine.plugins;

public interface PluginRegistry {
    /** As in Flutter, a second plugin of a class already added is ignored. */
    void add(FlutterPlugin plugin);

    boolean has(Class<? extends FlutterPlugin> pluginClass);

    FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass);

    void remove(Class<? extends FlutterPlugin> pluginClass);

    void removeAll();
}
