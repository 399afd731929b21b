/*
 * Gives every GoodsAnalysisHandler method a neutral default: empty titles and strings, show option
 * 0 and a no-op option change. A subclass therefore overrides only the columns it fills. goods and
 * shopId are open so that subclasses such as CustomerAnalysisHandler can redeclare them as
 * overriding constructor properties.
 */
package net.zennelia.admin.module.analysis.handler

import net.zennelia.lib.core.bean.GoodsBean
import net.zennelia.lib.core.bean.SixStockSku

open class BaseGoodsAnalysisHandler(open var goods: GoodsBean, open var shopId: Long) : GoodsAnalysisHandler {
    override fun getTitleList(): List<String> {
        return listOf()
    }

    override fun getAction(): String {
        return ""
    }

    override fun getContent1(position: Int): CharSequence {
        return ""
    }

    override fun getContent2(position: Int): CharSequence {
        return ""
    }

    override fun getContent3(position: Int): CharSequence {
        return ""
    }

    override fun getContent1(sku: SixStockSku): CharSequence {
        return ""
    }

    override fun getContent2(sku: SixStockSku): CharSequence {
        return ""
    }

    override fun getContent3(sku: SixStockSku): CharSequence {
        return ""
    }

    override fun getColorTotalContent1(sku: SixStockSku): CharSequence {
        return ""
    }

    override fun getColorTotalContent2(sku: SixStockSku): CharSequence {
        return ""
    }

    override fun getColorTotalContent3(sku: SixStockSku): CharSequence {
        return ""
    }

    override fun getShowOption(): Int {
        return 0
    }

    override fun showOptionChange(isNum: Boolean) {

    }

    /**
     * Number mode means option 0. Because getShowOption returns 0 here, a handler that does not
     * override it always reports number mode, and the empty showOptionChange cannot change that.
     */
    override fun isShowOptionNum(): Boolean {
        return getShowOption() == 0
    }

    override fun getTotal1(): CharSequence {
        return ""
    }

    override fun getTotal2(): CharSequence {
        return ""
    }

    override fun getTotal3(): CharSequence {
        return ""
    }

}
