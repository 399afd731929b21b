// Stand-in for dev.fluttercommunity.plus.device_info.DeviceInfoPlusPlugin (the device_info_plus Flutter plugin, not rebuilt here). The app only constructs it and
// adds it to an engine; with no Dart side, it only takes its channel, "dev.fluttercommunity.plus/device_info", and answers nothing.
package dev.fluttercommunity.plus.device_info;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

public class DeviceInfoPlusPlugin implements FlutterPlugin {
    private MethodChannel channel;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        // Sets no handler, unlike device_info_plus: calls on this channel get no answer.
        channel = new MethodChannel(binding.getBinaryMessenger(), "dev.fluttercommunity.plus/device_info");
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel = null;
    }
}
