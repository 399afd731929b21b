/*
 * Declares one read-only Boolean property per permission switch, and nothing else. Because there
 * are only vals and no setters, callers cannot change a switch through this type; whichever
 * implementation is supplied decides each value.
 */
package net.zennelia.admin.config

/**
 * What the signed-in staff member may see and do; read afresh on every access.
 */
interface Permission {
    /**
     * A val in an interface has no backing field here, so an implementation may compute it on each
     * get.
     */
    val isAllowAccessSupplierInfo: Boolean
    val isAllowClientCash: Boolean
    val isAllowEditOrder: Boolean
    val isDeleteCustomerEnable: Boolean
    val isDeleteGoodsEnable: Boolean
    val isDeleteOrderEnable: Boolean
    val isDeletePaymentEnable: Boolean
    val isDeleteSupplierEnable: Boolean
    val isEditClientPointEnable: Boolean
    val isEditGoodsBasicEnable: Boolean
    val isEditGoodsInfo: Boolean
    val isEditGoodsStockEnable: Boolean
    val isModifyEnable: Boolean
    val isShowCustomerPhoneNumber: Boolean
    val isShowDocPrice: Boolean
    val isShowSupplierPhoneNumber: Boolean
    val isUpdateDocCTimeEnable: Boolean
    val isUpdatePaymentCTimeEnable: Boolean
    val isViewClientInfoEnable: Boolean
    val isViewCustomerTradeEnable: Boolean
    val isViewGoodsTradeRecordEnable: Boolean
}
