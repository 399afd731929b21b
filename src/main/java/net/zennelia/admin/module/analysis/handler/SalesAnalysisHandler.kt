/*
 * Supplies the sales tab's three columns as text for each SKU, each color group and the goods
 * total, in the column order of getTitleList. Each getter returns a count string or a summed-price
 * string depending on isShowOptionNum(). SKU and color-group cells are read from SixStockSku maps
 * keyed by shopId, and totals from GoodsBean maps. The mode is saved under a sales-only setting
 * key, so changing it here leaves the purchase tab's mode as it was.
 */
package net.zennelia.admin.module.analysis.handler

import net.selderix.mcxd.gmbase.DataCenterManager
import net.zennelia.admin.R
import net.zennelia.admin.core.ConstantKeyManager
import net.zennelia.lib.core.bean.GoodsBean
import net.zennelia.lib.core.bean.SixStockSku

class SalesAnalysisHandler(override var goods: GoodsBean, override var shopId: Long) : BaseGoodsAnalysisHandler(goods,shopId) {
    override fun getAction() = "view.sales.goods.analysis.detail"

    /**
     * The color-group lookup uses shopId directly, 0 included. An absent key or any thrown
     * exception yields an empty string.
     */
    override fun getColorTotalContent1(sku: SixStockSku): CharSequence {
        try {
            return when{
                isShowOptionNum()->{sku.currentColorSkuSalesEnterStr[shopId] ?: ""}
                else->{sku.currentColorSkuSalesEnterSumPriceStr[shopId] ?: ""}
            }
        }catch (e:Exception){
            return ""
        }

    }

    override fun getColorTotalContent2(sku: SixStockSku): CharSequence {
        try {
            return when{
                isShowOptionNum()->{sku.currentColorSkuSalesReturnStr[shopId] ?: ""}
                else->{sku.currentColorSkuSalesReturnSumPriceStr[shopId] ?: ""}
            }
        }catch (e:Exception){
            return ""
        }
    }

    override fun getColorTotalContent3(sku: SixStockSku): CharSequence {
        try {
            return when{
                isShowOptionNum()->{sku.currentColorSkuSalesStr[shopId] ?: ""}
                else->{sku.currentColorSkuSalesSumPriceStr[shopId] ?: ""}
            }
        }catch (e:Exception){
            return ""
        }
    }

    /**
     * Shop 0 takes the SKU's plain string fields rather than a map entry. Other shops index the
     * per-shop map, where a missing id such as 7 gives "". Any exception is caught and shown as
     * "".
     */
    override fun getContent1(sku: SixStockSku): CharSequence {
        try {
            return when{
                shopId == 0L->{
                    when{
                        isShowOptionNum()-> sku.salesEnterStr
                        else-> sku.salesEnterSumPriceStr
                    }
                }
                else->{
                    when{
                        isShowOptionNum()-> sku.shopSalesEnterStr[shopId] ?: ""
                        else-> sku.shopSalesEnterSumPriceStr[shopId] ?: ""
                    }
                }
            }
        }catch (e:Exception){
            return ""
        }

    }

    /**
     * Second column; the shop-0 and per-shop split matches getContent1.
     */
    override fun getContent2(sku: SixStockSku): CharSequence {
        try {
            return when{
                shopId == 0L->{
                    when{
                        isShowOptionNum()-> sku.salesReturnStr
                        else-> sku.salesReturnSumPriceStr
                    }
                }
                else->{
                    when{
                        isShowOptionNum()-> sku.shopSalesReturnStr[shopId] ?: ""
                        else-> sku.shopSalesReturnSumPriceStr[shopId] ?: ""
                    }
                }
            }
        }catch (e:Exception){
            return ""
        }

    }

    /**
     * Third column, chosen by the same shop and mode rules as the other two.
     */
    override fun getContent3(sku: SixStockSku): CharSequence {
        try {
            return when{
                shopId == 0L->{
                    when{
                        isShowOptionNum()-> sku.salesStr
                        else-> sku.salesSumPriceStr
                    }
                }
                else->{
                    when{
                        isShowOptionNum()-> sku.shopSalesStr[shopId] ?: ""
                        else-> sku.shopSalesSumPriceStr[shopId] ?: ""
                    }
                }
            }
        }catch (e:Exception){
            return ""
        }

    }

    /**
     * Reads the int stored under the sales key, where "0" means count mode and "1" means price
     * mode as written by showOptionChange.
     */
    override fun getShowOption(): Int = DataCenterManager.userSettingObject.getInt("goods_detail_show_option_sale")

    /**
     * Column titles in the order that getContent1..3 and getTotal1..3 fill.
     */
    override fun getTitleList() = listOf( ConstantKeyManager.getKeyText(R.string.Client_saleer), ConstantKeyManager.getKeyText(R.string.Order_returnGoodsTitle), ConstantKeyManager.getKeyText(R.string.net_sales_amount))

    /**
     * GoodsBean totals are looked up by shopId with no special case for 0 and no try. A shop with
     * no entry in the map shows "".
     */
    override fun getTotal1(): CharSequence {
        return when {
            isShowOptionNum() -> goods.shopSalesEnterAll[shopId] ?: ""
            else -> goods.shopSalesEnterSumPriceAll[shopId] ?: ""
        }
    }
    override fun getTotal2(): CharSequence {
        return when {
            isShowOptionNum() -> goods.shopSalesReturnAll[shopId] ?: ""
            else -> goods.shopSalesReturnSumPriceAll[shopId] ?: ""
        }
    }
    override fun getTotal3(): CharSequence {
        return when {
            isShowOptionNum() -> goods.shopSalesAll[shopId] ?: ""
            else -> goods.shopSalesSumPriceAll[shopId] ?: ""
        }
    }

    /**
     * Writes "0" for count mode and "1" for price mode, as strings, under the key that
     * getShowOption reads back.
     */
    override fun showOptionChange(isNum: Boolean) {
        DataCenterManager.userSettingObject.set("goods_detail_show_option_sale", if (isNum)"0" else "1")
    }
}
