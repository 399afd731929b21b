/*
 * Shows a native video player inside a Flutter widget tree as a platform view. The constructor
 * inflates a layout holding a GMAliPlayerView, turns its playing cache off, and makes a tap on it
 * pause playback. It also opens a method channel. On that channel, Flutter sends "data" with a vid
 * and playAuth to load and autoplay a video, or "close" to release the player. dispose clears the
 * channel handler and releases the player as well.
 */
package com.example.gm_utils;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.source.VidAuth;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

public class AliPlayerView implements PlatformView, MethodChannel.MethodCallHandler {
    public static final String TAG = "AliPlayerView";

    private static final String CHANNEL_NAME = "ali_player_view";

    private View view;

    private Context context;

    private BinaryMessenger messenger;

    private Map params;

    private MethodChannel channel;

    /**
     * Found by id in the inflated layout; every channel call and the tap handler act on this view.
     */
    private GMAliPlayerView playerView;

    public static GMAliPlayerView getPlayerView(AliPlayerView aliPlayerView) {
        return aliPlayerView.playerView;
    }

    AliPlayer aliyunVodPlayer;

    public AliPlayerView(Context context, BinaryMessenger messenger, Map params) {
        this.messenger = messenger;
        this.params = params;
        this.context = context;
        this.view = LayoutInflater.from(context).inflate(R.layout.activity_ali_video_play, null, false);
        init();
    }


    private void init() {
        playerView = this.view.findViewById(R.id.aliplayerview);
        // The channel name is fixed, so a newer instance's handler replaces an older one's on the
        // same messenger, and disposing either instance clears the handler for that name.
        channel = new MethodChannel(messenger, CHANNEL_NAME);
        channel.setMethodCallHandler(this);
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/test_save_cache";
        // Caching is off because enable is false; the directory, 3600 seconds (60 * 60) and 300 MB
        // are still written into the config.
        playerView.setPlayingCache(false, path, 60 * 60, 300);
        playerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPlayerView(AliPlayerView.this).paused();
            }
        });
    }

    @Override
    public View getView() {
        return this.view;
    }

    @Override
    public void dispose() {
        channel.setMethodCallHandler(null);
        playerView.close();
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Method names other than "data" and "close" are answered as not implemented.
        switch (call.method) {
            case "data":
                VidAuth vidAuth = new VidAuth();
                Map arguments = (Map) call.arguments;
                vidAuth.setVid((String) arguments.get("vid"));
                vidAuth.setPlayAuth((String) arguments.get("playAuth"));
                vidAuth.setRegion("cn-shanghai");
                // The reply below is sent once the source is set and prepare is requested, not
                // when playback starts. After close, setAuthInfo returns early, yet this branch
                // still replies success.
                playerView.setAuthInfo(vidAuth);
                result.success(null);
                break;
            case "close":
                playerView.close();
                result.success(null);
                break;
            default:
                result.notImplemented();
                break;
        }
    }
}
