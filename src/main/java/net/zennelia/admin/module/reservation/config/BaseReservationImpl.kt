/*
 * Base configuration for reservation-style goods management screens, extended by the pre-buy and
 * pre-sell variants. It offers a single pick-date filter with no second date and no title
 * explanation. It also supplies shipped, unshipped and booked totals, a "show_finish" filter and
 * captions for the detail and related-order screens. Sort options are built in getSpannerData from
 * names returned by the overridable getSpannerStrNames, so subclasses can change labels without
 * touching sort fields.
 */
package net.zennelia.admin.module.reservation.config

import android.util.SparseArray
import net.zennelia.admin.R
import net.zennelia.admin.core.ConstantKeyManager
import net.zennelia.admin.module.reservation.BaseManageGoodsDetailActivity
import net.zennelia.admin.module.reservation.ReservationManagerCorrelationOrderActivity

abstract class BaseReservationImpl : IGoodsManage() {
    override fun getAllTimeText(): String = ConstantKeyManager.getKeyText(R.string.Order_pickDate)
    override fun getAllTimeText2(): String =""//预订不需要时间2
    override fun showSecondDateChoose(): Boolean =false
    override fun getTitleExplain(): TotalTitleExplainData? =null

    override fun getManagerTotleContent(): TotalTitleData = TotalTitleData(ConstantKeyManager.getKeyText(R.string.Order_shippedShort),
            ConstantKeyManager.getKeyText(R.string.Order_unShippedShort),
            ConstantKeyManager.getKeyText(R.string.Option_Book_book))


    /**
     * Maps six names to fields by position: 0–1 to reserve_quantity, 2–3 to shipped_quantity and
     * 4–5 to unshipped_quantity, each with value "0" then "1". An override of getSpannerStrNames
     * that returns fewer than six names makes this throw ArrayIndexOutOfBoundsException.
     */
    override fun getSpannerData(): MutableList<SpannerData> {
        val spanerData = mutableListOf<SpannerData>()
        val spanners = getSpannerStrNames()
        spanerData.add(SpannerData(spanners[0], orderFields = "reserve_quantity", value = "0"))
        spanerData.add(SpannerData(spanners[1], orderFields = "reserve_quantity", value = "1"))
        spanerData.add(SpannerData(spanners[2], orderFields = "shipped_quantity", value = "0"))
        spanerData.add(SpannerData(spanners[3], orderFields = "shipped_quantity", value = "1"))
        spanerData.add(SpannerData(spanners[4], orderFields = "unshipped_quantity", value = "0"))
        spanerData.add(SpannerData(spanners[5], orderFields = "unshipped_quantity", value = "1"))
        return spanerData
    }

    /**
     * Open hook read by getSpannerData. An override must keep six names in the same order so each
     * label stays on its intended field and direction.
     */
    open fun getSpannerStrNames(): Array<String> = arrayOf( ConstantKeyManager.getKeyText(R.string.Sort_bookMax), ConstantKeyManager.getKeyText(R.string.Sort_bookMin), ConstantKeyManager.getKeyText(R.string.Sort_shippedMax), ConstantKeyManager.getKeyText(R.string.Sort_shippedMin), ConstantKeyManager.getKeyText(R.string.Sort_unshippedMax), ConstantKeyManager.getKeyText(R.string.Sort_unshippedMin))

    //获取过滤参数对应
    override fun getFilterConfig(): ShipReceFilterConfig = ShipReceFilterConfig(addressList,true,"show_finish", R.string.SideMenu_notCompleteBookStatus, R.string.SideMenu_allBookStatus)

    /**
     * Uses fixed keys from the detail activity; the left tab shows the booked text and the right
     * tab the book-supplier client text.
     */
    override fun getGoodsDetailInitData(): SparseArray<String> = SparseArray<String>().apply {
        put(BaseManageGoodsDetailActivity.M_GOODS_DETAIL_TITLE,ConstantKeyManager.getKeyText(R.string.Option_info))
        put(BaseManageGoodsDetailActivity.M_GOODS_DETAIL_TAB_LEFT,ConstantKeyManager.getKeyText(R.string.Option_Book_book))
        put(BaseManageGoodsDetailActivity.M_GOODS_DETAIL_TAB_RIGHT, ConstantKeyManager.getKeyText(R.string.Client_bookSupplierClient))
    }

    /**
     * Only the title and the right title are set; no center title key is put.
     */
    override fun getCorrelationInitData(): SparseArray<String> = SparseArray<String>().apply {
        put(ReservationManagerCorrelationOrderActivity.RM_CORRELATION_ORDER_TITLE,ConstantKeyManager.getKeyText(R.string.Option_relatedBookOrder))
        put(ReservationManagerCorrelationOrderActivity.RM_CORRELATION_ORDER_TITLE_RIGHT, ConstantKeyManager.getKeyText(R.string.Option_Book_bookNumber))

    }
}
