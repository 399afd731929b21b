/*
 * Supplies per-staff figures for one goods item in one shop, as three columns of rows plus a total
 * for each column. Every row and every total reads goods.staffChartList for the handler's shopId.
 * The three columns use the enterSale, returnSale and sale fields, in the same order as the three
 * titles from getTitleList. A user setting, read by getShowOption and written by showOptionChange
 * under one shared key, decides whether cells show quantities formatted against goods.unitNumber
 * or prices at PRICE precision.
 */
package net.zennelia.admin.module.analysis.handler

import com.solriro.zennelia.common.utils.BigDecimalUtils
import java.math.BigDecimal
import net.selderix.mcxd.gmbase.DataCenterManager
import net.zennelia.admin.R
import net.zennelia.admin.core.ConstantKeyManager
import net.zennelia.admin.module.helper.PrecisionAndStrategy
import net.zennelia.admin.module.helper.PrecisionStrategyHelper
import net.zennelia.admin.util.QuantityFormatUtils
import net.zennelia.lib.core.bean.GoodsBean

class StaffAnalysisHandler(override var goods: GoodsBean, override var shopId: Long)
    : BaseGoodsAnalysisHandler(goods, shopId) {
    override fun getAction(): String {
        // Identifier for the staff detail view.
        return "view.staff.analysis.detail"
    }

    override fun getContent1(position: Int): CharSequence {
        // Both a missing shop entry and a missing list end up as a null list here, so they are
        // handled the same way as an out-of-range position.
        val list = goods.staffChartList?.get(shopId)?.list
        return if (list != null && position in list.indices) {
            val staffChartListBean = list[position]
            if (isShowOptionNum()) {
                QuantityFormatUtils.formatQuantityByUnitAndAppType(
                        BigDecimalUtils.stringToBigdecimal(staffChartListBean?.enterSaleQuantity),
                        BigDecimalUtils.safeDivideInt(BigDecimalUtils.stringToBigdecimal(staffChartListBean?.enterSaleQuantity), BigDecimalUtils.stringToBigdecimal(goods.unitNumber)),
                        BigDecimalUtils.stringToBigdecimal(goods.unitNumber)
                )
            } else {
                // In amount mode a null enterSalePrice is passed through unchanged, and
                // BigDecimal.ZERO goes along with it as the second argument.
                PrecisionStrategyHelper.stringToString(staffChartListBean?.enterSalePrice, BigDecimal.ZERO, PrecisionAndStrategy.PRICE)
            }
        } else {
            // When there is no row, the placeholder matches the active mode, for example "0" for a
            // quantity cell and "0.00" for a price cell.
            if (isShowOptionNum()) "0" else "0.00"
        }
    }

    /**
     * Returns column of a row, built the same way as getContent1 but from the returnSale fields.
     */
    override fun getContent2(position: Int): CharSequence {
        val list = goods.staffChartList?.get(shopId)?.list
        return if (list != null && position in list.indices) {
            val staffChartListBean = list[position]
            if (isShowOptionNum()) {
                QuantityFormatUtils.formatQuantityByUnitAndAppType(
                        BigDecimalUtils.stringToBigdecimal(staffChartListBean?.returnSaleQuantity),
                        BigDecimalUtils.safeDivideInt(BigDecimalUtils.stringToBigdecimal(staffChartListBean?.returnSaleQuantity), BigDecimalUtils.stringToBigdecimal(goods.unitNumber)),
                        BigDecimalUtils.stringToBigdecimal(goods.unitNumber)
                )
            } else {
                PrecisionStrategyHelper.stringToString(staffChartListBean?.returnSalePrice, BigDecimal.ZERO, PrecisionAndStrategy.PRICE)
            }
        } else {
            if (isShowOptionNum()) "0" else "0.00"
        }
    }

    /**
     * Net sales column of a row, built the same way as getContent1 but from the sale fields.
     */
    override fun getContent3(position: Int): CharSequence {
        val list = goods.staffChartList?.get(shopId)?.list
        return if (list != null && position in list.indices) {
            val staffChartListBean = list[position]
            if (isShowOptionNum()) {
                QuantityFormatUtils.formatQuantityByUnitAndAppType(
                        BigDecimalUtils.stringToBigdecimal(staffChartListBean?.saleQuantity),
                        BigDecimalUtils.safeDivideInt(BigDecimalUtils.stringToBigdecimal(staffChartListBean?.saleQuantity), BigDecimalUtils.stringToBigdecimal(goods.unitNumber)),
                        BigDecimalUtils.stringToBigdecimal(goods.unitNumber)
                )
            } else {
                PrecisionStrategyHelper.stringToString(staffChartListBean?.salePrice, BigDecimal.ZERO, PrecisionAndStrategy.PRICE)
            }
        } else {
            if (isShowOptionNum()) "0" else "0.00"
        }
    }

    override fun getShowOption(): Int {
        // Reads the same key that showOptionChange writes.
        return DataCenterManager.getUserSettingObject().getInt("goods_detail_show_option_staff")
    }

    override fun getTitleList(): List<String> {
        // The order of these titles must match getContent1 to getContent3 and getTotal1 to
        // getTotal3.
        return listOf(ConstantKeyManager.getKeyText(R.string.Client_saleer),
            ConstantKeyManager.getKeyText(R.string.Order_returnGoodsTitle),
            ConstantKeyManager.getKeyText(R.string.net_sales_amount))
    }

    /**
     * Unlike the row getters, the totals have no "0" or "0.00" fallback. A missing shop entry or
     * totalNum reaches the converters as null.
     */
    override fun getTotal1(): CharSequence {
        return if (isShowOptionNum()) QuantityFormatUtils.formatQuantityByUnitAndAppType(BigDecimalUtils.stringToBigdecimal(goods.staffChartList?.get(shopId)?.totalNum?.enterSaleQuantityTotal),
                BigDecimalUtils.safeDivideInt(BigDecimalUtils.stringToBigdecimal(goods.staffChartList?.get(shopId)?.totalNum?.enterSaleQuantityTotal), BigDecimalUtils.stringToBigdecimal(goods.unitNumber)),
                BigDecimalUtils.stringToBigdecimal(goods.unitNumber))
        else PrecisionStrategyHelper.stringToString(goods.staffChartList?.get(shopId)?.totalNum?.enterSalePriceTotal, BigDecimal.ZERO, PrecisionAndStrategy.PRICE)
    }

    /**
     * Total for the returns column, using returnSaleQuantityTotal or returnSalePriceTotal.
     */
    override fun getTotal2(): CharSequence {
        return if (isShowOptionNum()) QuantityFormatUtils.formatQuantityByUnitAndAppType(BigDecimalUtils.stringToBigdecimal(goods.staffChartList?.get(shopId)?.totalNum?.returnSaleQuantityTotal),
                BigDecimalUtils.safeDivideInt(BigDecimalUtils.stringToBigdecimal(goods.staffChartList?.get(shopId)?.totalNum?.returnSaleQuantityTotal), BigDecimalUtils.stringToBigdecimal(goods.unitNumber)),
                BigDecimalUtils.stringToBigdecimal(goods.unitNumber))
        else PrecisionStrategyHelper.stringToString(goods.staffChartList?.get(shopId)?.totalNum?.returnSalePriceTotal, BigDecimal.ZERO, PrecisionAndStrategy.PRICE)
    }

    /**
     * Total for the net sales column, using saleQuantityTotal or salePriceTotal.
     */
    override fun getTotal3(): CharSequence {
        return if (isShowOptionNum()) QuantityFormatUtils.formatQuantityByUnitAndAppType(BigDecimalUtils.stringToBigdecimal(goods.staffChartList?.get(shopId)?.totalNum?.saleQuantityTotal),
                BigDecimalUtils.safeDivideInt(BigDecimalUtils.stringToBigdecimal(goods.staffChartList?.get(shopId)?.totalNum?.saleQuantityTotal), BigDecimalUtils.stringToBigdecimal(goods.unitNumber)),
                BigDecimalUtils.stringToBigdecimal(goods.unitNumber))
        else PrecisionStrategyHelper.stringToString(goods.staffChartList?.get(shopId)?.totalNum?.salePriceTotal, BigDecimal.ZERO, PrecisionAndStrategy.PRICE)
    }

    // "0" stores the quantity view, "1" the amount view
    override fun showOptionChange(isNum: Boolean) {
        // The value is stored as a string, but getShowOption reads this key back with getInt. Both
        // methods must use the same key name.
        DataCenterManager.getUserSettingObject().set("goods_detail_show_option_staff", if (isNum) "0" else "1")
    }
}
