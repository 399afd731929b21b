/*
 * Holds the account data stored under the ACCOUNT_DATA key and can blank the stored deletion
 * password.
 */
package com.solriro.common.gmbase.bean

import net.selderix.mcxd.gmbase.bean.GMBaseObject

/**
 *
 * 账户信息
 *
 */
class AccountDataObject : GMBaseObject<String>("account_data_object") {
    /**
     * 清空存储的密码
     */
    fun clearPassword() {
        set(SECURITY_DEL_PASSWORD, "")
    }

    companion object {
        /**
         * clearPassword sets this key to an empty string rather than removing it.
         */
        const val SECURITY_DEL_PASSWORD = "security_del_password"
        const val DELETE_GOODS_NEED_PASSCODE = "delete_goods_need_passcode"
        const val DELETE_PAYMENT_NEED_PASSCODE = "delete_payment_need_passcode"
    }

}
