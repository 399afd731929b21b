package net.zennelia.admin.config.inter

/**
 * Every setting is a plain Boolean with no default here, so each implementer must answer all four.
 */
interface ConfigInter {
    /**
     * 退货商品是否进入进销存计算
     */
    val isReturnedItemsDeduction: Boolean

    /**
     * true 客户管理  客户资料  客户进货历史信息 如果属于  退货 单，则显示其他 进货单 信息  x1
     * false   客户管理  客户资料  客户进货历史信息 如果属于  退货 单，  货品信息通过除以-1 显示
     *
     */
    val isOrderListNumShowX1: Boolean


    /**
     * 修改订单日期 是否修改相应收款单日期
     */
    val isUpdatePaymentCTimeIfDocCTimeChange: Boolean

    /**
     * 客户配货历史 配货单是否 显示回货
     */
    val isClientShippingHistoryShowReturn: Boolean
}
