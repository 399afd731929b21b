/*
 * Collects a text feedback message with an optional image and submits it through the user feedback
 * request. The image comes either from a sticky EVENT_SHAKE_TO_FEED_BACK event that
 * startFeedBackActivity posts before launching, or from the picker dialog. Both routes end in
 * imgFile, which freshImage renders into the camera-icon view. The toolbar's right text works as
 * the send button and is enabled only while the trimmed text is non-empty. Back and the toolbar's
 * left button ask for confirmation, and onDestroy deletes whatever file imgFile still points to.
 */
package net.zennelia.admin.module.feedback

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import butterknife.BindView
import com.solriro.common.fresco.widget.FrescoImageView
import com.zhihu.matisse.Matisse
import java.io.File
import java.util.ArrayList
import kotlin.jvm.JvmStatic
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper
import net.zennelia.admin.R
import net.zennelia.admin.base.BaseActivity
import net.zennelia.admin.base.callback.OnSimpleNonPorgressRequestCallback
import net.zennelia.admin.core.Zennelia
import net.zennelia.admin.core.ParamsBuilder
import net.zennelia.admin.module.goods.helper.FlutterMethodHandlerHelper
import net.zennelia.admin.util.AndroidUtil
import net.zennelia.admin.util.FileUtil
import net.zennelia.admin.util.PictureFileUtils
import net.zennelia.admin.util.MatisseHelper
import net.zennelia.admin.util.rxBus.BaseEventSticky
import net.zennelia.admin.util.rxBus.Event
import net.zennelia.admin.util.rxBus.RxBus
import net.zennelia.admin.util.rxUtil.RxUtils
import net.zennelia.admin.widget.toolbar.DKToolbar
import net.zennelia.lib.core.bean.Response

class FeedbackActivity : BaseActivity() {

    @BindView(R.id.content)
    lateinit var content: EditText
    @BindView(R.id.image)
    lateinit var image: FrescoImageView
    @BindView(R.id.toolbar)
    lateinit var toolbar: DKToolbar

    /**
     * Set just before launching the camera (true) or the album (false), and passed on to
     * FileUtil.scaleImage when the result comes back.
     */
    var takePhoto: Boolean = true
    /**
     * The single attached image, or null when none is attached; this activity deletes the file on
     * disk when it is removed or when the activity is destroyed.
     */
    var imgFile: File? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Only request code 11111 is handled here, and that is the code the camera option
            // passes to MatisseHelper.takePhoto.
            if (requestCode == 11111) {
                val selectedUris = Matisse.obtainResult(data)
                if (null != selectedUris && selectedUris.isNotEmpty()) {
                    val realPathFromUri = PictureFileUtils.getRealPathFromUri(mContext, selectedUris[0])
                    // Falls back to the Matisse capture path when the URI cannot be resolved to a
                    // real file path.
                    val filePath = if (TextUtils.isEmpty(realPathFromUri)) PictureFileUtils.getMatisseCaptureFilePath(mContext, selectedUris[0]) else realPathFromUri
                    // The file name is the current time in milliseconds.
                    imgFile = FileUtil.scaleImage(mContext, File(filePath), System.currentTimeMillis().toString(), takePhoto)
                    freshImage()
                }
            }
        }
    }

    /**
     * Back never finishes directly; it opens the discard-or-continue dialog.
     */
    override fun onBackPressed() {
        showTipDialog()
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // receiveEvent runs before freshImage at the end of onCreate, so a file delivered by the
        // sticky event is shown on first display.
        receiveEvent()
        //上传
        FlutterMethodHandlerHelper.flutterBaseMethodCallHandler.uploadJournal()
        initClick()
        // Starts disabled because the field is empty; from then on, afterTextChanged keeps it in
        // step with the text, so whitespace-only input cannot be sent.
        toolbar.rightTextView.isEnabled = false //开始的时候
        content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                toolbar.rightTextView.isEnabled = p0.toString().trim().isNotEmpty()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        })
        toolbar.rightTextView.setOnClickListener {
            val text = content.text.toString()
            feedBack(text)
        }
        toolbar.setOnLeftClickListener {
            onBackPressed()
        }
        freshImage()
        AndroidUtil.showKeyBoard(content)
    }

    /**
     * Sends the text with type 1 and data "1.0"; on a successful response it shows a thank-you
     * toast and closes the screen. imgFile is not part of these params.
     */
    private fun feedBack(text: String?) {
        val params = ParamsBuilder()
                .put("type", 1)
                .put("content", text)
                .put("data", "1.0")
                .build()
        Zennelia.getInstance().user().feedback(params)
                .compose(RxUtils.applySchedulers())
                .subscribe(object : OnSimpleNonPorgressRequestCallback<Response>() {
                    override fun onResponse(response: Response) {
                        toast(R.string.thanks_feedback)
                        finish()
                    }
                })
    }

    /**
     * With no file, the view shows the camera_small placeholder; otherwise it loads the file and
     * uses the same icon as its placeholder.
     */
    private fun freshImage() {
        if (imgFile != null) {
            image.loadView(Uri.fromFile(imgFile), R.mipmap.camera_small)
        } else {
            image.setImageResource(R.mipmap.camera_small)
        }
    }

    private fun initClick() {
        image.setOnClickListener {
            showChoose()
        }
    }

    /** 删除拍摄图片 */
    private fun deleteImgFile() {
        // Clears the reference only when the file exists, so a reference to a missing file stays
        // set.
        if (imgFile != null && imgFile!!.exists()) {
            imgFile!!.delete()
            imgFile = null
        }
    }

    //选择展示
    private fun showChoose() {
        // The view and delete entries are offered only when a file exists, so indexes 2 and 3 can
        // only be chosen in that case.
        val items = if (imgFile == null || !imgFile!!.exists()) {
            arrayOf(getString(R.string.Camera), getString(R.string.Product_albumsImport))
        } else {
            arrayOf(getString(R.string.Camera), getString(R.string.Product_albumsImport), getString(R.string.public_lookOver), getString(R.string.Option_detail_delete))
        }
        AlertDialog.Builder(mContext)
                .setItems(items) { dialog, which ->
                    when (which) {
                        0 -> { //拍照
                            takePhoto = true
                            MatisseHelper.takePhoto(this@FeedbackActivity, 11111)
                        }
                        1 -> {//导入
                            takePhoto = false
                            // Uses request code 1, not 11111.
                            MatisseHelper.toMatisse(mContext, 1)
                        }
                        2 -> { //查看
                            val strings = ArrayList<String>()
                            val path = imgFile?.path
                            path?.let {
                                strings.add(it)
                            }
                            // Opens the image browser at index 0 with a list that holds only the
                            // current file's path.
                            FlutterJumpHelper.jumpImageBrowser(mContext, strings, "", 0)
                        }
                        3 -> { //删除
                            // Removes the file and then redraws the placeholder.
                            deleteImgFile()
                            freshImage()
                        }
                    }
                }
                .setNegativeButton(R.string.public_cancel, null)
                .show()
    }

    /**
     * Deletes the attached file before teardown, whether the feedback was sent or not.
     */
    override fun onDestroy() {
        deleteImgFile()
        super.onDestroy()
    }

    private fun showTipDialog() {
        androidx.appcompat.app.AlertDialog.Builder(mContext)
                .setTitle(R.string.system_quit_feedback_tips)
                .setMessage(R.string.system_quit_feedback_tips)
                .setNegativeButton(R.string.system_continue_edit, null)
                .setPositiveButton(R.string.Login_Apply_giveup) { _, _ ->
                    finish()
                }.show()
    }

    /**
     * The event's data may be null, which clears any image.
     */
    override fun onReceiveStickyEvent(eventCode: Int, baseEvent: BaseEventSticky<*>) {
        if (eventCode == Event.EVENT_SHAKE_TO_FEED_BACK) {
            imgFile = baseEvent.data as File?
        }
    }

    companion object {
        /**
         * Posts the file as a sticky event before starting the activity, so the new instance can
         * still pick it up after it is created; a null file opens feedback without an image.
         */
        @JvmStatic
        fun startFeedBackActivity(context: Context, file: File? = null) {
            RxBus.getDefault().postSticky(BaseEventSticky(Event.EVENT_SHAKE_TO_FEED_BACK, file))
            context.startActivity(Intent(context, FeedbackActivity::class.java))
        }
    }
}
