// Stand-in for the Aliyun player's com.aliyun.player.AliPlayerFactory (AliyunPlayer not served here).
// No video is decoded here: the player keeps its source, display and cache settings and follows the
// state changes asked of it, but prepare() ends in the error state and reports an ErrorInfo to the
// error listener (on the main thread), so playback never starts.
package com.aliyun.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.source.VidAuth;

public class AliPlayerFactory {

    public static AliPlayer createAliPlayer(Context context) {
        return new NoDecoderPlayer();
    }

    static final class NoDecoderPlayer implements AliPlayer {
        private final Handler main = new Handler(Looper.getMainLooper());
        private VidAuth source;
        private SurfaceHolder display;
        private CacheConfig cacheConfig;
        private int state = idle;
        private boolean released;
        private OnErrorListener errorListener;
        private OnStateChangedListener stateListener;

        private void moveTo(int newState) {
            if (state == newState) {
                return;
            }
            state = newState;
            if (stateListener != null) {
                stateListener.onStateChanged(newState);
            }
        }

        @Override
        public void setDataSource(VidAuth source) {
            this.source = source;
            moveTo(initalized);
        }

        @Override
        public void setDisplay(SurfaceHolder holder) {
            this.display = holder;
        }

        @Override
        public void setCacheConfig(CacheConfig config) {
            this.cacheConfig = config;
        }

        /**
         * Always ends in the error state instead of loading the source; the public player prepares
         * it, moves to prepared and calls onPrepared. Since prepared is never reached here, start
         * can never move past error.
         */
        @Override
        public void prepare() {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (released) {
                        return;
                    }
                    moveTo(error);
                    if (errorListener != null) {
                        ErrorInfo info = new ErrorInfo();
                        info.setMsg(source == null ? "no data source" : "video playback is not available");
                        errorListener.onError(info);
                    }
                }
            });
        }

        @Override
        public void start() {
            if (state == prepared || state == paused || state == completion) {
                moveTo(started);
            }
        }

        @Override
        public void pause() {
            if (state == started) {
                moveTo(paused);
            }
        }

        @Override
        public void release() {
            released = true;
            source = null;
            display = null;
            moveTo(idle);
        }

        @Override
        public void redraw() {
        }

        /**
         * The prepared, completion, info and other listeners set below are dropped and never
         * called; only the error and state listeners are kept.
         */
        @Override
        public void setOnPreparedListener(OnPreparedListener l) {
        }

        @Override
        public void setOnCompletionListener(OnCompletionListener l) {
        }

        @Override
        public void setOnErrorListener(OnErrorListener l) {
            this.errorListener = l;
        }

        @Override
        public void setOnInfoListener(OnInfoListener l) {
        }

        @Override
        public void setOnLoadingStatusListener(OnLoadingStatusListener l) {
        }

        @Override
        public void setOnRenderingStartListener(OnRenderingStartListener l) {
        }

        @Override
        public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        }

        @Override
        public void setOnSnapShotListener(OnSnapShotListener l) {
        }

        @Override
        public void setOnStateChangedListener(OnStateChangedListener l) {
            this.stateListener = l;
        }

        @Override
        public void setOnSubtitleDisplayListener(OnSubtitleDisplayListener l) {
        }

        @Override
        public void setOnTrackChangedListener(OnTrackChangedListener l) {
        }

        @Override
        public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        }
    }
}
