/*
 * Names the actions a document detail page can request, each with a protocol string; getDocAction
 * turns a string back into its constant.
 */
package net.zennelia.admin.module.flutter.base

/************************************
 *@Description : 单据的详情操作事件
 *********************************/
enum class DocAction(action: String) {
    Edit("edit"),  //编辑
    Print("print"),  //打印
    Duplicate("duplicate"),  //复制单据
    Invalid("invalid"),  //作废
    Revalidate("revalidate"),  //恢复单据 (作废的单据恢复)
    Delete("delete"),  //删除单据
    Share("share"),  //分享详情页链接
    PartDelivery("partDelivery"),  //部分发货
    TransportMethod("transportMethod"),  //更新物流方式
    Cash("cash"),  //收款
    ;

    companion object {
        /**
         * The match is exact and case-sensitive: "edit" gives Edit, but "Edit" throws
         * IllegalArgumentException.
         */
        fun getDocAction(doc: String): DocAction {
            return when (doc) {
                "edit" -> Edit
                "print" -> Print
                "share" -> Share
                "duplicate" -> Duplicate
                "invalid" -> Invalid
                "revalidate" -> Revalidate
                "delete" -> Delete
                "transportMethod" -> TransportMethod
                "partDelivery" -> PartDelivery
                "cash" -> Cash
                else -> throw IllegalArgumentException("请检查 Flutter 协议")
            }
        }
    }


}
