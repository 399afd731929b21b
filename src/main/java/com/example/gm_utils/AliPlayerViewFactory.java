/*
 * Turns each Flutter request for a player view into a new AliPlayerView, handing it the messenger
 * shared by all views of this factory.
 */
package com.example.gm_utils;

import android.content.Context;

import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

/**
 * Makes the Aliyun player view that Flutter asks for by the view type AliPlayerViewRegistrarPlugin
 * registers; its creation params (a map, or null) go to the view.
 */
public class AliPlayerViewFactory extends PlatformViewFactory {
    private final BinaryMessenger messenger;

    public AliPlayerViewFactory(BinaryMessenger messenger) {
        // The standard codec decodes the Dart creation params, so a map sent from Dart arrives
        // here as a Map.
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger;
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        return new AliPlayerView(context, messenger, (Map) args);
    }
}
