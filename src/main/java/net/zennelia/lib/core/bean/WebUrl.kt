/*
 * Groups named web page links, each a WebUrlDetail, that Gson fills from snake_case JSON keys
 * mapped by @SerializedName. getDocDetailUrl reads docDetail and uses its id_type to pick the
 * document link's form.
 */
package net.zennelia.lib.core.bean

import com.google.gson.annotations.SerializedName

/**
 * Only importPurchase is typed nullable; bhbRenewal, importPurchase and docDetail are var and can
 * be reassigned after parsing.
 */
data class WebUrl(
    @SerializedName("inventory_detail")
    val inventoryDetail: WebUrlDetail,
    @SerializedName("inventory_preview")
    val inventoryPreview: WebUrlDetail,
    @SerializedName("buhuobao_authorize")
    val buhuobaoAuthorize: WebUrlDetail,
    @SerializedName("buhuobao_choose_cate")
    val buhuobaoChooseCate: WebUrlDetail,
    @SerializedName("buhuobao_shopping_mall")
    val buhuobaoShoppingMall: WebUrlDetail,
    @SerializedName("buhuobao_shop_share")
    val buhuobaoShopShare: WebUrlDetail,
    @SerializedName("advanced_setting")
    val advancedSetting: WebUrlDetail,
    @SerializedName("profits_detail")
    val profitsDetail: WebUrlDetail,
    @SerializedName("price_description")
    val priceDescription: WebUrlDetail,
    @SerializedName("daily_report")
    val dailyReport: WebUrlDetail,
    @SerializedName("point_detail")
    val pointDetail: WebUrlDetail,
    @SerializedName("mall_goods_data_recover")
    val dataRecover: WebUrlDetail,
    @SerializedName("buhuobao_renewal")
    var bhbRenewal: WebUrlDetail,
    @SerializedName("import_purchase")
    var importPurchase: WebUrlDetail?,
    @SerializedName("doc_detail")
    var docDetail: WebUrlDetail
) {
    // Unless id_type is "1", a "/%s?" format placeholder is appended to the url.
    fun getDocDetailUrl(): String {
        return if ("1" == docDetail.id_type) {
            docDetail.url
        } else {
            // The result holds one %s slot for a format call, so url "a/doc" becomes "a/doc/%s?",
            // which yields "a/doc/42?" when formatted with 42.
            docDetail.url + "/%s?"
        }
    }
}
