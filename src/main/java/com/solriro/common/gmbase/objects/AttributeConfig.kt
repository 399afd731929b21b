/*
 * Names the keys and style values of configuration attributes as string constants, and holds one
 * attribute as a key, a style, a value of any type and an optional default. Only the four fields
 * carry state.
 */
package com.solriro.common.gmbase.objects

class AttributeConfig {

    companion object {
        /**
         * Style names for the style field; they sit beside the attribute keys but are not keys
         * themselves.
         */
        const val STYLE_SELECT = "select"
        const val STYLE_MULTI_SELECT = "multi_select"
        const val STYLE_SWITCH = "switch"

        /**
         * Rounding keys for prices and taxes. The documented ones give digits after the decimal
         * point, and document-level and detail-level settings use separate keys.
         */
        const val SKU_SUB_PRICE_PRECISION = "sku_sub_price_precision"

        /**
         * 单据商品明细税前金额的小数点后四舍五入位数
         */
        const val DOC_DETAIL_TAX_PRECISION = "doc_detail_tax_precision"
        /**
         * Document-level keys, kept apart from the detail-level keys documented nearby.
         */
        const val DOC_VATAX_PRECISION = "doc_vatax_precision"
        const val DOC_SURTAX_PRECISION = "doc_surtax_precision"
        const val DOC_TAX_PRECISION = "doc_tax_precision"

        /**
         * 单据商品明细最终单价的小数点后四舍五入位数
         */
        const val DOC_DETAIL_SURTAX_PRECISION = "doc_detail_surtax_precision"
        const val DOC_DETAIL_VATAX_PRECISION = "doc_detail_vatax_precision"
        const val DOC_SUB_PRICE_PRECISION = "doc_sub_price_precision"


        /**
         * 单据显示价格的小数点后四舍五入位数，不影响被标注的限制框内金额计算，
         * 主要影响订单列表，结算和详情页的价格
         */
        const val DOC_DETAIL_SALE_SUB_PRICE_PRECISION = "doc_detail_sale_sub_price_precision"
        const val DOC_SALE_PRICE_PRECISION = "doc_sale_price_precision"


        const val INVENTORY_SETTING = "inventory_setting"
        const val RETAIL_ORDER_CLIENT = "retail_order_client"
        const val PRE_BUY_DOC_NUMBER_CURRENT_SUPPLIER = "pre_buy_doc_number_current_supplier"

        /**
         * 出单综合联动
         */
        const val FLUTTER_CASHIER = "2022_cashier"

        /**
         * 拍照销售
         */
        const val SALE_SEARCH_GOODS = "sale_search_goods"

        /**
         * 允许赊销
         */
        const val ALLOW_TMP_CLIENT_ORDER = "allow_tmp_client_order"

        /**
         * 允许赊账
         */
        const val ALLOW_TMP_CLIENT_DEBT = "allow_tmp_client_debt"

        /**
         * 商品默认单位
         */
        const val GOODS_DEFAULT_UNIT = "goods_default_unit"

        /**
         * VIP体系编单
         */
        const val VIP_SYSTEM_EDIT_DOC = "vip_system_edit_doc"

        /**
         * DOC多选是否显示数量x1
         */
        const val ALLOW_SHOW_QUANTITY_X1_DOC_LIST = "allow_show_quantity_x1_doc_list"

        /**物流发货*/
        const val ALLOW_SALE_SHIP_ALL = "allow_sale_ship_all"

        /**生成报关单目标*/
        const val GENERATE_DECLARATION_TARGET_3 = "generate_declaration_target_3"

        /**是否可以调价*/
        const val TRANSFER_SALE_SWITCH = "transfer_sale_switch"

        /**
         * The stored text mixes cases (clientSupplier), so it must be kept exactly as written
         * wherever it is matched.
         */
        const val CUSTOMIZED_BATCH_ATTRIBUTE_CLIENT_SUPPLIER =
            "customized_batch_attribute_clientSupplier"
        const val CUSTOMIZED_BATCH_ATTRIBUTE_PRODUCT = "customized_batch_attribute_product"

        /**分享长图模版*/
        const val SHARE_LONG_IMAGE_TEMPLATE = "share_long_image_template"

        /**上传照片清晰度*/
        const val UPLOAD_HD_IMAGE = "upload_hd_image"

        /**分享单据种类*/
        const val SHARE_DOC_TYPE = "share_doc_type"

        /**报关单种类*/
        const val DECLARATION_DOC_TYPE = "declaration_doc_type"

        /**相同客户调取不同价格*/
        const val CLIENT_PRICE_BY_SHOP = "client_price_by_shop"

        /**自动生成入账单时，可同步更新入账日期*/
        const val UPDATE_PAYMENT_CTIME_IF_DOC_CTIME_CHANGE = "update_payment_ctime_if_doc_ctime_change"

        /**商品数量小数点位数*/
        const val GOODS_QUANTITY_PRECISION = "goods_quantity_precision"

        /**商品单价小数点位数*/
        const val GOODS_PRICE_PRECISION = "goods_price_precision"

        /**单据退货单价抵扣*/
        const val RETURNED_ITEMS_DEDUCTION = "returned_items_deduction"

        /**发货价的小数点后四舍五入位数*/
        const val DOC_SHIP_PRICE_SURTAX_PRECISION = "doc_ship_price_surtax_precision"
        const val DOC_SHIP_PRICE_VATAX_PRECISION = "doc_ship_price_vatax_precision"

        const val UPCA_TO_ENA13 = "upca_to_ena13"
    }

    /**
     * Empty by default, so an unfilled instance has a blank key rather than null.
     */
    var key: String = ""

    /**
     * Plain text; nothing here checks it against the STYLE_* names.
     */
    var style: String = ""
    /**
     * Typed Any? so one class can carry values of different shapes; readers must cast and handle
     * null.
     */
    var value: Any? = null
    /**
     * A String even though value is untyped, so a non-text default has to be held as text.
     */
    var defaultValue: String? = null


}
