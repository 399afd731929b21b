/*
 * Supplies labels, sort options and total title rows for shipping management, deriving directly
 * from IGoodsManage. Two date filters are offered: the order date and the ship date. The
 * mutable-stock plugin's part-shipping flag switches the total and stock sort labels to owed and
 * in-store wording. AppTypeUtils.isForeign removes the shipped-value sorts and yields an empty
 * total title list. getTotalContentList combines getManagerTotleContent and
 * getShipPriceTotalContent into a fixed sequence of rows.
 */
package net.zennelia.admin.module.reservation.config

import android.util.SparseArray
import net.zennelia.admin.AppTypeUtils
import net.zennelia.admin.R
import net.zennelia.admin.core.ConstantKeyManager
import net.zennelia.admin.core.PluginManager
import net.zennelia.admin.module.reservation.BaseManageGoodsDetailActivity
import net.zennelia.admin.module.reservation.ReservationManagerCorrelationOrderActivity

abstract class BaseShippingImpl : IGoodsManage() {

    override fun getAllTimeText(): String = ConstantKeyManager.getKeyText(R.string.order_date)

    override fun getAllTimeText2(): String=ConstantKeyManager.getKeyText(R.string.ship_date)

    override fun showSecondDateChoose(): Boolean =true

    /**
     * Defaults apply when the plugin setting is null or part shipping is off. Otherwise the left
     * title becomes the unshipped text with the owed text in parentheses, and the right title
     * becomes the in-store stock count.
     */
    override fun getManagerTotleContent(): TotalTitleData {
        var leftTitle = ConstantKeyManager.getKeyText(R.string.Order_unShippedShort)
        var rightTitle = ConstantKeyManager.getKeyText(R.string.Product_stock)
        PluginManager.getMutableStockPluginSetting()?.apply {
            if (isPartShippingEanble()){
                leftTitle = String.format("%s(%s)",ConstantKeyManager.getKeyText(R.string.Order_unShippedShort),ConstantKeyManager.getKeyText(R.string.Client_owe))
                rightTitle = ConstantKeyManager.getKeyText(R.string.Product_instoreStockNumber)
            }
        }
        return TotalTitleData(ConstantKeyManager.getKeyText(R.string.Order_shippedShort), leftTitle, rightTitle)
    }
    /**
     * Arguments are passed by position as shipped, average price and goods value sent.
     */
    fun getShipPriceTotalContent(): TotalTitleData {
        val leftTitle = ConstantKeyManager.getKeyText(R.string.Order_shippedShort)
        val centerTitle = ConstantKeyManager.getKeyText(R.string.average_price)
        val rightTitle = ConstantKeyManager.getKeyText(R.string.sent_value_of_goods)
        return TotalTitleData(leftTitle, centerTitle, rightTitle)
    }

    /**
     * The entry count depends on the build: eight when not foreign and six when foreign, because
     * the shipped_price pair is skipped. Positions after index 3 therefore differ between the two
     * builds.
     */
    override fun getSpannerData(): MutableList<SpannerData> {
        val spanerData = mutableListOf<SpannerData>()
        // A null setting compares unequal to true, so it takes the default stock labels. Both
        // branches sort on one_num with value "0" then "1".
        if (PluginManager.getMutableStockPluginSetting()?.isPartShippingEanble() == true){
            spanerData.add(SpannerData(ConstantKeyManager.getKeyText(R.string.Product_instoreStockNumberMost), orderFields = "one_num", value = "0"))
            spanerData.add(SpannerData(ConstantKeyManager.getKeyText(R.string.Product_storeLeast), orderFields = "one_num", value = "1"))
        }else{
            spanerData.add(SpannerData(ConstantKeyManager.getKeyText(R.string.Product_stockUp), orderFields = "one_num", value = "0"))
            spanerData.add(SpannerData(ConstantKeyManager.getKeyText(R.string.Product_stockLeast), orderFields = "one_num", value = "1"))
        }
        spanerData.add(SpannerData(ConstantKeyManager.getKeyText(R.string.Sort_shippedMax), orderFields = "shipped_quantity", value = "0"))
        spanerData.add(SpannerData(ConstantKeyManager.getKeyText(R.string.Sort_shippedMin), orderFields = "shipped_quantity", value = "1"))
        //海外版去掉
        if (!AppTypeUtils.isForeign()) {
            // Inserted between the shipped and unshipped pairs. In a non-foreign build these take
            // indexes 4 and 5, and the unshipped pair moves to 6 and 7.
            spanerData.add(SpannerData(ConstantKeyManager.getKeyText(R.string.Sort_shipped_money_Max), orderFields = "shipped_price", value = "0"))
            spanerData.add(SpannerData(ConstantKeyManager.getKeyText(R.string.Sort_shipped_money_Min), orderFields = "shipped_price", value = "1"))
        }

        spanerData.add(SpannerData(ConstantKeyManager.getKeyText(R.string.Sort_unshippedMax), orderFields = "unshipped_quantity", value = "0"))
        spanerData.add(SpannerData(ConstantKeyManager.getKeyText(R.string.Sort_unshippedMin), orderFields = "unshipped_quantity", value = "1"))
        return spanerData
    }


    override fun getTitleExplain(): TotalTitleExplainData? = TotalTitleExplainData("", ConstantKeyManager.getKeyText(R.string.explain_unshipped), "")


    /**
     * Foreign builds get an empty list. Otherwise there are eight rows: four quantity rows, two
     * shipped, average price and goods value rows at indexes 4 and 5, then two more quantity rows.
     * This matches the count and the price positions of the eight non-foreign entries from
     * getSpannerData. Each call builds fresh objects and rereads the plugin setting.
     */
    override fun getTotalContentList(): MutableList<TotalTitleData> {
        val totalTitleData = mutableListOf<TotalTitleData>()
        if (AppTypeUtils.isForeign()){
            return totalTitleData
        }else{
            totalTitleData.add(getManagerTotleContent())
            totalTitleData.add(getManagerTotleContent())
            totalTitleData.add(getManagerTotleContent())
            totalTitleData.add(getManagerTotleContent())
            totalTitleData.add(getShipPriceTotalContent())
            totalTitleData.add(getShipPriceTotalContent())
            totalTitleData.add(getManagerTotleContent())
            totalTitleData.add(getManagerTotleContent())
        }
        return totalTitleData
    }

    override fun getGoodsDetailInitData(): SparseArray<String> = SparseArray<String>().apply {
        // The title joins the ship text and the info text with no separator between them.
        put(BaseManageGoodsDetailActivity.M_GOODS_DETAIL_TITLE,ConstantKeyManager.getKeyText(R.string.Product_ship)+ConstantKeyManager.getKeyText(R.string.Option_info))
        put(BaseManageGoodsDetailActivity.M_GOODS_DETAIL_TAB_LEFT,ConstantKeyManager.getKeyText(R.string.Product_ship))
        put(BaseManageGoodsDetailActivity.M_GOODS_DETAIL_TAB_RIGHT, ConstantKeyManager.getKeyText(R.string.Client))
    }

    override fun getCorrelationInitData(): SparseArray<String> = SparseArray<String>().apply {
        put(ReservationManagerCorrelationOrderActivity.RM_CORRELATION_ORDER_TITLE,ConstantKeyManager.getKeyText(R.string.Option_relatedSaleOrder))
        // Sets all three related-order title keys, like the receive variant, with purchase-count
        // and unshipped-count captions.
        put(ReservationManagerCorrelationOrderActivity.RM_CORRELATION_ORDER_TITLE_CENTER,ConstantKeyManager.getKeyText(R.string.Option_Delivery_buyNumber))

        put(ReservationManagerCorrelationOrderActivity.RM_CORRELATION_ORDER_TITLE_RIGHT, ConstantKeyManager.getKeyText(R.string.Option_Delivery_UnShippingNumber))
    }
}
