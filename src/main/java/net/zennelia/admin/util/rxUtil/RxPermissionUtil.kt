/*
 * Requests Android runtime permissions through RxPermissions and sends users to the all-files
 * access screen. requestPermissionWithReason is the main path. On API 33 and above it strips the
 * two external storage permissions. It then checks what is already granted, shows the reason
 * dialog only when something is missing, and reports the result to a PermissionAskListener. It
 * stores its context in mContext, which showMessageOKCancel reads, so that dialog only works after
 * requestPermissionWithReason has set it. checkAndRequestExternalStorageIfNeed and goSystemSetting
 * return false at once when AppTypeUtils.isForeign() is true; otherwise they act only on API 30
 * and above while the app lacks all-files access.
 */
package net.zennelia.admin.util.rxUtil

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.solriro.zennelia.common.utils.L
import com.solriro.zennelia.common.utils.ToastUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import java.lang.ref.WeakReference
import net.zennelia.admin.AppTypeUtils
import net.zennelia.admin.R
import net.zennelia.admin.base.callback.OnPermissionCallback

object RxPermissionUtil {

    /**
     * Lateinit, so reading it before requestPermissionWithReason runs throws; being weak, get()
     * may return null once the context is collected.
     */
    private lateinit var mContext: WeakReference<Context>

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private fun getActivity(obj: Any): Activity? {
        return if (obj is Activity) {
            obj
        } else if (obj is Fragment) {
            obj.activity
        } else if (obj is android.app.Fragment) {
            obj.activity
        } else {
            null
        }
    }

    /**
     * True only if every listed permission is granted; with no permissions the loop is skipped and
     * the result is true.
     */
    fun hasPermissions(context: Context, vararg perms: String): Boolean {
        for (perm in perms) {
            val res: Int = ContextCompat.checkSelfPermission(context, perm)
            if (res != PackageManager.PERMISSION_GRANTED) {
                // 只要有一个权限没有被授予, 则直接返回 false
                return false
            }
        }
        return true
    }

    /**
     * Android 13(API 33) 及以上，申请相机权限时将存储权限在运行时权限中过滤掉
     */
    private fun normalizePermissionsForRuntime(vararg permissions: String): Array<String> {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return arrayOf(*permissions)
        val neededPermission: MutableList<String> = arrayOf(*permissions).toMutableList()
        if (neededPermission.contains(Manifest.permission.CAMERA)) {
            neededPermission.remove(Manifest.permission.READ_EXTERNAL_STORAGE)
            neededPermission.remove(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        return neededPermission.toTypedArray()
    }

    /**
     * Android 13(API 33) 及以上，存储权限在运行时授权过程不太一样，这里先过滤掉存储相关的权限
     *
     * 存储权限包括 [android.Manifest.permission.READ_EXTERNAL_STORAGE] 和 [android.Manifest.permission.WRITE_EXTERNAL_STORAGE]
     */
    private fun normalizeStoragePermissionsForAndroid13(vararg permissions: String): Array<String> {
        // Below API 33 the list is copied unchanged; on API 33, [CAMERA, READ_EXTERNAL_STORAGE]
        // becomes [CAMERA], keeping the order of the rest.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return arrayOf(*permissions)

        val neededPermission: MutableList<String> = mutableListOf()
        permissions.forEach {
            if (it != Manifest.permission.READ_EXTERNAL_STORAGE && it != Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                neededPermission.add(it)
            }
        }
        return neededPermission.toTypedArray()
    }

    /**
     * Needs mContext to still hold an Activity or fragment, or a non-null assertion throws; Cancel
     * has no listener, so the dialog just closes and nothing is reported.
     */
    private fun showMessageOKCancel(message: CharSequence, okListener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(getActivity(mContext.get()!!)!!)
                .setMessage(message)
                .setPositiveButton(R.string.public_OK, okListener)
                .setNegativeButton(R.string.public_cancel, null)
                .create()
                .show()
    }

    /**
     * 检查并直接跳到系统存储权限设置界面
     */
    fun checkAndRequestExternalStorageIfNeed(context: Context): Boolean {
        // 国内版需要存储权限，海外版不需要
        if (AppTypeUtils.isForeign()) return false

        // Android 11 及以上手机，需要申请所有文件访问权限
        if (isNeedRequestExternalStorage()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                return false
            }
            // Android 11 及以上，外部存储管理权限需要用户手动授予
            AlertDialog.Builder(context)
                    .setMessage(context.getString(R.string.public_permission_storage))
                    .setPositiveButton(R.string.public_OK) { _, _ ->
                        goSystemSetting(context)
                    }
                    .setNegativeButton(R.string.public_cancel, null)
                    .create()
                    .show()
            // True means the explanation dialog was shown, not that access was granted; this
            // method never learns the settings outcome.
            return true
        }
        // False when the app already manages external storage or the device is below API 30.
        return false
    }

    /**
     * 跳转系统权限设置页面
     */
    fun goSystemSetting(context: Context): Boolean {
        // 海外版不需要存储权限，不用跳转系统权限设置界面
        if (AppTypeUtils.isForeign()) return false

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            // The package URI targets this app's own entry on the all-files access screen.
            val uri: Uri = Uri.parse("package:${context.packageName}")

            val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
            intent.data = uri

            // 部分机型可能没有 ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION ，跳转到文件读写权限
            val intentForGallery = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)

            // If no activity handles the app-specific action, the general list is opened instead;
            // if that is missing too, ActivityNotFoundException reaches the caller.
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                context.startActivity(intentForGallery)
            }
            // True means a settings screen was started, not that access was granted; otherwise
            // nothing is launched.
            return true
        }
        return false
    }

    /**
     * 是否需要申请 MANAGE_EXTERNAL_STORAGE 权限
     */
    fun isNeedRequestExternalStorage(): Boolean {
        // Unlike the two methods above, this does not check the app type.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()
    }

    @RequiresApi(Build.VERSION_CODES.R)
    fun requestExternalStorage(context: Context) {
        // Opens the general all-files access list, not this app's page; callers must ensure API 30
        // as the annotation requires.
        val intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
        context.startActivity(intent)
    }

    /**
     * @param context               上下文，必须是 FragmentActivity
     * @param onPermissionCallback  申请结果的回调处理
     * @param permissions          需要申请的权限
     */
    fun requestPermission(context: Any, onPermissionCallback: OnPermissionCallback<Boolean>, vararg permissions: String) {
        // Only a FragmentActivity is accepted; any other object, even a fragment, throws.
        if (context is FragmentActivity) {
            val rxPermissions = RxPermissions(context)
            // RxPermissions.request emits a single Boolean, true only when all permissions are
            // granted, and passes it to the callback.
            rxPermissions.request(*permissions).subscribe(onPermissionCallback)
        } else {
            throw RuntimeException("RxPermissionUtil >> requestPermission >> context error")
        }
    }

    /**
     * @param reason 申请权限原因（给用户看的）
     * @param permissionAskListener 申请结果回调
     * @param permissions 需要申请的权限
     */
    fun requestPermissionWithReason(context: Context,
                                    reason: String,
                                    permissionAskListener: PermissionAskListener,
                                    vararg permissions: String) {
        // Overwrites any earlier call's context; the check below and showMessageOKCancel read it.
        mContext = WeakReference(context)

        // 存储权限可能会在运行时去除，放在需要申请的权限中一并处理
        var permissionsToRequest = permissions
        // Storage permissions are filtered only on API 33 and above, and only when one of them is
        // present.
        if ((permissionsToRequest.contains(Manifest.permission.READ_EXTERNAL_STORAGE) || permissionsToRequest.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13 以上，存储权限不在应用内申请授权
            val neededPermissions = normalizeStoragePermissionsForAndroid13(*permissionsToRequest)
            // If only storage permissions were asked for, nothing is requested and the original
            // list is reported as granted: [WRITE_EXTERNAL_STORAGE] on API 33 goes straight to
            // doAfterGrand.
            if (neededPermissions.isEmpty()) {
                permissionAskListener.doAfterGrand(*permissionsToRequest)
                return
            }
            // From here callbacks receive the reduced list, so [CAMERA, READ_EXTERNAL_STORAGE]
            // reports just [CAMERA].
            permissionsToRequest = neededPermissions
        }

        // When everything is already held, the request runs without the reason dialog and
        // RxPermissions answers true without prompting.
        if (hasPermissions(mContext.get()!!, *permissionsToRequest)) {
            // Anything other than a FragmentActivity only logs an error, and neither listener
            // callback fires.
            if (context is FragmentActivity) {
                val rxPermissions = RxPermissions(context)
                rxPermissions.request(*permissionsToRequest).subscribe(object : OnPermissionCallback<Boolean>() {
                    override fun onResponse(response: Boolean) {
                        if (response) {
                            permissionAskListener.doAfterGrand(*permissionsToRequest)
                        } else {
                            permissionAskListener.doAfterDenied(*permissionsToRequest)
                        }
                    }

                })
            } else {
                L.e("不支持的参数类型")
            }
        } else {
            // Some permission is missing, so the reason is shown first and the request starts only
            // after OK; Cancel ends the flow with no callback.
            showMessageOKCancel(reason) { _, _ ->
                if (context is FragmentActivity) {
                    val rxPermissions = RxPermissions(context)
                    rxPermissions.request(*permissionsToRequest).subscribe(object : OnPermissionCallback<Boolean>() {
                        override fun onResponse(response: Boolean) {
                            if (response) {
                                permissionAskListener.doAfterGrand(*permissionsToRequest)
                            } else {
                                // The no-permission toast appears only on this path, not when a
                                // denial follows the direct request above.
                                ToastUtils.showShort(context, context.getString(R.string.no_permission))
                                permissionAskListener.doAfterDenied(*permissionsToRequest)
                            }
                        }
                    })
                } else {
                    L.e("不支持的参数类型")
                }
            }
        }
    }
}
