/*
 * Activity that builds a SmartImagePickerManager in onCreate and shows two ways to start picking:
 * handing permission handling to ImagePickerHelper, or requesting permission inline with its own
 * reason text, permission pair and denial message. Both paths end in pickImages on the manager.
 * The manager's callback passes the chosen URIs to handleSelectedImages, which only prints them.
 */
package net.zennelia.admin.util

import android.Manifest
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import net.zennelia.admin.util.rxUtil.PermissionAskListener
import net.zennelia.admin.util.rxUtil.RxPermissionUtil

/**
 * 图片选择迁移示例类
 * 
 * 展示从旧的权限处理方式迁移到新的自动化权限处理的最佳实践
 */
class ImagePickerMigrationExample : FragmentActivity() {

    /**
     * Assigned in onCreate; calling either picking method before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var imagePickerManager: SmartImagePickerManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // 创建智能图片选择管理器
        imagePickerManager = SmartImagePickerManager(this) { uris ->
            handleSelectedImages(uris)
        }
    }

    /**
     * ✅ 推荐：新的自动化权限处理方式
     */
    fun newWayRecommended() {
        // 使用辅助类一站式解决，自动处理权限
        ImagePickerHelper.requestPermissionAndPickImages(
            this,
            imagePickerManager,
            allowMultiple = true
        )
    }

    /**
     * ⚠️  旧方式：手动权限处理
     */
    fun manualControlWay() {
        // Same branch as ImagePickerHelper, but here the denial callback shows a message, and the
        // permissions asked are READ_EXTERNAL_STORAGE with READ_MEDIA_IMAGES instead of the read
        // and write storage pair.
        if (imagePickerManager.needsPermission()) {
            RxPermissionUtil.requestPermissionWithReason(
                this,
                "需要访问相册来选择商品图片",
                object : PermissionAskListener {
                    override fun doAfterGrand(vararg permission: String) {
                        imagePickerManager.pickImages(allowMultiple = true)
                    }

                    override fun doAfterDenied(vararg permission: String) {
                        // 处理权限被拒绝的情况
                        showPermissionDeniedMessage()
                    }
                },
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES
            )
        } else {
            // 不需要权限，直接选择
            imagePickerManager.pickImages(allowMultiple = true)
        }
    }

    /**
     * An empty list prints nothing.
     */
    private fun handleSelectedImages(uris: List<Uri>) {
        // 处理选择的图片
        uris.forEach { uri ->
            // 处理单个图片URI
            println("Selected image: $uri")
        }
    }

    private fun showPermissionDeniedMessage() {
        // 显示权限被拒绝的消息
        println("权限被拒绝，无法选择图片")
    }
}
