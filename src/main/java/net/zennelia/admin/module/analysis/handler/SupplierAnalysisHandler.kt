/*
 * Builds the three columns of a per-supplier purchase table for one goods item in one shop:
 * purchased, returned and net purchased. Row cells read a Supplier from the chart that
 * goods.supplierChartList holds for shopId, and footer totals read that same chart's total fields.
 * A stored user setting chooses between quantity and price display, written by showOptionChange
 * and read by getShowOption. In quantity mode a value goes to the quantity formatter with its unit
 * split; in price mode it goes through the PRICE precision strategy.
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
import net.zennelia.lib.core.bean.Supplier

/**
 * goods and shopId are overridden as var and nothing here is cached, so reassigning either changes
 * which chart every later call reads.
 */
class SupplierAnalysisHandler(
    override var goods: GoodsBean,
    override var shopId: Long,
) : BaseGoodsAnalysisHandler(goods, shopId) {

    /**
     * The title order matches getContent1..3 and getTotal1..3: purchase, return order, net
     * purchase amount.
     */
    override fun getTitleList(): List<String> {
        return listOf(
            ConstantKeyManager.getKeyText(R.string.Product_purchaseTitle),
            ConstantKeyManager.getKeyText(R.string.Order_returnOrder),
            ConstantKeyManager.getKeyText(R.string.net_purchase_amount),
        )
    }

    /**
     * Quantity mode is stored as "0" and price mode as "1", under the same key that getShowOption
     * reads back as an Int. Both values must stay parseable as integers.
     */
    override fun showOptionChange(isNum: Boolean) {
        DataCenterManager.getUserSettingObject()
            .set("goods_detail_show_option_supplier", if (isNum) "0" else "1")
    }

    override fun getAction(): String {
        return "view.supplier.goods.analysis.detail"
    }

    /**
     * Reads the value stored by showOptionChange; what an unset key yields is decided by the
     * settings object.
     */
    override fun getShowOption(): Int {
        return DataCenterManager.getUserSettingObject()
            .getInt("goods_detail_show_option_supplier")
    }

    /**
     * Returns null when there is no chart map, the shop has no entry, the list is null or the
     * position is out of range. For example, with a 3-item list, position 3 gives null, so the
     * cell renders as "" instead of throwing.
     */
    private fun getSupplier(position: Int): Supplier? {
        val supplierChartList = goods.supplierChartList?.get(shopId)
        val list = supplierChartList?.list
        if (list != null && position in list.indices) {
            return list[position]
        }
        return null
    }

    /**
     * Purchase column. In quantity mode, with enterNum "24" and unitNumber "12", the formatter
     * receives 24, safeDivideInt(24, 12) and 12.
     */
    override fun getContent1(position: Int): CharSequence {
        val supplier = getSupplier(position) ?: return ""
        return if (isShowOptionNum()) {
            QuantityFormatUtils.formatQuantityByUnitAndAppType(
                BigDecimalUtils.stringToBigdecimal(supplier.enterNum),
                BigDecimalUtils.safeDivideInt(
                    BigDecimalUtils.stringToBigdecimal(supplier.enterNum),
                    BigDecimalUtils.stringToBigdecimal(goods.unitNumber)
                ),
                BigDecimalUtils.stringToBigdecimal(goods.unitNumber)
            )
        } else {
            // Price mode formats enterSumPrice, passing BigDecimal.ZERO as the second argument.
            PrecisionStrategyHelper.stringToString(
                supplier.enterSumPrice,
                BigDecimal.ZERO,
                PrecisionAndStrategy.PRICE
            )
        }
    }

    /**
     * Return column, with the same shape as getContent1 but using returnNum and returnSumPrice.
     */
    override fun getContent2(position: Int): CharSequence {
        val supplier = getSupplier(position) ?: return ""
        return if (isShowOptionNum()) {
            QuantityFormatUtils.formatQuantityByUnitAndAppType(
                BigDecimalUtils.stringToBigdecimal(supplier.returnNum),
                BigDecimalUtils.safeDivideInt(
                    BigDecimalUtils.stringToBigdecimal(supplier.returnNum),
                    BigDecimalUtils.stringToBigdecimal(goods.unitNumber)
                ),
                BigDecimalUtils.stringToBigdecimal(goods.unitNumber)
            )
        } else {
            PrecisionStrategyHelper.stringToString(
                supplier.returnSumPrice,
                BigDecimal.ZERO,
                PrecisionAndStrategy.PRICE
            )
        }
    }

    /**
     * Net column: num and sumPrice are shown as stored on the Supplier and are not derived here
     * from purchase minus return.
     */
    override fun getContent3(position: Int): CharSequence {
        val supplier = getSupplier(position) ?: return ""
        return if (isShowOptionNum()) {
            QuantityFormatUtils.formatQuantityByUnitAndAppType(
                BigDecimalUtils.stringToBigdecimal(supplier.num),
                BigDecimalUtils.safeDivideInt(
                    BigDecimalUtils.stringToBigdecimal(supplier.num),
                    BigDecimalUtils.stringToBigdecimal(goods.unitNumber)
                ),
                BigDecimalUtils.stringToBigdecimal(goods.unitNumber)
            )
        } else {
            PrecisionStrategyHelper.stringToString(
                supplier.sumPrice,
                BigDecimal.ZERO,
                PrecisionAndStrategy.PRICE
            )
        }
    }

    /**
     * Totals do not go through getSupplier, so they ignore row positions. A missing shop entry
     * passes null into stringToBigdecimal or stringToString, and those helpers decide how null is
     * handled.
     */
    override fun getTotal1(): CharSequence {
        return if (isShowOptionNum()) {
            QuantityFormatUtils.formatQuantityByUnitAndAppType(
                BigDecimalUtils.stringToBigdecimal(goods.supplierChartList?.get(shopId)?.totalEnterNum),
                BigDecimalUtils.safeDivideInt(
                    BigDecimalUtils.stringToBigdecimal(goods.supplierChartList?.get(shopId)?.totalEnterNum),
                    BigDecimalUtils.stringToBigdecimal(goods.unitNumber)
                ),
                BigDecimalUtils.stringToBigdecimal(goods.unitNumber)
            )
        } else {
            PrecisionStrategyHelper.stringToString(
                goods.supplierChartList?.get(shopId)?.totalEnterSumPrice,
                BigDecimal.ZERO,
                PrecisionAndStrategy.PRICE
            )
        }
    }

    /**
     * Return total, built like getTotal1 from totalReturnNum or totalReturnSumPrice.
     */
    override fun getTotal2(): CharSequence {
        return if (isShowOptionNum()) {
            QuantityFormatUtils.formatQuantityByUnitAndAppType(
                BigDecimalUtils.stringToBigdecimal(goods.supplierChartList?.get(shopId)?.totalReturnNum),
                BigDecimalUtils.safeDivideInt(
                    BigDecimalUtils.stringToBigdecimal(goods.supplierChartList?.get(shopId)?.totalReturnNum),
                    BigDecimalUtils.stringToBigdecimal(goods.unitNumber)
                ),
                BigDecimalUtils.stringToBigdecimal(goods.unitNumber)
            )
        } else {
            PrecisionStrategyHelper.stringToString(
                goods.supplierChartList?.get(shopId)?.totalReturnSumPrice,
                BigDecimal.ZERO,
                PrecisionAndStrategy.PRICE
            )
        }
    }

    /**
     * Net total, built from totalNum or totalSumPrice as stored in the chart.
     */
    override fun getTotal3(): CharSequence {
        return if (isShowOptionNum()) {
            QuantityFormatUtils.formatQuantityByUnitAndAppType(
                BigDecimalUtils.stringToBigdecimal(goods.supplierChartList?.get(shopId)?.totalNum),
                BigDecimalUtils.safeDivideInt(
                    BigDecimalUtils.stringToBigdecimal(goods.supplierChartList?.get(shopId)?.totalNum),
                    BigDecimalUtils.stringToBigdecimal(goods.unitNumber)
                ),
                BigDecimalUtils.stringToBigdecimal(goods.unitNumber)
            )
        } else {
            PrecisionStrategyHelper.stringToString(
                goods.supplierChartList?.get(shopId)?.totalSumPrice,
                BigDecimal.ZERO,
                PrecisionAndStrategy.PRICE
            )
        }
    }
}
