package net.zennelia.admin.module.analysis.handler

import net.zennelia.lib.core.bean.SixStockSku

/**
 * 商品分析详情统一接口
 */
interface GoodsAnalysisHandler {
    //获取接口
    fun getAction(): String
    /**
     * True shows quantities, false shows amounts; every content and total method chooses its field
     * by this.
     */
    fun isShowOptionNum(): Boolean
    /**
     * Three headings, one per content column, in the order of getContent1 to getContent3.
     */
    fun getTitleList(): List<String>
    //按位置 第一内容
    fun getContent1(position: Int): CharSequence
    //按位置 第二内容
    fun getContent2(position: Int): CharSequence
    //按位置 第三内容
    fun getContent3(position: Int): CharSequence
    //每一sku 第一内容
    fun getContent1(sku: SixStockSku): CharSequence
    //每一sku 第二内容
    fun getContent2(sku: SixStockSku): CharSequence
    //每一sku 第三内容
    fun getContent3(sku: SixStockSku): CharSequence
    //每一个颜色集合分类 第一内容
    fun getColorTotalContent1(sku: SixStockSku): CharSequence
    //每一个颜色集合分类 第二内容
    fun getColorTotalContent2(sku: SixStockSku): CharSequence
    //每一个颜色集合分类 第三内容
    fun getColorTotalContent3(sku: SixStockSku): CharSequence
    //总计 第一内容
    fun getTotal1(): CharSequence
    //总计 第二内容
    fun getTotal2(): CharSequence
    //总计 第三内容
    fun getTotal3(): CharSequence
    fun getShowOption() : Int
    /**
     * Persists the quantity/amount choice so getShowOption returns it later.
     */
    fun showOptionChange(isNum : Boolean)
}
