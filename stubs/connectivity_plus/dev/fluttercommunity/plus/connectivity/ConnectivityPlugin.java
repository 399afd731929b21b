// Stand-in for dev.fluttercommunity.plus.connectivity.ConnectivityPlugin (the connectivity_plus Flutter plugin, not rebuilt here). The app only constructs it and
// adds it to an engine; with no Dart side, it only takes its channel, "dev.fluttercommunity.plus/connectivity", and answers nothing.
package dev.fluttercommunity.plus.connectivity;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

/**
 * Holds the method channel while attached; unlike the plugin, opens no connectivity event channel.
 */
public class ConnectivityPlugin implements FlutterPlugin {
    private MethodChannel channel;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), "dev.fluttercommunity.plus/connectivity");
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel = null;
    }
}
