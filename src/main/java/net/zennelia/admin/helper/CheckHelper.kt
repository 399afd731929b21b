/*
 * Gates access to supplier information on a permission flag from the config center. The outcome
 * goes to an optional listener, and a denial also shows a warning dialog even when no listener is
 * given.
 */
package net.zennelia.admin.helper

import android.content.Context

import net.zennelia.admin.config.ConfigCenterManager

class CheckHelper {
    fun checkAllowAccessSupplierInfo(context: Context, checkListener: CheckListener?) {
        if (ConfigCenterManager.permission.isAllowAccessSupplierInfo) {
            //允许查看供应商
            checkListener?.checkResult(true)
            return
        }
        checkListener?.checkResult(false)
        DialogHelper().showNotAccessSupplierInfoWarningDialog(context)
    }
}
