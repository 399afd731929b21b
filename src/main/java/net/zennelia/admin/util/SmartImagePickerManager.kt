/*
 * Wraps PhotoPickerUtil so that a screen can pick images and receive the chosen Uris in onResult.
 * The launcher is made once, when the manager is built, and both pick methods reuse it.
 */
package net.zennelia.admin.util

import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity

/**
 * Filename : net.zennelia.admin.util
 * Description: 智能图片选择管理器
 * 简化图片选择的回调处理
 */
class SmartImagePickerManager(
    activity: FragmentActivity,
    private val onResult: (List<Uri>) -> Unit
) {
    
    /**
     * onResult is passed in here, so every pick made through this manager reports to the callback
     * given at construction.
     */
    private val imageLauncher: ActivityResultLauncher<Intent> = 
        PhotoPickerUtil.createImagePicker(activity, onResult)
    
    /**
     * 是否需要权限
     */
    fun needsPermission(): Boolean = PhotoPickerUtil.needsMediaPermissions()
    
    /**
     * 开始图片选择流程
     */
    fun pickImages(allowMultiple: Boolean = true) {
        PhotoPickerUtil.pickImages(imageLauncher, allowMultiple)
    }
    
    /**
     * 快速选择图片（带MIME类型过滤）
     */
    fun pickImagesWithMimeTypes(
        allowMultiple: Boolean = true, 
        mimeTypes: Array<String> = arrayOf("image/*")
    ) {
        PhotoPickerUtil.pickImagesWithMimeTypes(imageLauncher, allowMultiple, mimeTypes)
    }
}
