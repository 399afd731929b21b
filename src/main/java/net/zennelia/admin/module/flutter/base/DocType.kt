/*
 * Names the document detail page types by the string exchanged with Flutter. msg holds that
 * string, and getDocDetailType maps it back to the constant. The settlement variants have their
 * own strings, separate from SettlementDocDetail.
 */
package net.zennelia.admin.module.flutter.base

/************************************
 *@Description : 单据类型
 *************************************/
enum class DocType(val msg: String) {
    // 只读
    SaleDocDetail("saleDocDetail"), //销售单
    PurchaseDocDetail("purchaseDocDetail"),  //采购单
    TransferDocDetail("transferDocDetail"),  //调拨单
    DeliveryDocDetail("deliveryDocDetail"),  //送货单
    ReceiveDocDetail("receiveDocDetail"),    //进货单
    InventoryDocDetail("inventoryDocDetail"),  //盘点单

    // 新版本详情页
    ExpenditureDocDetail("expenditureDocDetail"), // 收支单
    SettlementDocDetail("settlementDocDetail"),   // 结算单
    RetailDocDetail("retailDocDetail"),           // 快速零售单
    ReserveDocDetail("reserveDocDetail"),         // 备货单
    FlowDocDetail("flowDocDetail"),               // 创建流水单


    // 结算收支详情
    SaleSettlementDocDetail("saleSettlementDocDetail"),           // 销售收支(要的是结算key)
    PurchaseSettlementDocDetail("purchaseSettlementDocDetail"),   // 采购收支(要的是结算key)
    ;

    companion object {
        /**
         * Each branch compares against a constant's own msg, so every string is written only once,
         * in the enum entry. For example, "flowDocDetail" gives FlowDocDetail. Strings that are
         * unknown or differ in case throw IllegalArgumentException, so a new constant also needs a
         * branch here.
         */
        fun getDocDetailType(type: String): DocType {
            return when (type) {
                SaleDocDetail.msg -> SaleDocDetail
                PurchaseDocDetail.msg -> PurchaseDocDetail
                TransferDocDetail.msg -> TransferDocDetail
                DeliveryDocDetail.msg -> DeliveryDocDetail
                ReceiveDocDetail.msg -> ReceiveDocDetail
                InventoryDocDetail.msg -> InventoryDocDetail
                ExpenditureDocDetail.msg -> ExpenditureDocDetail
                SettlementDocDetail.msg -> SettlementDocDetail
                RetailDocDetail.msg -> RetailDocDetail
                ReserveDocDetail.msg -> ReserveDocDetail
                FlowDocDetail.msg -> FlowDocDetail
                SaleSettlementDocDetail.msg -> SaleSettlementDocDetail
                PurchaseSettlementDocDetail.msg -> PurchaseSettlementDocDetail
                else -> throw IllegalArgumentException("请检查 Flutter 协议")
            }

        }
    }

}
