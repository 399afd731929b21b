/*
 * Requests runtime permissions through RxPermissions and passes the combined grant result to the
 * caller's observer. Before the request, the legacy storage permissions are replaced by the
 * granular media permissions when both the device and the app's target SDK are Android 13 or
 * newer.
 */
package com.solriro.alivideo.video.util

import android.Manifest
import android.content.Context
import android.os.Build

import androidx.fragment.app.FragmentActivity

import com.tbruyelle.rxpermissions2.RxPermissions

object RxPermissionUtil {
    fun requestPermission(
        context: Context,
        onPermissionCallback: OnPermissionCallback<Boolean>,
        vararg permissions0: String
    ) {
        // Copied into a var so the array can be swapped for the rewritten list below.
        var permissions = permissions0
        if (permissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE) ||
            permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {//Android 13+
                val applicationInfo = context.applicationInfo
                val targetSdkVersion = applicationInfo.targetSdkVersion
                // The swap happens only when the app itself targets 13 or newer; with a lower
                // target the original array is requested unchanged.
                if (targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
                    val newList = permissions.toMutableList()
                    if (newList.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        newList.remove(Manifest.permission.READ_EXTERNAL_STORAGE)
                    }
                    if (newList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        newList.remove(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    }
                    // For example, [CAMERA, READ_EXTERNAL_STORAGE] becomes [CAMERA,
                    // READ_MEDIA_IMAGES, READ_MEDIA_VIDEO, READ_MEDIA_AUDIO].
                    newList.add(Manifest.permission.READ_MEDIA_IMAGES)
                    newList.add(Manifest.permission.READ_MEDIA_VIDEO)
                    newList.add(Manifest.permission.READ_MEDIA_AUDIO)
                    permissions = newList.toTypedArray()
                }
            }
        }
        // RxPermissions needs a FragmentActivity; any other Context, such as an application
        // context, throws before anything is requested.
        val rxPermissions = if (context is FragmentActivity) {
            RxPermissions(context)
        } else {
            throw RuntimeException("RxPermissionUtil >> requestPermission >> context error")
        }
        rxPermissions.request(*permissions)
            .subscribe(onPermissionCallback)
    }
}
