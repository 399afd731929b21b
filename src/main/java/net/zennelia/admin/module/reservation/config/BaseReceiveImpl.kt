/*
 * Supplies labels, sort options and screen captions for goods-receiving management, and derives
 * directly from IGoodsManage rather than from the reservation base. Two date filters are shown:
 * the order date and the receive date. When the mutable-stock plugin setting exists and reports
 * part shipping enabled, the total titles and the stock sort names switch to on-way and in-store
 * wording. The sort fields stay identical in both cases, and the detail and related-order captions
 * are fixed text.
 */
package net.zennelia.admin.module.reservation.config

import android.util.SparseArray
import net.zennelia.admin.R
import net.zennelia.admin.core.ConstantKeyManager
import net.zennelia.admin.core.PluginManager
import net.zennelia.admin.module.reservation.BaseManageGoodsDetailActivity
import net.zennelia.admin.module.reservation.ReservationManagerCorrelationOrderActivity

abstract class BaseReceiveImpl : IGoodsManage() {

    override fun getAllTimeText(): String = ConstantKeyManager.getKeyText(R.string.order_date)

    override fun getAllTimeText2(): String=ConstantKeyManager.getKeyText(R.string.receive_date)

    override fun showSecondDateChoose(): Boolean =true

    /**
     * Starts with the plain titles and overwrites the left and right titles only when the plugin
     * setting is non-null and part shipping is on; a null setting keeps the defaults. For example,
     * with part shipping on, the left title becomes the not-received text followed by the on-way
     * text in parentheses.
     */
    override fun getManagerTotleContent(): TotalTitleData {
        var leftTitle = ConstantKeyManager.getKeyText(R.string.Order_notRecieveShort)
        var rightTitle = ConstantKeyManager.getKeyText(R.string.Product_stock)
        PluginManager.getMutableStockPluginSetting()?.apply {
            if (isPartShippingEanble()){
                leftTitle = String.format("%s(%s)",ConstantKeyManager.getKeyText(R.string.Order_notRecieveShort),ConstantKeyManager.getKeyText(R.string.Product_onway))
                rightTitle = ConstantKeyManager.getKeyText(R.string.Product_instoreStockNumber)
            }
        }
        return TotalTitleData(ConstantKeyManager.getKeyText(R.string.Order_recieveShort), leftTitle, rightTitle)
    }

    /**
     * Builds six sort entries by index from whichever name array is chosen. Both arrays hold
     * exactly six names in the same order, so the index mapping below is valid for either one.
     */
    override fun getSpannerData(): MutableList<SpannerData> {
        val spanerData = mutableListOf<SpannerData>()
        var spanners = arrayOf(
                ConstantKeyManager.getKeyText(R.string.Product_stockUp),
                ConstantKeyManager.getKeyText(R.string.Product_stockLeast), ConstantKeyManager.getKeyText(R.string.Sort_receivedMax), ConstantKeyManager.getKeyText(R.string.Sort_receivedMin), ConstantKeyManager.getKeyText(R.string.Sort_unreceivedMax), ConstantKeyManager.getKeyText(R.string.Sort_unreceivedMin))
        PluginManager.getMutableStockPluginSetting()?.apply {
            if (isPartShippingEanble()){
                spanners = arrayOf(
                        ConstantKeyManager.getKeyText(R.string.Product_instoreStockNumberMost),
                        ConstantKeyManager.getKeyText(R.string.Product_storeLeast), ConstantKeyManager.getKeyText(R.string.Sort_receivedMax), ConstantKeyManager.getKeyText(R.string.Sort_receivedMin), ConstantKeyManager.getKeyText(R.string.Sort_unreceivedMax), ConstantKeyManager.getKeyText(R.string.Sort_unreceivedMin))
            }
        }

        // Indexes 0–1 sort on one_num, 2–3 on shipped_quantity and 4–5 on unshipped_quantity, each
        // pair with value "0" then "1". The received and unreceived names therefore sort on the
        // shipped and unshipped fields.
        spanerData.add(SpannerData(spanners[0], orderFields = "one_num", value = "0"))
        spanerData.add(SpannerData(spanners[1], orderFields = "one_num", value = "1"))
        spanerData.add(SpannerData(spanners[2], orderFields = "shipped_quantity", value = "0"))
        spanerData.add(SpannerData(spanners[3], orderFields = "shipped_quantity", value = "1"))
        spanerData.add(SpannerData(spanners[4], orderFields = "unshipped_quantity", value = "0"))
        spanerData.add(SpannerData(spanners[5], orderFields = "unshipped_quantity", value = "1"))
        return spanerData
    }


    /**
     * Only the middle total carries an explanation; the outer two are empty strings.
     */
    override fun getTitleExplain(): TotalTitleExplainData? = TotalTitleExplainData("", ConstantKeyManager.getKeyText(R.string.explain_unshipped), "")


    override fun getGoodsDetailInitData(): SparseArray<String> = SparseArray<String>().apply {
        put(BaseManageGoodsDetailActivity.M_GOODS_DETAIL_TITLE,ConstantKeyManager.getKeyText(R.string.Option_info))
        put(BaseManageGoodsDetailActivity.M_GOODS_DETAIL_TAB_LEFT,ConstantKeyManager.getKeyText(R.string.Product_recieve))
        put(BaseManageGoodsDetailActivity.M_GOODS_DETAIL_TAB_RIGHT, ConstantKeyManager.getKeyText(R.string.Client_supplierClient))
    }

    /**
     * Sets all three related-order title keys, including the center one that the reservation
     * variants leave out.
     */
    override fun getCorrelationInitData(): SparseArray<String> = SparseArray<String>().apply {
        put(ReservationManagerCorrelationOrderActivity.RM_CORRELATION_ORDER_TITLE,ConstantKeyManager.getKeyText(R.string.Option_relatedPurchaseOrder))
        put(ReservationManagerCorrelationOrderActivity.RM_CORRELATION_ORDER_TITLE_CENTER, ConstantKeyManager.getKeyText(R.string.Option_Delivery_purchaseNumber))
        put(ReservationManagerCorrelationOrderActivity.RM_CORRELATION_ORDER_TITLE_RIGHT, ConstantKeyManager.getKeyText(R.string.Option_Delivery_ResumeNumber))
    }
}
