/*
 * Supplies the three columns of the customer view of goods analysis, each as per-row cells and as
 * a total for one shop. Every cell reads a string from a GoodsBean map keyed first by shopId and
 * then by a row key. The cell is formatted as a quantity or as a price, depending on the stored
 * show option. showOptionChange writes that option to user settings, and every later content or
 * total call reads it again through isShowOptionNum, so no other state is kept between calls.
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

class CustomerAnalysisHandler(override var goods: GoodsBean, override var shopId: Long) : BaseGoodsAnalysisHandler(goods, shopId) {
                                                   
    /**
     * Title order matches columns 1 to 3, which read the entry, return and chart lists in that
     * order.
     */
    override fun getTitleList(): List<String> {
        return arrayOf(
            ConstantKeyManager.getKeyText(R.string.Client_saleer),
            ConstantKeyManager.getKeyText(R.string.Order_returnGoodsTitle),
            ConstantKeyManager.getKeyText(R.string.net_sales_amount)
        ).toList()
    }

    override fun getAction(): String {
        return "view.client.goods.analysis.detail"
    }

    /**
     * The row position becomes the string key of the inner map, so position 2 reads key "2" of
     * goods.clientEnterList[shopId]. In number mode, the raw quantity, its safeDivideInt quotient
     * by goods.unitNumber, and unitNumber itself all go to the quantity formatter. In amount mode,
     * the matching clientEnterSumPriceList entry is formatted with PRICE precision, and
     * BigDecimal.ZERO is passed as the default. A missing shop or key makes the safe-call chain
     * yield null, and that null is handed on to these converters.
     */
    override fun getContent1(position: Int): CharSequence {
        var pos = position.toString()
        return if (isShowOptionNum()) QuantityFormatUtils.formatQuantityByUnitAndAppType(
            BigDecimalUtils.stringToBigdecimal(goods.clientEnterList?.get(shopId)?.get(pos)),
            BigDecimalUtils.safeDivideInt(BigDecimalUtils.stringToBigdecimal(goods.clientEnterList?.get(shopId)?.get(pos)), BigDecimalUtils.stringToBigdecimal(goods.unitNumber)),
            BigDecimalUtils.stringToBigdecimal(goods.unitNumber)
        ) else PrecisionStrategyHelper.stringToString(
            goods.clientEnterSumPriceList?.get(shopId)?.get(pos),
            BigDecimal.ZERO,
            PrecisionAndStrategy.PRICE
        )
    }

    /**
     * Follows the same steps as getContent1, reading the return maps clientReturnList and
     * clientReturnSumPriceList.
     */
    override fun getContent2(position: Int): CharSequence {
        var pos = position.toString()
        return if (isShowOptionNum()) QuantityFormatUtils.formatQuantityByUnitAndAppType(
            BigDecimalUtils.stringToBigdecimal(goods.clientReturnList?.get(shopId)?.get(pos)),
            BigDecimalUtils.safeDivideInt(BigDecimalUtils.stringToBigdecimal(goods.clientReturnList?.get(shopId)?.get(pos)), BigDecimalUtils.stringToBigdecimal(goods.unitNumber)),
            BigDecimalUtils.stringToBigdecimal(goods.unitNumber)
        ) else PrecisionStrategyHelper.stringToString(
            goods.clientReturnSumPriceList?.get(shopId)?.get(pos),
            BigDecimal.ZERO,
            PrecisionAndStrategy.PRICE
        )
    }

    /**
     * Follows the same steps, reading clientChartList for quantities and clientSumPriceList for
     * amounts.
     */
    override fun getContent3(position: Int): CharSequence {
        var pos = position.toString()
        return if (isShowOptionNum()) QuantityFormatUtils.formatQuantityByUnitAndAppType(
            BigDecimalUtils.stringToBigdecimal(goods.clientChartList?.get(shopId)?.get(pos)),
            BigDecimalUtils.safeDivideInt(BigDecimalUtils.stringToBigdecimal(goods.clientChartList?.get(shopId)?.get(pos)), BigDecimalUtils.stringToBigdecimal(goods.unitNumber)),
            BigDecimalUtils.stringToBigdecimal(goods.unitNumber)
        ) else PrecisionStrategyHelper.stringToString(
            goods.clientSumPriceList?.get(shopId)?.get(pos),
            BigDecimal.ZERO,
            PrecisionAndStrategy.PRICE
        )
    }

    /**
     * Reads the per-user setting that showOptionChange writes; isShowOptionNum treats 0 as number
     * mode.
     */
    override fun getShowOption(): Int {
        return DataCenterManager.getUserSettingObject().getInt("goods_detail_show_option_customer")
    }

    override fun showOptionChange(isNum: Boolean) {

        // Stored as the string "0" for quantities and "1" for amounts, which matches the
        // comparison with 0 in isShowOptionNum.
        DataCenterManager.getUserSettingObject().set("goods_detail_show_option_customer", if (isNum) "0" else "1")
    }

    /**
     * Totals use the fixed inner key "total_num" in place of a row position, in both the quantity
     * and the price maps. Formatting is the same as in getContent1.
     */
    override fun getTotal1(): CharSequence {
        return if (isShowOptionNum()) QuantityFormatUtils.formatQuantityByUnitAndAppType(
            BigDecimalUtils.stringToBigdecimal(goods.clientEnterList?.get(shopId)?.get("total_num")),
            BigDecimalUtils.safeDivideInt(BigDecimalUtils.stringToBigdecimal(goods.clientEnterList?.get(shopId)?.get("total_num")), BigDecimalUtils.stringToBigdecimal(goods.unitNumber)),
            BigDecimalUtils.stringToBigdecimal(goods.unitNumber)
        ) else PrecisionStrategyHelper.stringToString(
            goods.clientEnterSumPriceList?.get(shopId)?.get("total_num"),
            BigDecimal.ZERO,
            PrecisionAndStrategy.PRICE
        )
    }

    /**
     * Return total, read from clientReturnList and clientReturnSumPriceList under "total_num".
     */
    override fun getTotal2(): CharSequence {
        return if (isShowOptionNum()) QuantityFormatUtils.formatQuantityByUnitAndAppType(
            BigDecimalUtils.stringToBigdecimal(goods.clientReturnList?.get(shopId)?.get("total_num")),
            BigDecimalUtils.safeDivideInt(BigDecimalUtils.stringToBigdecimal(goods.clientReturnList?.get(shopId)?.get("total_num")), BigDecimalUtils.stringToBigdecimal(goods.unitNumber)),
            BigDecimalUtils.stringToBigdecimal(goods.unitNumber)
        ) else PrecisionStrategyHelper.stringToString(
            goods.clientReturnSumPriceList?.get(shopId)?.get("total_num"),
            BigDecimal.ZERO,
            PrecisionAndStrategy.PRICE
        )
    }

    /**
     * Third-column total, read from clientChartList and clientSumPriceList under "total_num".
     */
    override fun getTotal3(): CharSequence {
        return if (isShowOptionNum()) QuantityFormatUtils.formatQuantityByUnitAndAppType(
            BigDecimalUtils.stringToBigdecimal(goods.clientChartList?.get(shopId)?.get("total_num")),
            BigDecimalUtils.safeDivideInt(BigDecimalUtils.stringToBigdecimal(goods.clientChartList?.get(shopId)?.get("total_num")), BigDecimalUtils.stringToBigdecimal(goods.unitNumber)),
            BigDecimalUtils.stringToBigdecimal(goods.unitNumber)
        ) else PrecisionStrategyHelper.stringToString(
            goods.clientSumPriceList?.get(shopId)?.get("total_num"),
            BigDecimal.ZERO,
            PrecisionAndStrategy.PRICE
        )
    }
}
