package net.zennelia.lib.core.bean

class CommandResponse : Response() {
    private var data: DataBean? = null
    private var debug_msg: String? = null
    fun getData(): DataBean? {
        return data
    }

    fun getDebug_msg(): String? {
        return debug_msg
    }

    /**
     * Both fields read as empty strings when the JSON omits them.
     */
    class DataBean {
        val action: String = ""
        val data: String = ""
    }

    companion object {
        const val ACTION_IMPORT_RECEIPT_ORDER = "import_receipt_order"
    }
}
