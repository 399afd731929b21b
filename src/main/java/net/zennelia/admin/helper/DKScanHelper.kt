/*
 * Wraps a scan in a camera-permission request. One localized reason string is used twice: the
 * permission request shows it, and ScanWithAskPermissionListener receives it along with the
 * context and the callback that later gets the scanned text.
 */
package net.zennelia.admin.helper

import android.Manifest
import android.content.Context
import net.zennelia.admin.R
import net.zennelia.admin.util.rxUtil.RxPermissionUtil

/**
 * Scans a code with the camera once the camera permission is granted (the reason is shown first
 * when it is missing); the scanned text goes to the callback.
 */
object DKScanHelper {

    fun scanWithAskPermission(context: Context, callBack: ScanResultCallback) {
        RxPermissionUtil.requestPermissionWithReason(
            context,
            context.getString(R.string.public_permission_camera),
            ScanWithAskPermissionListener(context, callBack, context.getString(R.string.public_permission_camera)),
            Manifest.permission.CAMERA
        )
    }
}
