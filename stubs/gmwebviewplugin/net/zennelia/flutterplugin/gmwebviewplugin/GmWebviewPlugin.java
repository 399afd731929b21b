// Stand-in for net.zennelia.flutterplugin.gmwebviewplugin.GmWebviewPlugin (the gm_webview_plugin Flutter plugin, not rebuilt here). The app only constructs it and
// adds it to an engine; with no Dart side, it only takes its channel, "gm_webview_plugin", and answers nothing.
package net.zennelia.flutterplugin.gmwebviewplugin;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

public class GmWebviewPlugin implements FlutterPlugin {
    private MethodChannel channel;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), "gm_webview_plugin");
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel = null;
    }
}
