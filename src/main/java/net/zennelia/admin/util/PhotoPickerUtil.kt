/*
 * Decides from app type and SDK level whether media permissions are needed, and builds the system
 * chooser flow for picking images. createImagePicker registers a result launcher that turns the
 * returned Intent into a URI list. pickImages and pickImagesWithMimeTypes then launch that
 * launcher with an ACTION_GET_CONTENT chooser, so a launcher must be registered before either of
 * them runs.
 */
package net.zennelia.admin.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import net.zennelia.admin.AppTypeUtils

/**
 * 图片选择工具类
 * 海外版 Android 13+ 不需要媒体读取权限，其余情况需要
 */
object PhotoPickerUtil {

    /**
     * 判断当前是否应该使用Photo Picker
     * 仅海外版且 Android 13+ 时使用
     */
    fun shouldUsePhotoPicker(): Boolean {
        // TIRAMISU is API level 33, and both conditions must hold.
        return AppTypeUtils.isForeign() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
    }

    /**
     * 检查是否需要请求媒体读取权限
     * 不使用Photo Picker时需要权限
     */
    fun needsMediaPermissions(): Boolean {
        return !shouldUsePhotoPicker()
    }

    /**
     * 创建适配的图片选择器
     */
    fun createImagePicker(
        activity: FragmentActivity,
        onResult: (List<Uri>) -> Unit
    ): ActivityResultLauncher<Intent> {

        // registerForActivityResult must be called before the activity reaches STARTED, for
        // example in onCreate, or AndroidX throws IllegalStateException.
        return activity.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Any result other than RESULT_OK, including a cancel, skips onResult entirely. An
                // OK result with no data still calls onResult with an empty list.
                val uris = mutableListOf<Uri>()
                // ClipData takes priority: a multi-select result reads every item, and the single
                // data URI is used only when no ClipData is present.
                result.data?.let { intent ->
                    if (intent.clipData != null) {
                        // 多选
                        for (i in 0 until intent.clipData!!.itemCount) {
                            uris.add(intent.clipData!!.getItemAt(i).uri)
                        }
                    } else if (intent.data != null) {
                        // 单选
                        uris.add(intent.data!!)
                    }
                }
                onResult(uris)
            }
        }
    }

    /**
     * 启动图片选择器
     */
    fun pickImages(launcher: ActivityResultLauncher<Intent>, allowMultiple: Boolean = true) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        if (allowMultiple) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }
        launcher.launch(Intent.createChooser(intent, ""))
    }

    /**
     * 启动多选图片选择器（支持更多格式筛选）
     */
    fun pickImagesWithMimeTypes(
        launcher: ActivityResultLauncher<Intent>,
        allowMultiple: Boolean = true,
        mimeTypes: Array<String> = arrayOf("image/*")
    ) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        // The wildcard type lets EXTRA_MIME_TYPES do the narrowing, so arrayOf("image/png",
        // "image/jpeg") limits the chooser to those two types.
        intent.type = "*/*"
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        if (allowMultiple) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }
        launcher.launch(Intent.createChooser(intent, "选择图片"))
    }
}
