/*
 * Command response in which data holds an action name and its string payload,
 * ACTION_IMPORT_RECEIPT_ORDER names one known action, and debug_msg is exposed read-only through
 * getDebug_msg.
 */
package net.zennelia.lib.core.bean

import com.google.gson.annotations.SerializedName

class CommandResponse : Response() {
    var data: DataBean? = null
    private var debug_msg: String? = null

    fun getDebug_msg(): String? {
        return debug_msg
    }

    class DataBean {
        val action: String = ""
        @SerializedName("data")
        private val dataValue: String = ""

        fun getData(): String = dataValue
    }

    companion object {
        const val ACTION_IMPORT_RECEIPT_ORDER = "import_receipt_order"
    }
}
