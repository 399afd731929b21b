/*
 * Gson-mapped plugin switches stored as integers; each check method treats exactly 1 as enabled,
 * so 0, 2 or any other value reads as disabled.
 */
package net.zennelia.lib.core.bean

import com.google.gson.annotations.SerializedName

data class PluginSettingCustomFunction(
        @SerializedName("sync_mode") var syncMode: Int = 0,
        @SerializedName("pay_order_show_doc") var payOrderShowDoc: Int = 0,
        @SerializedName("pay_order_show_payment_id") var payOrderShowPaymentId: Int = 0
) {
    fun isSyncModeEnable() = syncMode == 1

    //是否显示付款凭证日期
    fun isPayOrderShowDocEnable() = payOrderShowDoc == 1

    //是否显示付款凭证支付号
    fun isPayOrderShowPaymentId() = payOrderShowPaymentId == 1
}
