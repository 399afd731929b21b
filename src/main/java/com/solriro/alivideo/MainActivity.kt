/*
 * A demo screen that wires buttons to the video library and starts the embedded player setup.
 * onCreate binds the views, calls initPlayer once videoView is assigned, and registers a
 * VideoManager listener. When that listener reports an upload, a background thread sends
 * TestDataUtils.newData back to VideoManager after a second. At the same time getPlayAuth fetches
 * play auth for PlayParameter.VID and stores it in the shared PlayParameter.AUTH before calling
 * play. initRecorder and upload build the recorder and upload configurations and hand them to the
 * SDK.
 */
package com.solriro.alivideo

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.alibaba.sdk.android.vod.upload.VODUploadCallback
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo
import com.alibaba.sdk.android.vod.upload.model.VodInfo
import com.aliyun.common.utils.StorageUtils
import com.aliyun.recorder.AliyunRecorderCreator
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType
import com.aliyun.svideo.sdk.external.struct.snap.AliyunSnapVideoParam
import com.solriro.alivideo.manager.OnFunctionClickListener
import com.solriro.alivideo.manager.OnOperationListener
import com.solriro.alivideo.manager.VideoManager
import com.solriro.alivideo.manager.VideoParam
import com.solriro.alivideo.ui.activity.AttachmentActivity
import com.solriro.alivideo.ui.activity.PlayActivity
import com.solriro.alivideo.ui.base.BaseActivity
import com.solriro.alivideo.video.AliyunVideoRecorderActivity
import com.solriro.alivideo.video.domain.AppServiceManager
import com.solriro.alivideo.video.domain.bean.PlayAuthBean
import com.solriro.alivideo.video.net.BaseResponse
import com.solriro.alivideo.video.net.OnSimpleRequestCallback
import com.solriro.alivideo.video.net.utils.RxUtils
import com.solriro.alivideo.video.player.constants.PlayParameter
import com.solriro.alivideo.video.player.theme.Theme
import com.solriro.alivideo.video.player.widget.AliyunVodPlayerView
import com.solriro.alivideo.video.util.L
import com.solriro.alivideo.video.util.PermissionUtils
import java.io.File
import kotlin.concurrent.thread

class MainActivity : BaseActivity(), OnFunctionClickListener {



    /**
     * All three view fields are lateinit and are assigned in onCreate; touching them before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var textView: TextView

    lateinit var playTextVIew: TextView

    lateinit var videoView: AliyunVodPlayerView


    val TAKE_PIC_CODE = 111

    /**
     * Slot 0 is always null and the later slots hold filter directory paths; the field stays
     * unassigned if initAssetPath returns early, so reading it then throws.
     */
    internal lateinit var effectDirs: Array<String?>




    /**
     * The four permissions are checked as one group, so a single missing grant triggers a request
     * for all of them.
     */
    internal var permission = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)


    /**
     * The request goes out only when the group check fails; code 1001 comes back to
     * onRequestPermissionsResult, which only forwards it to super.
     */
    private fun askPermission() {
        if (!PermissionUtils.checkPermissionsGroup(this, permission)) {
            PermissionUtils.requestPermissions(this, permission, 1001)
        }
    }


    /**
     * The subscription that subscribe returns is discarded, hence the suppressed lint check;
     * failures are handled by OnSimpleRequestCallback's defaults.
     */
    @SuppressLint("CheckResult")
    private fun getPlayAuth() {

        L.e("getPlayAuth")

        AppServiceManager.getPayService().getPlayVideoAuth(PlayParameter.VID)
                .compose(RxUtils.applySchedulers())
                .subscribe(object : OnSimpleRequestCallback<BaseResponse<PlayAuthBean>>() {
                    // Auth must be written to PlayParameter.AUTH before play() runs, because the
                    // auth is shared through that field rather than passed as an argument.
                    override fun onResponse(data: BaseResponse<PlayAuthBean>) {
                        //启动播放器
                        PlayParameter.AUTH = data.result.playAuth
                        play()
                    }
                })

    }


    /**
     * For example, if the cache's video/filter directory holds "a" and "b", effectDirs becomes
     * [null, ".../filter/a", ".../filter/b"], with every entry shifted by one index.
     */
    private fun initAssetPath() {
        val cacheDir = StorageUtils.getCacheDirectory(this).absolutePath + File.separator + "video" + File.separator
        val file = File(cacheDir, "filter")
        // File.list() returns null when the path is not a directory or cannot be read, and the
        // method returns with effectDirs untouched.
        val list = file.list() ?: return
        if (list.isEmpty()) return
        // 第 0 项留空
        effectDirs = arrayOfNulls(list.size + 1)
        effectDirs[0] = null
        list.indices.forEach {
            effectDirs[it + 1] = file.path + "/" + list[it]
        }

    }


    private fun initPlayer() {

        // The screen is kept on while the player view is attached; the cache is passed with its
        // first flag false, plus a directory under external storage and 60 * 60 = 3600 and 300.
        videoView.setKeepScreenOn(true)

        val bb = Environment.getExternalStorageDirectory().absolutePath + "/test_save_cache"

        videoView.setPlayingCache(false, bb, 60 * 60, 300)

        videoView.setTheme(Theme.Blue)

        videoView.setAutoPlay(true)


        videoView.enableNativeLog()
    }

    private fun play() {
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }


    /**
     * Filter paths are prepared before the recorder activity is launched, and request code 1
     * returns through onActivityResult, which only logs it. The max duration is 15 * 1000 = 15000
     * and the min is 300, in the same units the builder takes.
     */
    private fun initRecorder() {

        initAssetPath()

        //构造实例
        AliyunRecorderCreator.getRecorderInstance(this)

        AliyunVideoRecorderActivity.startRecordForResult(this, 1,
                AliyunSnapVideoParam.Builder()
                        //分辨率
                        .
                                setResolutionMode(3)
                        //设置比例
                        .
                                setRatioMode(1)
                        //录制模式
                        .setRecordMode(2)
                        //美化级别
                        .setBeautyLevel(80)
                        //是否开启美颜
                        .
                                setBeautyStatus(true)
                        //设置摄像头默认常数
                        .setCameraType(CameraType.BACK)
                        //设置闪关灯状态 常量
                        .setFlashType(FlashType.OFF)
                        //设置需要裁剪
                        .setNeedClip(true)
                        //设置最大录制时间
                        .setMaxDuration(15 * 1000)
                        //设置最小录制时间
                        .setMinDuration(300)
                        //设置视频质量
                        .setVideoQuality(VideoQuality.HD)
                        //视频关键帧间隔
                        .setGop(5)
                        //是否硬编
                        .setVideoCodec(VideoCodecs.H264_HARDWARE)
                        .setFrameRate(25)
                        //拉伸显示到画布区域
                        .setCropMode(VideoDisplayMode.FILL)
                        //动图排序
                        .setSortMode(0)
                        .build())
    }

    /**
     * Results are only logged after super handles them, so no recorder or picker output is read
     * here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {


        super.onActivityResult(requestCode, resultCode, data)

        L.e("MainActivity requestCode  $requestCode resultCode $resultCode")

    }

    override fun initToolbar() {

    }


    /**
     * requestExternalStorage runs first, so on Android 11 and above without all-files access the
     * settings screen opens over this one while setup continues.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        requestExternalStorage(this)

        textView = findViewById(R.id.tv_recorder)

        textView.setOnClickListener {

            startActivity(this@MainActivity.intent)


            startActivity(Intent(this@MainActivity, AttachmentActivity::class.java))

        }

        // VideoManager is initialised with the BLACK_AIR theme before AttachmentActivity opens;
        // the !! throws a NullPointerException if VideoApplication.context is still null.
        findViewById<TextView>(R.id.tv_black).setOnClickListener {

            VideoManager.init(VideoApplication.context!!, VideoParam.Builder().setTheme(com.solriro.alivideo.manager.Theme.BLACK_AIR).build())

            startActivity(Intent(this@MainActivity, AttachmentActivity::class.java))
        }

        // The player view is configured by initPlayer but hidden; playback happens in
        // PlayActivity.
        videoView = findViewById(R.id.video_view)
        videoView.visibility = View.GONE
        playTextVIew = findViewById(R.id.tv_play)
        playTextVIew.setOnClickListener {

            startActivity(Intent(this, PlayActivity::class.java))

        }

        findViewById<TextView>(R.id.tv_operation).setOnClickListener {
            // The sheet's callbacks route the photo album choice to the album screen and
            // take-photo to the video screen.
            VideoManager.showOperationList(this, object : OnFunctionClickListener {
                override fun onChooseFromPhotoAlbumClick() {
                    VideoManager.goToALbumActivity(this@MainActivity)
                }

                override fun onChooseFromVideoAlbumClick() {
                    TODO("not implemented")
                }

                override fun onTakePhotoClick() {
                    VideoManager.goToVideoActivity(this@MainActivity)
                }

                override fun onTakeVideoClick() {
                    TODO("not implemented")
                }

            })
        }



        initPlayer()



        VideoManager.setOperationListener(object : OnOperationListener {
            // When the mask token expires, a new token is set and VideoManager is told to keep the
            // mask on and refresh.
            override fun maskTokenOverdue() {

                L.e("maskTokenOverdue")

                // 更新遮罩层 token 并通知刷新
                VideoManager.setMaskTokenAndNotifyKeepOn("YOUR_MASK_TOKEN")

            }

            override fun onVideoUpLoad(vid: String, isPrivate: Boolean) {

                // The sleep blocks only this worker thread, so the refreshed attachment data
                // arrives about 1000 ms after the upload event, while getPlayAuth below starts
                // immediately.
                thread {

                    Thread.sleep(1000)

                    VideoManager.setDataAndNotify(TestDataUtils.newData)


                }

                getPlayAuth()
            }
        })
    }


    /**
     * Returns true only when it opened the all-files-access settings screen, which needs API 30
     * (R) or above and a missing grant; otherwise it returns false.
     */
    private fun requestExternalStorage(context: Context): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            context.startActivity(Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION))
            return true
        }
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

    }

    /**
     * The activity's own listener methods differ from the sheet's anonymous listener; this one
     * only logs.
     */
    override fun onTakePhotoClick() {
        L.e("onTakePhotoClick")
    }

    override fun onTakeVideoClick() {
        TODO("not implemented")
    }

    override fun onChooseFromPhotoAlbumClick() {
        TODO("not implemented")
    }

    override fun onChooseFromVideoAlbumClick() {
        TODO("not implemented")
    }

    /**
     * The client must be init-ed with its callback before addFile and start. Upload auth and
     * address are supplied per file inside onUploadStarted, and transcoding is switched off before
     * the single file is queued.
     */
    private fun upload() {
        val client = VODUploadClientImpl(applicationContext)
        client.init(object : VODUploadCallback() {
            override fun onUploadSucceed(uploadFileInfo: UploadFileInfo) {
                //文件上传成功回调
            }

            override fun onUploadFailed(uploadFileInfo: UploadFileInfo, code: String, message: String) {
                //文件上传失败回调
            }

            override fun onUploadProgress(uploadFileInfo: UploadFileInfo, uploadedSize: Long, totalSize: Long) {
                //文件上传进度回调
            }

            override fun onUploadRetry(code: String, message: String) {
                //文件上传重试回调
            }

            override fun onUploadRetryResume() {
                //文件上传重试成功回调
            }

            override fun onUploadStarted(uploadFileInfo: UploadFileInfo) {
                //文件上传开始回调
                //设置上传鉴权信息
                client.setUploadAuthAndAddress(uploadFileInfo, "YOUR_UPLOAD_AUTH",
                        "YOUR_UPLOAD_ADDRESS")
            }

            override fun onUploadTokenExpired() {
                //上传时设置的鉴权过期提示
            }
        })

        val isTranscode = false

        //设置文件标题和描述
        val vodInfo = VodInfo()
        vodInfo.setTitle("标题")
        vodInfo.setDesc("描述.")
        client.setTranscodeMode(isTranscode)
        client.addFile("文件地址", vodInfo)
        client.start()

    }


}
