/*
 * Adapts the reservation configuration for pre-sale screens by swapping text. It replaces the date
 * caption, the total titles, the sort names, the filter labels and the captions of the goods
 * detail and related-order screens. Sort fields, the hidden second date and the "show_finish"
 * filter key stay as BaseReservationImpl defines them, so only wording and label resources differ
 * here.
 */
package net.zennelia.admin.module.reservation.config

import android.util.SparseArray
import net.zennelia.admin.R
import net.zennelia.admin.core.ConstantKeyManager
import net.zennelia.admin.module.reservation.BaseManageGoodsDetailActivity
import net.zennelia.admin.module.reservation.ReservationManagerCorrelationOrderActivity

abstract class BasePreSellImpl : BaseReservationImpl() {
    override fun getAllTimeText(): String = ConstantKeyManager.getKeyText(R.string.Option_delivery_presaleDate)

    override fun getAllTimeText2(): String =""//预售不需要时间2

    override fun showSecondDateChoose(): Boolean =false

    override fun getManagerTotleContent(): TotalTitleData =TotalTitleData(ConstantKeyManager.getKeyText(R.string.Order_shippedShort),
            ConstantKeyManager.getKeyText(R.string.Order_unShippedShort),
            ConstantKeyManager.getKeyText(R.string.Product_presaleNumber))


    /**
     * BaseReservationImpl.getSpannerData reads these by index: 0–1 go to reserve_quantity, 2–3 to
     * shipped_quantity and 4–5 to unshipped_quantity. The array must keep six entries in this
     * order, or a label lands on the wrong field or the indexing throws.
     */
    override fun getSpannerStrNames(): Array<String> = arrayOf( ConstantKeyManager.getKeyText(R.string.Product_presaleMost), ConstantKeyManager.getKeyText(R.string.Sort_presaleMin), ConstantKeyManager.getKeyText(R.string.Sort_shippedMax), ConstantKeyManager.getKeyText(R.string.Sort_shippedMin), ConstantKeyManager.getKeyText(R.string.Sort_unshippedMax), ConstantKeyManager.getKeyText(R.string.Sort_unshippedMin))

    /**
     * Uses the same filter key as the base reservation filter; only the two label resources for
     * the unfinished and finished states change.
     */
    override fun getFilterConfig(): ShipReceFilterConfig = ShipReceFilterConfig(addressList,true,"show_finish",R.string.no_completed_pre_sell, R.string.completed_pre_sell)

    override fun getTitleExplain(): TotalTitleExplainData? =null

    /**
     * Fills the same three detail keys as the base, with pre-sale wording on the left tab and the
     * right tab.
     */
    override fun getGoodsDetailInitData(): SparseArray<String> = SparseArray<String>().apply {
        put(BaseManageGoodsDetailActivity.M_GOODS_DETAIL_TITLE,ConstantKeyManager.getKeyText(R.string.Option_info))
        put(BaseManageGoodsDetailActivity.M_GOODS_DETAIL_TAB_LEFT,ConstantKeyManager.getKeyText(R.string.Product_presaleNumber))
        put(BaseManageGoodsDetailActivity.M_GOODS_DETAIL_TAB_RIGHT,ConstantKeyManager.getKeyText(R.string.Client_presell))
    }

    /**
     * Only the title and the right title are set; no center title key is put, unlike the receive
     * and shipping variants.
     */
    override fun getCorrelationInitData(): SparseArray<String> = SparseArray<String>().apply {
        put(ReservationManagerCorrelationOrderActivity.RM_CORRELATION_ORDER_TITLE,ConstantKeyManager.getKeyText(R.string.Option_relatedPresaleOrder))
        put(ReservationManagerCorrelationOrderActivity.RM_CORRELATION_ORDER_TITLE_RIGHT, ConstantKeyManager.getKeyText(R.string.Option_Book_presaleNumber))

    }
}
