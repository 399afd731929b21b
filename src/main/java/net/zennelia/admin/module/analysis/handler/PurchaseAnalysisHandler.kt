/*
 * Supplies the purchase tab's three columns as text for each SKU, each color group and the goods
 * total, in the order titled by getTitleList. Every getter picks a count string or a summed-price
 * string by isShowOptionNum(). Per-SKU and color-group values come from maps on SixStockSku keyed
 * by shopId, and totals come from maps on GoodsBean. showOptionChange stores the mode under a
 * purchase-only setting key that getShowOption reads back, so this tab keeps its own mode apart
 * from the sales tab.
 */
package net.zennelia.admin.module.analysis.handler

import net.selderix.mcxd.gmbase.DataCenterManager
import net.zennelia.admin.R
import net.zennelia.admin.core.ConstantKeyManager
import net.zennelia.lib.core.bean.GoodsBean
import net.zennelia.lib.core.bean.SixStockSku

class PurchaseAnalysisHandler(override var goods: GoodsBean, override var shopId: Long) : BaseGoodsAnalysisHandler(goods,shopId) {
    override fun getAction() = "view.purchase.goods.analysis.detail"

    /**
     * Color-group cells have no store-wide branch. The map is looked up by shopId even when it is
     * 0, and a missing key or any exception gives an empty string.
     */
    override fun getColorTotalContent1(sku: SixStockSku): CharSequence {
        try {
            return when{
                isShowOptionNum()->{sku.currentColorSkuPurchaseEnterStr[shopId] ?: ""}
                else->{sku.currentColorSkuPurchaseEnterSumPriceStr[shopId] ?: ""}
            }
        }catch (e:Exception){
            return ""
        }

    }

    override fun getColorTotalContent2(sku: SixStockSku): CharSequence {
        try {
            return when{
                isShowOptionNum()->{sku.currentColorSkuPurchaseReturnStr[shopId] ?: ""}
                else->{sku.currentColorSkuPurchaseReturnSumPriceStr[shopId] ?: ""}
            }
        }catch (e:Exception){
            return ""
        }
    }

    override fun getColorTotalContent3(sku: SixStockSku): CharSequence {
        try {
            return when{
                isShowOptionNum()->{sku.currentColorSkuPurchaseStr[shopId] ?: ""}
                else->{sku.currentColorSkuPurchaseSumPriceStr[shopId] ?: ""}
            }
        }catch (e:Exception){
            return ""
        }
    }

    /**
     * With shopId 0 this reads the SKU's plain string fields. Any other id looks up the per-shop
     * map, so shopId 5 with no entry shows "". Any exception thrown here is also returned as "".
     */
    override fun getContent1(sku: SixStockSku): CharSequence {
        try {
            return when{
                shopId == 0L->{
                    when{
                        isShowOptionNum()-> sku.purchaseEnterStr
                        else-> sku.purchaseEnterSumPriceStr
                    }
                }
                else->{
                    when{
                        isShowOptionNum()-> sku.shopPurchaseEnterStr[shopId] ?: ""
                        else-> sku.shopPurchaseEnterSumPriceStr[shopId] ?: ""
                    }
                }
            }
        }catch (e:Exception){
            return ""
        }

    }

    /**
     * Second column, using the same split as getContent1: plain fields for shop 0, the map for any
     * other shop.
     */
    override fun getContent2(sku: SixStockSku): CharSequence {
        try {
            return when{
                shopId == 0L->{
                    when{
                        isShowOptionNum()-> sku.purchaseReturnStr
                        else-> sku.purchaseReturnSumPriceStr
                    }
                }
                else->{
                    when{
                        isShowOptionNum()-> sku.shopPurchaseReturnStr[shopId] ?: ""
                        else-> sku.shopPurchaseReturnSumPriceStr[shopId] ?: ""
                    }
                }
            }
        }catch (e:Exception){
            return ""
        }

    }

    /**
     * Third column, with the same shop-0 and map-lookup rule as the first two.
     */
    override fun getContent3(sku: SixStockSku): CharSequence {
        try {
            return when{
                shopId == 0L->{
                    when{
                        isShowOptionNum()-> sku.purchaseStr
                        else-> sku.purchaseSumPriceStr
                    }
                }
                else->{
                    when{
                        isShowOptionNum()-> sku.shopPurchaseStr[shopId] ?: ""
                        else-> sku.shopPurchaseSumPriceStr[shopId] ?: ""
                    }
                }
            }
        }catch (e:Exception){
            return ""
        }

    }

    /**
     * Reads the purchase key as an int; showOptionChange writes "0" for count mode and "1" for
     * price mode under the same key.
     */
    override fun getShowOption() = DataCenterManager.userSettingObject.getInt("goods_detail_show_option_purchase")

    /**
     * Three titles in column order, matching getContent1..3, getColorTotalContent1..3 and
     * getTotal1..3.
     */
    override fun getTitleList() = listOf( ConstantKeyManager.getKeyText(R.string.Product_purchaseTitle), ConstantKeyManager.getKeyText(R.string.Order_returnOrder), ConstantKeyManager.getKeyText(R.string.net_purchase_amount))

    /**
     * Totals use GoodsBean maps keyed by shopId with no shop-0 branch and no try. So shopId 0
     * shows a value only if the map holds a 0 entry; otherwise the cell is "".
     */
    override fun getTotal1(): CharSequence {
        return when {
            isShowOptionNum() -> goods.shopPurchaseEnterAll[shopId] ?: ""
            else -> goods.shopPurchaseEnterSumPriceAll[shopId] ?: ""
        }
    }
    override fun getTotal2(): CharSequence {
        return when {
            isShowOptionNum() -> goods.shopPurchaseReturnAll[shopId] ?: ""
            else -> goods.shopPurchaseReturnSumPriceAll[shopId] ?: ""
        }
    }
    override fun getTotal3(): CharSequence {
        return when {
            isShowOptionNum() -> goods.shopPurchaseAll[shopId] ?: ""
            else -> goods.shopPurchaseSumPriceAll[shopId] ?: ""
        }
    }

    /**
     * true stores "0" and false stores "1", kept as strings under the key that getShowOption reads
     * as an int.
     */
    override fun showOptionChange(isNum: Boolean) {
        DataCenterManager.userSettingObject.set("goods_detail_show_option_purchase", if (isNum)"0" else "1")
    }
}
