/*
 * Plays one video full screen with GMVodPlayerView. onCreate configures the player, then asks the
 * service for a play auth for PlayParameter.VID. On success the auth is stored in
 * PlayParameter.AUTH, and play() hands the vid, auth and region to the view as a VidAuth. On
 * failure the stack trace is printed and nothing plays. The view is released in onDestroy.
 */
package com.solriro.alivideo.ui.activity

import android.os.Bundle
import android.os.Environment
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import com.aliyun.player.source.VidAuth
import com.solriro.alivideo.R
import com.solriro.alivideo.video.domain.AppServiceManager
import com.solriro.alivideo.video.net.utils.RxUtils
import com.solriro.alivideo.video.player.constants.PlayParameter
import com.solriro.alivideo.video.player.theme.Theme
import com.solriro.alivideo.video.player.widget.GMVodPlayerView

class PlayActivity : AppCompatActivity() {
    lateinit var videoView: GMVodPlayerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hides the status bar, and is set before setContentView inflates the layout.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_video_play)
        videoView = findViewById<GMVodPlayerView>(R.id.video_view_gm)
        initPlayer()
        getPlayAuth()
    }

    private fun getPlayAuth() {
        // play() reads the auth from PlayParameter, so it is called only after AUTH is assigned in
        // this success callback.
        AppServiceManager.getPayService().getPlayVideoAuth(PlayParameter.VID).compose(RxUtils.applySchedulers()).subscribe({
            PlayParameter.AUTH = it.result.playAuth
            play()
        }, {
            it.printStackTrace()
        })
    }

    private fun initPlayer() {
        /**
         * 保持屏幕敞亮，是指程序在界面停留期间，用户无操作，屏幕也不会自动关闭，造成无法观看视频体验。
         */
        videoView.setKeepScreenOn(true)
        /**
         * 设置本地缓存的位置（可选）
         */
        val externalDir = Environment.getExternalStorageDirectory()
        // The cache goes in gm_video_cache at the root of external storage.
        val savedDir = "${externalDir.absolutePath}/gm_video_cache"
        /**
         * 参数2：设置播放缓存目录
         * 参数3：设置缓存文件夹占用磁盘空间大小
         * 参数4：设置可播放预下载视频时长
         */
        videoView.setPlayingCache(true, savedDir, 60 * 60, 300)

        /**
         * 设置主题（可选）
         */
        videoView.setTheme(Theme.Blue)

        /**
         * 设置是否循环播放（可选）
         */
        videoView.setCirclePlay(false)

        /**
         * 设置自动播放（可选）
         */
        videoView.setAutoPlay(false)

        /**
         * 开启播放器原生日志
         */
        videoView.enableNativeLog()
    }

    private fun play() {
        // Built only from shared PlayParameter values, so the vid and auth must belong together by
        // the time this runs.
        val vidAuth = VidAuth()
        vidAuth.setVid(PlayParameter.VID)
        vidAuth.setPlayAuth(PlayParameter.AUTH)
        vidAuth.setRegion(PlayParameter.PLAY_PARAM_REGION)
        videoView.setAuthInfo(vidAuth)
    }

    /**
     * Calls super first and then releases the player view's resources.
     */
    override fun onDestroy() {
        super.onDestroy()
        /**
         * 退出播放时需要调用此方法，释放相关资源
         */
        videoView.onDestroy()
    }
}
