/*
 * Holds the print template settings that Gson reads from JSON, with each property tied to its JSON
 * key by @SerializedName. Most switches are Int flags, and several of the derived Boolean getters
 * compare one stored code to a fixed value. The getters read the current field values on every
 * call, so changing displayPaymentType or isDisplayDebt changes their results at once. No call
 * order is required.
 */
package net.zennelia.lib.core.bean

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also creates a no-argument constructor, and
 * any key missing from the JSON keeps the default shown here. Most flags default to 0, while
 * printNum, isDisplayPrePrice and isDisplayUpwardRound default to 1. Some property names differ
 * from their keys: for example, isDisplayItemRefLine reads is_display_goods_division_line.
 * Renaming a property is therefore safe, but changing a key string changes which JSON field is
 * read.
 */
data class TemplateDetailBean(
        @SerializedName("print_num")
        var printNum: Int = 1,
        @SerializedName("print_num_name")
        var printNumName: List<String> = emptyList(),
        @SerializedName("client_page_num")
        var clientPageNum: Int = 0,
        @SerializedName("title")
        val title: String = "",
        @SerializedName("title_pic")
        var titlePic: TitlePic = TitlePic(),
        @SerializedName("title_type")
        var titleType: String = "",
        @SerializedName("template_type")
        var templateType: String = "",
        @SerializedName("products_row")
        var productsRow: List<ProductsRow> = emptyList(),
        @SerializedName("unuse_products_row")
        var unuseProductsRow: List<ProductsRow> = emptyList(),
        @SerializedName("line")
        val line: List<String> = emptyList(),
        @SerializedName("is_display_zero")
        var isDisplayZero: Int = 0,
        @SerializedName("is_display_payment")
        var isDisplayPayment: Int = 0,
        @SerializedName("is_display_delivery")
        var isDisplayDelivery: Int = 0,
        @SerializedName("is_display_client_info")
        var isDisplayClientInfo: Int = 0,
        @SerializedName("is_display_debt")
        var isDisplayDebt: Int = 0,
        @SerializedName("receipt_debt_mode")
        var receiptDebtMode: Int = 0,
        @SerializedName("is_display_line")
        var isDisplayLine: Int = 0,
        @SerializedName("is_display_goods_remark")
        var isDisplayGoodsRemark: Int = 0,
        @SerializedName("is_display_goods_division_line")
        var isDisplayItemRefLine: Int = 0,
        @SerializedName("is_display_sku_division_line")
        var isDisplaySkuLine: Int = 0,
        @SerializedName("is_display_item_ref_quantity")
        var isDisplayItemRefQuantity: Int = 0,
        @SerializedName("is_display_pre_price")
        var isDisplayPrePrice: Int = 1,
        @SerializedName("is_display_doc_price_in_words")
        var isDisplayPriceInWords: Int = 0,
        @SerializedName("max_products")
        val maxProducts: Int = 0,
        @SerializedName("shop_qrcode")
        var shopQrcode: ShopQrcode? = null,
        @SerializedName("shop_qrcode_1")
        var shopQrcode1: ShopQrcode? = null,
        @SerializedName("shop_qrcode_2")
        var shopQrcode2: ShopQrcode? = null,
        @SerializedName("print_rounds")
        var printRounds: List<PrintTempSetting>? = null,
        @SerializedName("is_display_goods_discount_total")
        var isDisplayGoodsDiscountTotal: Int = 0,
        @SerializedName("is_display_upward_round")
        var isDisplayUpwardRound: Int = 1, //金额银码是否四舍五入，默认是四舍五入
        @SerializedName("display_payment_type")
        var displayPaymentType: Int = 0,
        @SerializedName("is_display_payment_time")
        var isDisplayPaymentTime:Int=0
) {
    /**
     *  当前支付方式为流水显示
     */
    val isShowFlow:Boolean
    get() {
        //0：流水显示，1：支付显示，2：流水和支付显示，3：支付记录显示
        return displayPaymentType == 0
    }
    /**
     *  当前支付方式为支付显示
     */
    val isShowPay:Boolean
    get() {
        //0：流水显示，1：支付显示，2：流水和支付显示，3：支付记录显示
        return displayPaymentType == 1
    }
    /**
     *  当前支付方式为流水和支付显示
     */
    val isShowFlowAddPay:Boolean
    get() {
        //0：流水显示，1：支付显示，2：流水和支付显示，3：支付记录显示
        return displayPaymentType == 2
    }
    /**
     *  当前支付方式为支付记录显示
     */
    val isShowPayRecord:Boolean
    get() {
        //0：流水显示，1：支付显示，2：流水和支付显示，3：支付记录显示
        return displayPaymentType == 3
    }
    // This is true only when isDisplayDebt equals DEBT_SIMPLE (1). For example, a value of 2
    // (DEBT_DETAIL) returns false, and so do 0 and any other value.
    val isShowDebt:Boolean
    get() {
        //1：显示单据欠款，2：显示客户欠款
        return isDisplayDebt == DEBT_SIMPLE
    }
    // These constants are the codes that isDisplayDebt is compared against.
    companion object {
        /**
         * 显示单据欠款
         */
        const val DEBT_SIMPLE = 1
        /**
         * 显示客户欠款
         */
        const val DEBT_DETAIL = 2
    }
}
