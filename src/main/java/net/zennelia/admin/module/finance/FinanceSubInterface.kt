/*
 * Declares what a finance sub-screen must give its host: a title, toolbar actions, show-or-hide
 * checks for the optional actions, and the edit-mode and batch-delete hooks.
 */
package net.zennelia.admin.module.finance

interface FinanceSubInterface {
    fun title(): String
    fun print()
    fun declaration()
    fun search()
    fun batch()
    fun batchDeleteSaleOrderUnShipProduct()
    fun batchCompletePreSale()
    fun batchUpdateCreateTimeClick()

    fun isShowBatch(): Boolean
    fun isShowSupplierDeclaration(): Boolean
    fun isShowBatchDeleteSaleOrderUnShipProduct(): Boolean
    fun isShowBatchCompletePreSale(): Boolean
    fun isShowBatchUpdateCreateTime(): Boolean

    val resultSize: Int
    /**
     * Edit mode is on for true and off for false; the base fragment's batch() calls this with
     * true.
     */
    fun changeEditMode(isEditMode: Boolean)


    fun getMultiEditNum(): Int

    fun getDeleteMark(): String
    fun getDeleteTip(): String
    fun getMCDeleteTip(): String

    fun batchDeleteClick(restore: Int)

}
