/*
 * Keeps the user's app settings as string values under the store name user_setting_object, with
 * the key names in the companion object. Writes through set are held back while isReadyUpdate is
 * false. Reads come as ints through getInt or as on/off switches through isOpen. When a key has no
 * usable value, both readers fall back to defaultOpenKeySet, and isOpen first tries the attribute
 * config switch named in attributeConfigKeyMap. The default supplier helpers combine an on/off key
 * with a numeric id key.
 */
package net.selderix.mcxd.gmbase.bean

import com.solriro.zennelia.common.utils.L
import net.selderix.mcxd.gmbase.DataCenterManager

/**
 * T is String, so get returns stored values unchanged and setBoolean stores a plain "1" or "0".
 */
class UserSettingObject : GMBaseObject<String>("user_setting_object") {

    //是否准备好数据 可以更新
    var isReadyUpdate = true

    /**
     * Each constant is a map key matched exactly, case included. Switch keys hold "1" for on and
     * "0" for off, as written by setOpen.
     */
    companion object {
        //销售
        const val PURCHASE_SALE = "purchase_sale"

        //keys
        const val ITEM_QUANTITY_KEYBOARD = "item_quantity_keyboard"
        const val SEARCH_KEYBOARD_MODE = "search_keyboard_mode"
        const val BARCODE_KEYBOARD_MODE = "barcode_keyboard_mode"
        const val BARCODE_FIXED_DISPLAY = "barcode_fixed_display"
        const val SEARCH_SHOW_MODE = "search_show_mode"
        const val SEARCH_SHOW_PRICE = "search_show_price"

        const val SEARCH_SHOW_STOCK = "search_show_stock"
        const val SEARCH_RESULT_ORDER = "search_result_order"

        const val SEARCH_PRODUCT_IMAGE_MODE = "search_product_image_mode"

        const val SEARCH_PRODUCT_TITLE_MODE = "search_product_title_mode"

        /**
         * In defaultOpenKeySet, so isOpen gives true and getInt gives 1 while no usable value is
         * stored.
         */
        const val SEARCH_PRODUCT_STOCK_SHOW_MODE = "search_product_stock_show_mode"

        //是否保留属性加减
        const val KEEP_ATTRIBUTE_NUM = "keep_attribute_num"

        //是否显示下单员工
        const val SHOW_ORDER_STAFF = "show_order_staff"
        //是否显示客户价格带别
        const val SHOW_SPECIFIC_PRICE = "show_specific_price"

        //拍照方式
        const val CAMERA_MODE = "camera_mode"

        //默认支付方式
        const val DEFAULT_PAYMENT = "default_payment"

        const val DEFAULT_TAX = "default_tax"

        //商品图片
        const val GOOD_PIC_OPTION = "good_pic_option"

        //商品属性
        const val PRODUCT_COLOR_SORT_TYPE = "product_color_sort_type"
        const val PRODUCT_COLOR_SORT = "product_color_sort"
        const val PRODUCT_SIZE_SORT = "product_size_sort"
        const val PRODUCT_CATEGORY_SORT = "product_category_sort"
        const val AUTO_PROPERTY_SET = "auto_property_set"
        const val SIZE_GROUP_SIZE_RATIO = "size_group_size_ratio"

        //商品分类位置
        const val PRODUCT_CATEGORY_POSITION = "product_category_position"
        const val PRINTER_SN = "printer_sn"
        const val LAST_SAVE_PAGECKAGE_COUNT = "last_save_pageckage_count"
        //商品搜索类型
        const val PRODUCT_SEARCH_TYPE = "product_search_type"
        const val PRODUCT_LIST_SHOW_ITEM_REF = "product_list_show_item_ref"
        const val NEW_PRODUCT_PACKET = "new_product_packet"
        const val PRODUCT_LIST_SHOW_NAME = "product_list_show_name"
        const val PRODUCT_LIST_SHOW_PRICE = "product_list_show_price"
        const val PRODUCT_LIST_SHOW_STOCK = "product_list_show_stock"
        //编辑/修改 auto_drop_price:自动抹零    less_price_tip:提示价格低于进货价
        const val AUTO_DROP_PRICE = "auto_drop_price"
        const val LESS_PRICE_TIP = "less_price_tip"
        //默认供货商
        const val DEFAULT_SUPPLIER_ID = "default_supplier_id"
        /**
         * hasDefaultSupplier needs this switch stored as "1" and DEFAULT_SUPPLIER_ID above zero.
         */
        const val IS_DEFAULT_SUPPLIER = "is_default_supplier"
        const val LOGISTICS_PRINTER_SN = "logistics_printer_sn"

        const val NEW_ORDER_AUTO_PRINT = "new_order_auto_print"
        const val EDIT_ORDER_AUTO_PRINT = "edit_order_auto_print"
        const val NEW_WAY_BILL_AUTO_PRINT = "new_way_bill_auto_print"
        const val EDIT_WAY_BILL_AUTO_PRINT = "edit_way_bill_auto_print"
        const val NEW_PICKING_AUTO_PRINT = "new_picking_auto_print"
        const val EDIT_PICKING_AUTO_PRINT = "edit_picking_auto_print"
        const val NEW_INVOICE_AUTO_PRINT = "new_invoice_auto_print"
        const val EDIT_INVOICE_AUTO_PRINT = "edit_invoice_auto_print"

        // 同步打印
        const val NEW_ORDER_SYNC_PRINT = "new_order_sync_print"
        const val EDIT_ORDER_SYNC_PRINT = "edit_order_sync_print"
        const val OLD_ORDER_SYNC_PRINT = "old_order_sync_print"

        // 仅显示尚未提货
        const val ONLY_SHOW_REMAINING_PENDING = "only_show_remaining_pending"

        //是否显示二维码
        const val SHOW_TICKET_QRCODE = "show_ticket_qrcode"
        const val SHOW_SALE_HISTORY_ADDRESS = "show_sale_history_address"
        const val SHOW_SALE_HISTORY_SKU_REMARK = "show_sale_history_sku_remark"
        const val ALLOW_LOGISTIC_NUM = "allow_logistic_num"
        const val UPDATE_PRICE_DIALOG_FOR_ORDER = "update_price_dialog_for_order"
        const val UPDATE_PRICE_DIALOG_FOR_EDIT = "update_price_dialog_for_edit"

        /**
         * 扫码加货方式
         */
        const val DEFAULT_SCAN_SELECT = "default_scan_select"

        //时间栏选择（字符串）
        const val TIME_BAR_SELECT_ANDROID = "time_bar_select_android"
        const val SIDE_MENU_CUSTOMIZED_VIEWS_ANDROID = "side_menu_customized_views_android"

        const val DRAWER_ORDER_LIST = "drawer_order_list"

        /**
         * Open by default through defaultOpenKeySet, like PART_SHIP_IS_PRINT_TAG_BY_NUM below.
         */
        const val PART_SHIP_IS_PRINT_ALL_PRODUCT = "part_ship_is_print_all_product"
        const val PART_SHIPMENT_PRINTNUM = "part_shipment_printNum"
        const val TRANSFER_PRICE_MODE = "transferPrice_mode"
        //是否显示打印标识
        const val SHOW_PRINT_MARK = "show_print_mark"
        const val ORDER_LIST_SHOW_PRINT_MARK = "order_list_show_print_mark"
        const val PART_SHIP_IS_PRINT_TAG_BY_NUM = "part_ship_is_print_tag_by_num"
        const val PROMOTION_SHARE_DISCOUNT_ENABLE = "promotion_share_discount_enable"
        const val PROMOTION_SHARE_DISCOUNT_LOCK = "promotion_share_discount_lock"
        const val PRODUCT_DETAIL_STOCK_SHOW_MODE = "product_detail_stock_show_mode"
        /**
         * Also open by default when unset.
         */
        const val PRODUCT_DETAIL_SHOW_SOLD_OUT_MARK = "product_detail_show_sold_out_mark"

        const val INVENTORY_CONFIRM = "inventory_confirm"
        const val CART_SORT_TYPE = "cart_sort_type"
        // RFID查找的档位
        const val RFID_FIND_RATE = "rfid_find_rate"
        // RFID添加到购物车的档位
        const val RFID_ADD_TO_SHOP_CART_RATE = "rfid_add_to_shop_cart_rate"
        //盘点
        const val INVENTORY_LOSSES = "inventory_losses"
        const val INVENTORY_PROFIT = "inventory_profit"
        const val ORIGIN_NUM_EQUAL_0 = "origin_num_equal_0"
        const val ORIGIN_NUM_OVER_0 = "origin_num_over_0"
        const val ORIGIN_NUM_LESS_0 = "origin_num_less_0"
        const val INVENTORY_NUM_EQUAL_0 = "inventory_num_equal_0"
        const val INVENTORY_NUM_OVER_0 = "inventory_num_over_0"
        const val INVENTORY_NUM_LESS_0 = "inventory_num_less_0"
        const val INVENTORY_SKU = "inventory_sku"
        const val UN_INVENTORY_SKU = "un_inventory_sku"
        const val COMPLETELY_HIDE_STOCK = "completely_hide_stock"
        const val SHOW_INVENTORY_RECORD = "show_inventory_record"
        const val GOODS_DETAIL_SHOW_OPTION_PURCHASE = "goods_detail_show_option_purchase"
        const val GOODS_DETAIL_SHOW_OPTION_SALE = "goods_detail_show_option_sale"
        /**
         * The only goods detail option in defaultOpenKeySet; the other four read as off when
         * unset.
         */
        const val GOODS_DETAIL_SHOW_OPTION_STAFF = "goods_detail_show_option_staff"
        const val GOODS_DETAIL_SHOW_OPTION_SUPPLIER = "goods_detail_show_option_supplier"
        const val GOODS_DETAIL_SHOW_OPTION_CUSTOMER = "goods_detail_show_option_customer"

        //创建货品是否显示成功
        const val SHOW_CREATE_GOODS_SUCCEED = "show_create_goods_succeed"

        const val SHOW_PRINTED_TIPS = "show_printed_tips"

        //打印是否显示配货单
        const val SHOW_PICKING_TIPS = "show_picking_tips"

        //打印是否显示打印小票的二维码
        const val SHOW_QR_CODE = "show_order_qr_code"

        //打印是否显示发票
        const val SHOW_INVOICE_TIPS = "show_invoice_tips"

        const val SHOW_PAYMENT_BELONG = "show_payment_belong"

        //打印是否显示配货单tag
        const val SHOW_PRINT_TAGPICKING = "show_print_tagPicking"

        //打印是否显示发票tag
        const val SHOW_PRINT_TAGINVOICE = "show_print_tagInvoice"

        const val SHOW_PRINT_MARK_PIC = "show_print_mark_pic"

        const val SHOW_SALE_HISTORY = "show_sale_history"
        const val SHOW_PURCHASE = "show_purchase"

        const val SHOW_SUBTOTAL = "show_subtotal"

        const val PRODUCT_LIST_STOCK_SHOW_MODE = "product_list_stock_show_mode"
        const val PRODUCT_POSITION_TAB = "product_position_tab"

        const val PART_SHIP_IS_PRINT_ORDER = "part_ship_is_print_order"

        const val PART_SHIP_IS_PRINT_TAG = "part_ship_is_print_tag"

        /**
         * Open by default when unset.
         */
        const val TOTAL_DEBT_SHOW_DIVIDE = "total_debt_show_divide"

        /**
         * Has no entry in defaultOpenKeySet; when unset, isOpen reads the attribute config switch
         * "sale_search_goods" instead.
         */
        const val SEARCH_PRODUCT_ADVANCE_MODE_2025 = "search_product_advance_mode_2025"

        const val PRE_ORDER_SHOW_STAFF = "pre_order_show_staff"

        const val PRE_ORDER_ZERO_PRICE_TIP = "pre_order_zero_price_tip"

        //一键抹零的最小单位
        const val DROP_PRICE_SCALE = "drop_price_scale"
        //一键抹零模式
        const val DROP_PRICE_MODE = "drop_price_mode"

        //当前日期筛选条件
        const val HISTORY_FILTER_DATE = "history_filter_date"
        const val HISTORY_FILTER_DATE_SDAY = "history_filter_date_sday"
        const val HISTORY_FILTER_DATE_EDAY = "history_filter_date_eday"
        //当前单据状态筛选条件
        const val HISTORY_FILTER_ORDER = "history_filter_order"
        const val HISTORY_FILTER_ORDER_STATUS = "history_filter_order_status"
        //当前支付状态筛选条件
        const val HISTORY_FILTER_PAY_STATUS = "history_filter_pay_status"
        //当前物流状态筛选条件
        const val HISTORY_FILTER_SHIPPING_STATUS = "history_filter_shipping_status"
        const val HISTORY_FILTER_TAG = "history_filter_tag"
        //当前vip状态筛选条件
        const val HISTORY_FILTER_VIP = "history_filter_vip"

        //搜索调整为筛选-调整中的筛选项
        const val SEARCH_FILTER_CONDITION = "search_filter_condition"

        //保存多店切换开关（客户/货品切换时不被重置）
        const val SHOP_SWITCH_REMEMBER = "shop_switch_remember"

        //保存多店切换的店铺ID（客户/货品切换时不被重置）
        const val SHOP_ID_REMEMBER = "shop_id_remember"

    }

    /**
     * Overrides the base set, so every single-key write, including setOpen, clearDefaultSupplier
     * and the base setBoolean, is checked against isReadyUpdate. setValues and setData write
     * without this check.
     */
    @Synchronized
    override fun set(key: String, value: String): Boolean {
        return if(isReadyUpdate){
            // Can still return false if the base store refuses updates.
            super.set(key, value)
        }else{
            // The value is dropped, not queued: it is neither stored in data nor passed to
            // saveData.
            L.e("数据中心更新文件过早,底层还没准备好！！！user_setting_object key: ${key} value: ${value}")
            false
        }
    }

    /**
     * An absent key gives an empty string, which fails to parse, so the fallback applies. For
     * example, TOTAL_DEBT_SHOW_DIVIDE unset gives 1 and CART_SORT_TYPE unset gives 0, while a
     * stored "2" gives 2.
     */
    fun getInt(key: String): Int {
        var re = 0
        try {
            re = get(key).toInt()
        }catch (e:Exception){
            // Any parse failure lands here, including text past the Int range such as
            // "99999999999", or a stored "abc" on a default-open key, which gives 1.
            re = if(defaultOpenKeySet.contains(key)){
                1
            }else{
                0
            }
        }
        return re
    }

    /**
     * Once a value is stored, only the exact text "1" counts as on, so "2" reads as off here even
     * though getInt returns 2.
     */
    fun isOpen(key: String):Boolean{
        //如果设置数据为空，走属性页
        if(get(key).isEmpty()){
            // A mapped key takes its answer from the attribute config switch, and
            // defaultOpenKeySet is not consulted for it.
            attributeConfigKeyMap[key]?.let {
                return DataCenterManager.getAttributeConfigArray().getSwitchByKey(it)
            }
            //如果属性页没找到
            return defaultOpenKeySet.contains(key)
        }
        return ONE == get(key)
    }

    /**
     * Goes through the overridden set, so it does nothing while isReadyUpdate is false.
     */
    fun setOpen(key: String, open: Boolean){
        set(key, if(open)ONE else ZERO)
    }

    /**
     * 清空默认供货商
     */
    fun clearDefaultSupplier(){
        set(DEFAULT_SUPPLIER_ID, "")
    }

    //默认打开的key集合 如果设置对象中取不到值，则使用该集合进行判断
    private val defaultOpenKeySet = mutableSetOf(
        SEARCH_PRODUCT_STOCK_SHOW_MODE,
        PRODUCT_DETAIL_STOCK_SHOW_MODE,
        PRODUCT_LIST_STOCK_SHOW_MODE,
        PART_SHIP_IS_PRINT_ALL_PRODUCT,
        PART_SHIP_IS_PRINT_TAG_BY_NUM,
        PRODUCT_DETAIL_SHOW_SOLD_OUT_MARK,
        SHOW_CREATE_GOODS_SUCCEED,
        TOTAL_DEBT_SHOW_DIVIDE,
        GOODS_DETAIL_SHOW_OPTION_STAFF
    )

    //key映射属性的key
    private val attributeConfigKeyMap = mapOf(
        SEARCH_PRODUCT_ADVANCE_MODE_2025 to "sale_search_goods"
    )

    /**
     * 获取默认供货商
     */
    fun getDefaultSupplierId() :Long{
        // Empty or non-numeric text, such as the "" left by clearDefaultSupplier, gives 0.
        var re = 0L
        try {
            // Parses as Long, so ids beyond the Int range are kept.
            re = get(DEFAULT_SUPPLIER_ID).toLong()
        }catch (e:Exception){}
        return re
    }

    fun hasDefaultSupplier():Boolean{
        // IS_DEFAULT_SUPPLIER is in neither fallback, so it must be stored as "1". For example,
        // "1" with an id of "" gives false, as does "0" with "42", while "1" with "42" gives true.
        // A negative id also gives false.
        return isOpen(IS_DEFAULT_SUPPLIER) && getDefaultSupplierId() > 0
    }

}
