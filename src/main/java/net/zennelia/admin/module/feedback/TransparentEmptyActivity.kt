/*
 * Takes one screenshot of the device screen with MediaProjection and hands it to FeedbackActivity.
 * onCreate asks the user for capture permission and prepares an ImageReader sized to the screen.
 * Once permission is granted, a virtual display mirrors the screen into that reader, and 200 ms
 * later startCapture takes the latest frame, saves it to a file and opens feedback with it.
 * Refusal, a missing projection or no frame each open feedback without an image, and the activity
 * finishes itself on every path.
 */
package net.zennelia.admin.module.feedback

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.WindowManager
import net.zennelia.admin.AppInitHelper
import net.zennelia.admin.R
import net.zennelia.admin.base.BaseActivity
import net.zennelia.admin.util.AndroidUtil
import net.zennelia.admin.util.FileUtil

class TransparentEmptyActivity : BaseActivity() {
    private var mWindowWidth: Int = AndroidUtil.getScreenWidth(AppInitHelper.getAppContext())
    private var mWindowHeight: Int = AndroidUtil.getScreenHeight(AppInitHelper.getAppContext())
    /**
     * Filled from the default display's metrics in onCreate and passed to createVirtualDisplay.
     */
    var mScreenDensity: Int = 0
    private lateinit var mImageReader: ImageReader
    private lateinit var mediaProjectionManager: MediaProjectionManager
    private var mMediaProjection: MediaProjection? = null
    private var mVirtualDisplay: VirtualDisplay? = null
    private val mHandler = Handler()

    companion object {
        // Used as the request code for the screen-capture permission intent.
        const val RESULT_CODE = 1
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_transparent_empty
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        //适配 android8
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // The portrait lock is set before super.onCreate and skipped only on API 26.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onCreate(savedInstanceState)
        mediaProjectionManager = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        // The permission result arrives later in onActivityResult, so the ImageReader created
        // below exists by the time it is used.
        startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), RESULT_CODE)
        // RGBA_8888 at full screen size, holding at most 2 images at a time.
        mImageReader = ImageReader.newInstance(mWindowWidth, mWindowHeight, PixelFormat.RGBA_8888, 2)
        val mWm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        mWm.defaultDisplay.getMetrics(metrics)
        mScreenDensity = metrics.densityDpi
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            FeedbackActivity.startFeedBackActivity(this)
            finish()
            return
        }
        val mediaProjection: MediaProjection? = if (data != null) mediaProjectionManager.getMediaProjection(resultCode, data) else null
        if (mediaProjection == null) {
            FeedbackActivity.startFeedBackActivity(this)
            finish()
            return
        }
        mMediaProjection = mediaProjection
        mVirtualDisplay = mediaProjection.createVirtualDisplay(
                "ScreenCapture",
                mWindowWidth, mWindowHeight, mScreenDensity,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                mImageReader.surface, null, null
        )
        // Gives the mirrored display 200 ms to deliver a frame. If none has arrived, feedback
        // opens without an image.
        mHandler.postDelayed({ startCapture() }, 200)
    }

    override fun onDestroy() {
        // Removes the pending startCapture first, so it cannot run against the reader closed
        // below.
        mHandler.removeCallbacksAndMessages(null)
        mVirtualDisplay?.release()
        mMediaProjection?.stop()
        mImageReader.close()
        super.onDestroy()
    }

    override fun onBackPressed() {
        FeedbackActivity.startFeedBackActivity(this)
        super.onBackPressed()
    }

    /**
     * 开始扑捉图片
     */
    private fun startCapture() {
        val image = mImageReader.acquireLatestImage() ?: run {
            FeedbackActivity.startFeedBackActivity(this)
            finish()
            return
        }
        val width = image.width
        val height = image.height
        val planes = image.planes
        val buffer = planes[0].buffer
        val pixelStride = planes[0].pixelStride
        val rowStride = planes[0].rowStride
        val rowPadding = rowStride - pixelStride * width
        // Widens the bitmap to take in the row padding. For example, width 1080, pixelStride 4 and
        // rowStride 4352 give rowPadding 32, so the bitmap is 1088 pixels wide and
        // copyPixelsFromBuffer can read the whole buffer.
        var bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888)
        bitmap.copyPixelsFromBuffer(buffer)
        val bytes: ByteArray = FileUtil.Bitmap2Bytes(bitmap)
        //属性不要忘记复位
        val options = BitmapFactory.Options()
        // inSampleSize 2 halves each dimension, so 1088×2340 decodes to 544×1170.
        options.inSampleSize = 2
        options.inJustDecodeBounds = false
        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
        val saveFile = FileUtil.bitmapToFile(mContext, bitmap)
        val filePath = FileUtil.scaleImage(mContext, saveFile, System.currentTimeMillis().toString(), true)
        // The image goes back to the reader only after its pixels have been copied and saved.
        image.close()
        FeedbackActivity.startFeedBackActivity(this, filePath)
        finish()
    }
}
