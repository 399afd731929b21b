package net.zennelia.admin.config.inter

/**
 * Each statistics page has its own Boolean, so pages can be switched one at a time; an implementer
 * must answer all seven.
 */
interface FlutterRefactorInter {

    /**
     * 销售统计 货品搜索页
     */
    fun isGoodsStockListSearchUseFlutter():Boolean

    /**
     * 销售统计 货品分析页
     */
    fun isGoodsAnalysisUseFlutter():Boolean

    /**
     * 销售统计 货品供应商统计页
     */
    fun isGoodsVendorStatisticsDetailUseFlutter():Boolean

    /**
     * 销售统计 货品员工统计页
     */
    fun isGoodsStaffStatisticsDetailUseFlutter():Boolean

    /**
     * 销售统计 货品销售统计页
     */
    fun isGoodsSaleStatisticsDetailUseFlutter():Boolean

    /**
     * 销售统计 货品采购统计页
     */
    fun isGoodsPurchaseStatisticsDetailUseFlutter():Boolean

    /**
     * 销售统计 货品客户统计页
     */
    fun isGoodsCustomerStatisticsDetailUseFlutter():Boolean

}
