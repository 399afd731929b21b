/*
 * Connects a permission request to the scanner. Once permission is granted, it starts a scan and
 * forwards the scanned data to the callback. When permission is denied, it shows the supplied hint
 * as a toast.
 */
package net.zennelia.admin.helper

import android.content.Context
import android.content.Intent

import com.solriro.zennelia.common.utils.L
import com.mpaas.aar.demo.custom.ScanHelper

import net.zennelia.admin.R
import net.zennelia.admin.util.ToastUtils
import net.zennelia.admin.util.rxUtil.PermissionAskListener

/**
 * 扫码权限请求回调
 */
class ScanWithAskPermissionListener( private val activity: Context, private val callBack: ScanResultCallback, private val storagePermissionHint: String) : PermissionAskListener {
    override fun doAfterGrand(vararg permission: String) {

        ScanHelper.getInstance().scan(activity, object : ScanHelper.ScanCallback {
            override fun onScanResult(isProcessed: Boolean, result: Intent?) {
                // An unprocessed result is dropped silently, without the failure toast.
                if (!isProcessed) {
                    return
                }
                if (result == null || result.data == null) {
                    //扫码失败
                    ToastUtils.showShort(activity, R.string.scan_failure)
                    return
                }
                L.i("扫描结果:" + result.data)
                // Only scans whose Intent carries data reach the callback, which receives the data
                // URI in string form.
                callBack.scanResult(result.data.toString())
            }
        })
    }

    override fun doAfterDenied(vararg permission: String) {
        ToastUtils.showShort(storagePermissionHint)
    }
}
