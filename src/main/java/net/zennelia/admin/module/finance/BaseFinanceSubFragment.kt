/*
 * Supplies default toolbar behaviour for finance sub-screens. Batch is offered and enters edit
 * mode, while the other batch actions and supplier declaration stay hidden and do nothing until a
 * subclass overrides them.
 */
package net.zennelia.admin.module.finance

import net.zennelia.admin.base.IPresenter
import net.zennelia.admin.base.MvpBaseFragment

abstract class BaseFinanceSubFragment<T : IPresenter<*>> : MvpBaseFragment<T>(), FinanceSubInterface {

    open override fun isShowBatch(): Boolean {
        // With zero results, for example an empty search, batch is hidden.
        return resultSize > 0
    }

    open override fun isShowSupplierDeclaration(): Boolean {
        return false
    }

    open override fun batch() {
        // Batch does no work itself; it only turns on edit mode.
        changeEditMode(true)
    }

    open override fun batchDeleteSaleOrderUnShipProduct() {

    }

    open override fun isShowBatchDeleteSaleOrderUnShipProduct(): Boolean {
        return false
    }

    open override fun isShowBatchCompletePreSale(): Boolean {
        return false
    }

    open override fun batchCompletePreSale() {
    }

    open override fun batchUpdateCreateTimeClick() {
    }

    open override fun isShowBatchUpdateCreateTime(): Boolean {
        return false
    }
}
