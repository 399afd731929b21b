/*
 * Carries the data for a create-customer request as a Serializable, so it can travel as an Intent
 * extra.
 */
package net.zennelia.lib.core.bean.intent

import java.io.Serializable

/**
 * 创建客户的 Intent 请求参数数据类
 */
data class CustomerCreateIntentData(

    /**
     * 来源
     * @see [FROM_RECEIPT]
     * @see [FROM_BHB]
     */
    var clientFrom: String,

    var name: String,

    var phone: String,

    var authId: Long? = null,

    var staffId: Long? = null,

    var birthDay: String? = null,
) : Serializable {
    /**
     * Each source name has a numeric key; nothing here maps one to the other, so callers must keep
     * each pair together.
     */
    companion object{
        const val FROM_RECEIPT = "receipt"
        const val FROM_RECEIPT_KEY = 200003

        const val FROM_BHB = "buhuobao"
        const val FROM_BHB_KEY = 200002
    }
}
