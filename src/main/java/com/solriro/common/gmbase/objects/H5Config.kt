/*
 * Immutable entry for one web page, made of a code, a description, a name, a url and a url_mode.
 * Being a data class, two entries are equal when all five strings match. The companion holds code
 * strings for known pages.
 */
package com.solriro.common.gmbase.objects

data class H5Config(
    val code: String,
    val desc: String,
    val name: String,
    val url: String,
    val url_mode: String
) {
    companion object {

        //电子合同
        const val ELECTRONIC_CONTRACT = "electronic_contract"

        //电子签名
        const val ELECTRONIC_SIGNATURE = "electronic_signature"

        //分享详情封面
        const val SHARE_DETAIL_COVER = "share_detail_cover"

        //工厂数据分析
        const val FACTORY_DATA = "factory_data"

        //购销数据分析
        const val PURCHASE_SALES_ANALYSIS = "purchase_sales_analysis"

        //自助小程序开通引导
        const val APP_GUIDE = "app_guide"

        /**
         * Code string with no description alongside it.
         */
        const val BUSINESS_DAY_NEWS = "business_day_news"

        //铺货教程
        const val SHOP_ENABLE = "shop_enable"
        /**
         * Shares the tutorial heading above with SHOP_ENABLE as its paired code.
         */
        const val SHOP_DISABLE = "shop_disable"

        //自助续费
        const val SHOP_RENEWAL = "shop_renewal"

    }
}
