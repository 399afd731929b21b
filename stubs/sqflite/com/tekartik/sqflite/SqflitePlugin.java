// Stand-in for com.tekartik.sqflite.SqflitePlugin (the sqflite Flutter plugin, not rebuilt here). The app only constructs it and
// adds it to an engine; with no Dart side, it only takes its channel, "com.tekartik.sqflite", and answers nothing.
package com.tekartik.sqflite;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

public class SqflitePlugin implements FlutterPlugin {
    private MethodChannel channel;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        // No call handler is set here, so database calls from Dart go unserved, unlike sqflite,
        // which answers them.
        channel = new MethodChannel(binding.getBinaryMessenger(), "com.tekartik.sqflite");
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel = null;
    }
}
