/*
 * Crops an image file. startCrop launches the screen with input and output paths. onCreate loads
 * the input image into LikeQQCropView with square corners. When the toolbar's right text is
 * tapped, the image is clipped, written as a JPEG at quality 100 to the output path, and the file
 * Uri is returned with RESULT_OK to the caller's onActivityResult under the given request code.
 */
package net.zennelia.admin.module.more.card

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle

import butterknife.BindView

import com.github.cropbitmap.LikeQQCropView

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import net.zennelia.admin.R
import net.zennelia.admin.base.BaseActivity
import net.zennelia.admin.widget.toolbar.DKToolbar

class CropActivity : BaseActivity() {

    @BindView(R.id.likeView)
    lateinit var likeQQCropView: LikeQQCropView

    @BindView(R.id.dk_toolbar)
    lateinit var mDKToolbar: DKToolbar

    private var inputPath: String = ""
    private var outputPath: String = ""

    override fun getLayoutId(): Int = R.layout.activity_crop

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The toolbar listener reads outputPath only when it is tapped, so it can be set up before
        // handleIntentData fills in the paths.
        setupToolbar()
        handleIntentData()

        //设置圆角弧度
        likeQQCropView.radius = 0F
        try {
            // A NullPointerException while loading is treated as a bad image: a toast is shown and
            // the screen closes without setting a result, so the caller gets RESULT_CANCELED.
            likeQQCropView.setBitmapForWidth(inputPath, 1080)
        } catch (e: NullPointerException) {
            toast("\u56fe\u7247\u9519\u8bef\uff0c\u8bf7\u6362\u5f20\u56fe\u91cd\u8bd5")
            finish()
        }
    }

    private fun handleIntentData() {
        val extras = intent.extras
        extras?.let {
            // Calling toString on a missing extra gives the text "null" rather than a Kotlin null,
            // so both paths are always non-null strings.
            inputPath = extras.getString(INPUT_PATH).toString()
            outputPath = extras.getString(OUTPUT_PATH).toString()
        }
    }

    /**
     * 保存图片文件
     */
    private fun saveBitmapFile(bitmap: Bitmap) {
        val file = File(outputPath)
        try {
            // FileOutputStream creates the file or truncates an existing one. An IOException is
            // only printed, and the click handler still returns RESULT_OK with the path.
            val bos = BufferedOutputStream(FileOutputStream(file))
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
            bos.flush()
            bos.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    private fun setupToolbar() {
        mDKToolbar.setRightTextListener {

            val bitmap = likeQQCropView.clip()
            saveBitmapFile(bitmap)

            val intent = Intent()
            // The result carries a file-scheme Uri built from outputPath; no bitmap is passed
            // back.
            intent.data = Uri.fromFile(File(outputPath))
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    companion object {

        val INPUT_PATH = "input_path"
        val OUTPUT_PATH = "output_path"

        /**
         * requestCode is passed through unchanged, so the calling Activity can match the result in
         * onActivityResult.
         */
        fun startCrop(context: Activity, requestCode: Int, inputPath: String, outputPath: String) {
            val intent = Intent(context, CropActivity::class.java)
            val bundle = Bundle()
            bundle.putString(INPUT_PATH, inputPath)
            bundle.putString(OUTPUT_PATH, outputPath)
            intent.putExtras(bundle)
            context.startActivityForResult(intent, requestCode)
        }
    }
}
