/*
 * Builds a RelativeLayout that plays one video-on-demand source through an AliPlayer. A full-size
 * SurfaceView and a centered play button are stacked inside it. The player is created in the
 * constructor and bound to the surface. Surface callbacks re-attach the display or detach it as
 * the surface comes and goes. setAuthInfo sets a source and calls prepare, and the prepared
 * listener then starts playback. When the player reports the paused state, the play button is
 * shown, and tapping the button starts playback and hides it again. close releases the player and
 * sets the field to null, and the surface callbacks, setAuthInfo and setPlayingCache check for
 * that null before they touch it.
 */
package com.example.gm_utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.VidAuth;
import com.aliyun.utils.VcPlayerLog;

public class GMAliPlayerView extends RelativeLayout {
    private static final String TAG = GMAliPlayerView.class.getSimpleName();

    private static final int ACCURATE = 300 * 1000;
    private SurfaceView mSurfaceView;
    /**
     * Set to null by close; from then on, the null checks in this class turn player calls into
     * no-ops.
     */
    private AliPlayer mAliyunVodPlayer;
    private ImageView playImageView;
    /**
     * Holds the source most recently passed to setAuthInfo; nothing reads it back.
     */
    private VidAuth mAliyunPlayAuth;

    public GMAliPlayerView(Context context) {
        super(context);
        initVideoView();
    }

    public GMAliPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView();
    }

    public GMAliPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView();
    }

    /**
     * The order matters: the surface must exist before the player, because initAliVcPlayer passes
     * its holder to setDisplay. The play button is added last, so it is drawn above the video.
     */
    private void initVideoView() {
        initSurfaceView();
        //创建播放器
        initAliVcPlayer();
        //init play button
        initPlayImg();
    }

    /**
     * Fills the whole layout; used for the video surface.
     */
    private void addSubView(View view) {
        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(view, layoutParams);
    }

    /**
     * Wraps its content and is centered in the layout; used for the play button.
     */
    private void addSubViewByCenter(View view) {
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT);

        addView(view, layoutParams);
    }

    private void initSurfaceView() {
        mSurfaceView = new SurfaceView(getContext().getApplicationContext());
        addSubView(mSurfaceView);

        // These callbacks keep the player bound to whichever surface currently exists. On create,
        // the player gets the holder and redraws. On a size change, it only redraws. On destroy,
        // the display is set to null. Each callback first checks that close has not released the
        // player.
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int f, int w, int h) {
                VcPlayerLog.d(getLogTag(), " surfaceChanged surfaceHolder = " + surfaceHolder
                        + " ,  width = " + w + " , height = " + h);
                if (getAliyunVodPlayer(GMAliPlayerView.this) != null) {
                    getAliyunVodPlayer(GMAliPlayerView.this).redraw();
                }
            }

            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                VcPlayerLog.d(getLogTag(), " surfaceCreated = surfaceHolder = " + surfaceHolder);
                if (getAliyunVodPlayer(GMAliPlayerView.this) != null) {
                    getAliyunVodPlayer(GMAliPlayerView.this).setDisplay(surfaceHolder);
                    getAliyunVodPlayer(GMAliPlayerView.this).redraw();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                VcPlayerLog.d(getLogTag(), " surfaceDestroyed = surfaceHolder = " + surfaceHolder);
                if (getAliyunVodPlayer(GMAliPlayerView.this) != null) {
                    getAliyunVodPlayer(GMAliPlayerView.this).setDisplay(null);
                }
            }
        });
    }


    private void initAliVcPlayer(){
        // Listeners are registered before any source can be set. setDisplay is called here even if
        // the surface is not created yet; surfaceCreated sets the display again once the surface
        // exists.
        mAliyunVodPlayer = AliPlayerFactory.createAliPlayer(getContext().getApplicationContext());
        listener();
        mAliyunVodPlayer.setDisplay(mSurfaceView.getHolder());
    }



    /*=================================================================
     * ---                             底层监听器回调
     *=================================================================*/

    private void listener() {
        // 播放准备完成的监听
        mAliyunVodPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                //准备成功可以开始播放
                getAliyunVodPlayer(GMAliPlayerView.this).start();
            }
        });
        // 设置视频大小变化监听
        mAliyunVodPlayer.setOnVideoSizeChangedListener(new IPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
            }
        });
        //首帧显示回调
        mAliyunVodPlayer.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
            }
        });
        //播放完成监听
        mAliyunVodPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
            }
        });
        // 缓冲状态监听
        mAliyunVodPlayer.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
            }
            // 缓冲进度
            @Override
            public void onLoadingProgress(int percent, float kbps) {
             }
            // 缓冲结束
            @Override
            public void onLoadingEnd() {
            }
        });
        // 拖动完成监听
        mAliyunVodPlayer.setOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
            }
        });
        // 播放异常事件监听
        mAliyunVodPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {

            }
        });
        // 播放信息监听
        mAliyunVodPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
            }
        });
        // 切换轨道回调
        mAliyunVodPlayer.setOnTrackChangedListener(new IPlayer.OnTrackChangedListener() {
            @Override
            public void onChangedSuccess(TrackInfo trackInfo) {
            }

            @Override
            public void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo) {
            }
        });

        //外挂字幕的显示回调
        mAliyunVodPlayer.setOnSubtitleDisplayListener(new IPlayer.OnSubtitleDisplayListener() {
            @Override
            public void onSubtitleShow(long trackIndex, String text) {
            }

            @Override
            public void onSubtitleHide(long trackIndex) {
            }
        });
        // 播放状态的回调
        mAliyunVodPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int newState) {
                // 暂停状态时显示播放按钮
                if (newState == 4) {
                    getPlayImageView(GMAliPlayerView.this).setVisibility(VISIBLE);
                }
            }
        });
        //截图事件回调
        mAliyunVodPlayer.setOnSnapShotListener(new IPlayer.OnSnapShotListener() {
            @Override
            public void onSnapShot(Bitmap bitmap, int width, int height) {

            }
        });
    }

    /*=================================================================
     * ---                             初始化控件
     *=================================================================*/

    private void initPlayImg() {
        // The button starts out hidden and only appears through the state listener.
        playImageView = new ImageView(getContext());
        playImageView.setImageResource(R.mipmap.video_play);
        playImageView.setVisibility(GONE);
        addSubViewByCenter(playImageView);

        playImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resumes the current source from where it paused and hides the button.
                AliPlayer vodPlayer = getAliyunVodPlayer(GMAliPlayerView.this);
                vodPlayer.start();
                getPlayImageView(GMAliPlayerView.this).setVisibility(GONE);
            }
        });
    }


    /**
     * A second close returns early because the field is already null. After close, setAuthInfo and
     * setPlayingCache do nothing.
     */
    public void close() {
        if (this.mAliyunVodPlayer == null) {
            return;
        }
        this.mAliyunVodPlayer.release();
        this.mAliyunVodPlayer = null;
    }

    /**
     * Pausing leads the state listener to show the play button.
     */
    public void paused() {
        this.mAliyunVodPlayer.pause();
    }

    /**
     * If close has already run, the call is ignored. Otherwise the old reference is cleared, the
     * new source is set and prepare is requested, and the prepared listener then calls start.
     */
    public void setAuthInfo(VidAuth vidAuth) {

        if (mAliyunVodPlayer == null) {
            return;
        }
        clearAllSource();
        this.mAliyunPlayAuth = vidAuth;
        mAliyunVodPlayer.setDataSource(mAliyunPlayAuth);
        mAliyunVodPlayer.prepare();
    }

    /**
     * Only drops the stored reference; the player's own source is replaced by the setDataSource
     * call that follows.
     */
    private void clearAllSource() {
        mAliyunPlayAuth = null;
    }

    /*=================================================================
     * ---                             对外暴露接口
     *=================================================================*/

    public static String getLogTag() {
        return TAG;
    }

    /**
     * A static accessor, so anonymous listeners and callers outside this class can reach the
     * private field.
     */
    public static ImageView getPlayImageView(GMAliPlayerView gmAliPlayerView) {
        return gmAliPlayerView.playImageView;
    }

    /**
     * Returns null once close has run; callers in this class check for that before use.
     */
    public static AliPlayer getAliyunVodPlayer(GMAliPlayerView gmAliPlayerView) {
        return gmAliPlayerView.mAliyunVodPlayer;
    }

    /**
     * 描述：播放时候本地缓存设置的方法.
     *
     * @param enable      是否开启缓存.
     * @param path        缓存目录.
     * @param maxDuration 最大时长.
     * @param maxSize     最大容量.
     */
    public void setPlayingCache(boolean enable, String path, int maxDuration, long maxSize) {
        // The config is only applied while a player exists. maxSize is cast to int, so 300 stays
        // 300, but a value above Integer.MAX_VALUE would wrap around.
        if (mAliyunVodPlayer != null) {
            CacheConfig config = new CacheConfig();
            config.mEnable = enable;
            config.mDir = path;
            config.mMaxDurationS = maxDuration;
            config.mMaxSizeMB = (int) maxSize;
            mAliyunVodPlayer.setCacheConfig(config);
        }
    }

}
