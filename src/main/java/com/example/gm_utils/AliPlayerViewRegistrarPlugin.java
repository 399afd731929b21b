/*
 * When the plugin attaches to an engine, it registers a platform view factory under a fixed view
 * type id and hands that factory the engine's binary messenger.
 */
package com.example.gm_utils;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class AliPlayerViewRegistrarPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        binding
                .getPlatformViewRegistry()
                .registerViewFactory(
                        "net.zennelia.net/aliplayer",
                        new AliPlayerViewFactory(binding.getBinaryMessenger()));
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {

    }
}
