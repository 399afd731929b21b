// Stand-in for io.flutter.plugins.GeneratedPluginRegistrant, the class the Flutter tool generates
// from the Dart module's pubspec; FlutterEngine calls it for every new engine. It adds the pub plugins
// (stand-ins) and the app's own gm_utils plugins. Those are looked up by name, so that the
// stand-ins compile without the app.
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;

public final class GeneratedPluginRegistrant {
    private static final String[] PLUGINS = {
            "com.idlefish.flutterboost.FlutterBoostPlugin",
            "com.tekartik.sqflite.SqflitePlugin",
            "dev.fluttercommunity.plus.connectivity.ConnectivityPlugin",
            "dev.fluttercommunity.plus.device_info.DeviceInfoPlusPlugin",
            "net.zennelia.flutterplugin.gmwebviewplugin.GmWebviewPlugin",
            "com.example.gm_utils.GmUtilsPlugin",
            "com.example.gm_utils.AliPlayerViewRegistrarPlugin",
    };

    public static void registerWith(FlutterEngine flutterEngine) {
        for (String name : PLUGINS) {
            FlutterPlugin plugin;
            try {
                plugin = (FlutterPlugin) Class.forName(name).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | LinkageError e) {
                continue; // plugin not in this build
            }
            // An exception from add propagates here, whereas Flutter's generated class catches and
            // logs it, then goes on.
            flutterEngine.getPlugins().add(plugin);
        }
    }
}
