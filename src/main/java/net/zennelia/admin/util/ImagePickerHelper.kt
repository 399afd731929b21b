/*
 * Requests storage permission only when the given picker manager reports that it needs it, then
 * starts image picking with the caller's single or multiple choice. Picking runs either directly
 * or from the grant callback, so it never starts before a required grant, and a denial leaves
 * nothing started.
 */
package net.zennelia.admin.util

import android.Manifest
import android.content.Context
import net.zennelia.admin.R
import net.zennelia.admin.util.rxUtil.PermissionAskListener
import net.zennelia.admin.util.rxUtil.RxPermissionUtil

/**
 * 图片选择辅助类 - 封装权限处理逻辑
 */
object ImagePickerHelper {
    
    /**
     * 检查权限并开始选择图片（一站式解决方案）
     */
    fun requestPermissionAndPickImages(
        context: Context,
        imagePickerManager: SmartImagePickerManager,
        allowMultiple: Boolean = true
    ) {
        // The branch is decided by the manager's needsPermission, not by needsMediaPermissions in
        // this object.
        if (imagePickerManager.needsPermission()) {
            // 需要权限，先申请权限
            RxPermissionUtil.requestPermissionWithReason(
                context, 
                context.getString(R.string.public_permission_storage),
                object : PermissionAskListener {
                    override fun doAfterGrand(vararg permission: String) {
                        // 权限授予后开始选择图片
                        imagePickerManager.pickImages(allowMultiple)
                    }

                    override fun doAfterDenied(vararg permission: String) {
                    }
                },
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        } else {
            // 不需要权限，直接选择图片
            imagePickerManager.pickImages(allowMultiple)
        }
    }
    
    /**
     * 检查是否需要媒体权限
     */
    fun needsMediaPermissions(): Boolean {
        // Returns the inverse of PhotoPickerUtil.shouldUsePhotoPicker, so it is false only for the
        // foreign app type on Android 13 or later.
        return PhotoPickerUtil.needsMediaPermissions()
    }
}
