/*
 * The player is created with the view and outlives surface changes: the surface callback attaches
 * and detaches the display. The prepared, completion and error listeners read the autoPlay,
 * circlePlay and nativeLog flags at the moment they fire, so set them and the cache before
 * setAuthInfo. A flag changed later still applies to the next event.
 */
package com.solriro.alivideo.video.player.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.aliyun.player.nativeclass.CacheConfig
import com.aliyun.player.source.VidAuth
import com.solriro.alivideo.video.player.theme.Theme

/**
 * A video view on the Aliyun player: a surface plus the player, with the cache, theme, loop and
 * auto-play settings. setAuthInfo gives it the video (vid + play auth) and prepares it.
 */
class GMVodPlayerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Uses the application context, so the player does not hold on to the activity.
     */
    private val player: AliPlayer = AliPlayerFactory.createAliPlayer(context.applicationContext ?: context)
    private val surfaceView = SurfaceView(context)
    private var theme: Theme = Theme.Blue
    private var circlePlay = false
    private var autoPlay = false
    private var nativeLog = false

    init {
        addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // The display follows the surface's life: attached on create, redrawn on size change and
        // cleared on destroy.
        surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                player.setDisplay(holder)
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                player.redraw()
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                player.setDisplay(null)
            }
        })
        player.setOnPreparedListener(IPlayer.OnPreparedListener {
            // Without autoPlay, a prepared video is not started here.
            if (autoPlay) {
                player.start()
            }
        })
        player.setOnCompletionListener(IPlayer.OnCompletionListener {
            // With circlePlay on, the player starts again on completion; with it off, playback
            // stops at the end.
            if (circlePlay) {
                player.start()
            }
        })
        player.setOnErrorListener(IPlayer.OnErrorListener { info ->
            if (nativeLog) {
                Log.e("GMVodPlayerView", "play error: " + info?.msg)
            }
        })
    }

    /**
     * Local cache: on or off, its folder, the longest video (seconds) and the size (MB) it may take.
     */
    fun setPlayingCache(enable: Boolean, saveDir: String, maxDuration: Int, maxSize: Int) {
        // For example, setPlayingCache(true, dir, 300, 200) caches videos up to 300 s long, within
        // 200 MB, in dir.
        val config = CacheConfig()
        config.mEnable = enable
        config.mDir = saveDir
        config.mMaxDurationS = maxDuration
        config.mMaxSizeMB = maxSize
        player.setCacheConfig(config)
    }

    fun setTheme(theme: Theme) {
        this.theme = theme
    }

    fun setCirclePlay(circlePlay: Boolean) {
        this.circlePlay = circlePlay
    }

    fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
    }

    fun enableNativeLog() {
        nativeLog = true
    }

    fun setAuthInfo(vidAuth: VidAuth) {
        // Sets the source first, because prepare needs one to load. Once prepared, the listener
        // set in init decides whether to start.
        player.setDataSource(vidAuth)
        player.prepare()
    }

    /** Releases the player; call when the screen closes. */
    fun onDestroy() {
        player.release()
    }
}
