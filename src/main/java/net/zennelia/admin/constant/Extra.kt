/*
 * Collects key names, mostly strings, as compile-time constants in a companion object, so each use
 * writes Extra.NAME and gets the literal inlined. Spelling varies between lower-case, underscored,
 * dotted and upper-case forms. Since keys match by exact, case-sensitive text, GOODS_ID and
 * GOOD_ID, or POSITION and EXTRA_POSITION, name separate keys. A few members are Int rather than
 * String: NOT_EXIST and the three GUIDE_ codes. Several values repeat text found elsewhere, such
 * as qrcode in Action and goods_list in GROUP_SELECT_TAG_GOODS_LIST, so any match on text alone
 * treats them as one.
 */
package net.zennelia.admin.constant

/**
 * Holds no instance state; only the companion constants matter.
 */
class Extra {
    /**
     * Because these members are const in a companion object, Java sees them as static fields of
     * Extra.
     */
    companion object {
        const val URL = "url"

        //单图片筛选 iOs
        const val FILE_FOR = "file.for"

        //单图片筛选
        const val FILE_PATH = "file.path"
        /**
         * file_name uses an underscore where FILE_PATH uses a dot, so the two stems are spelled
         * differently.
         */
        const val FILE_NAME = "file_name"
        const val TYPE = "type"
        const val NUM = "num";
        const val SHOP = "shop"

        const val QRCODE = "qrcode"

        const val BIND = "bind"
        const val TITLE = "title"
        const val TITLE_2 = "title_2"
        const val MICRO_COMPANY = "micro_company"
        const val CAPTCHA = "captcha"
        const val PAYMENT_NAME = "payment_name"
        /**
         * The text is upper-case PAYMENTS, so a lookup with payments in lower case would not match
         * this key.
         */
        const val PAYMENTS = "PAYMENTS"
        const val PHONE = "phone_number"
        const val LIST = "list"
        const val FROM = "from"
        const val SCENE = "SCENE"
        const val ACTION = "action"
        const val IS_SUPPLIER = "is_supplier"
        const val SUPPLIER_ID = "supplier_id"
        const val REMARK = "REMARK"

        //==== suspending data passed between activities and fragments
        const val JSON = "json";
        /**
         * json1 differs from json only by the trailing digit, which gives it a separate key of its
         * own.
         */
        const val JSON1 = "json1";
        const val URLS = "urls"

        const val AUTH_ID = "auth_id"
        const val USER_LOGIN = "user_login"
        const val ROUTER = "router"
        const val BUNDLE = "bundle"
        const val POINT = "POINT"

        const val POSITION = "position"

        const val GOODS_ID = "goods_id";
        /**
         * good_id differs from goods_id above by one letter, so the two are separate keys.
         */
        const val GOOD_ID = "good_id"
        const val GOODS_GROUP_ID = "goods_group_id"
        const val GOODS_LIST_TYPE = "goods_list_type"
        const val TO_ZERO = "TO_ZERO"
        /**
         * TO_ZERO_PRICE extends the text of TO_ZERO, so only exact matching keeps them apart.
         */
        const val TO_ZERO_PRICE = "TO_ZERO_PRICE";
        const val SKU_ID = "sku_id";
        const val SKU_BARCODE = "SKU_BARCODE";
        const val PURCHASE_PRICE = "purchase_price"
        const val SKU_SIZE = "SKU_SIZE"

        const val BATCH = "BATCH"
        const val IS_SYNC_PRINTER = "is_sync_printer"

        /**
         * The text is staffModify rather than anything echoing the name, and that text is the key.
         */
        const val STAFF = "staffModify"
        const val STAFF_ID = "STAFF_ID"
        const val IS_SHOW_MORE_OPTION = "IS_SHOW_MORE_OPTION" //是否显示更多选项
        const val FROM_LOGIN_TO_CENTER = "from_login_to_center" //判断是从登录界面跳到账户安全界面
        const val DOC_NUMBER = "DOC_NUMBER" //单据流水号
        const val DOC_ID = "DOC_ID" //单据
        const val DOC_TYPE = "DOC_TYPE" //单据
        const val REGISTER_TYPE = "REGISTER_TYPE" //注册
        /**
         * FLOW_ID and COLOR_NAME state their String type, which the other constants get by
         * inference; the result is the same.
         */
        const val FLOW_ID: String = "flow_id"
        const val COLOR_NAME: String = "color_name"
        const val EXTRA_COLORID = "EXTRA_COLORID"
        const val COLOR_MANAGER = "COLOR_MANAGER"
        const val CUSTOMER_ID = "customer_id"
        const val CUSTOMER_NAME = "customer_name"
        const val SHOP_ID = "shop_id"
        const val SHOP_NAME = "shop_name"
        /**
         * EXTRA_POSITION and POSITION above differ in case and prefix, so they are separate keys.
         */
        const val EXTRA_POSITION = "EXTRA_POSITION"
        const val EXTRA_SELECT_POSITION = "EXTRA_SELECT_POSITION" //选择哪个
        const val ORDER_ID = "order_id";
        const val SUMMARY_SALE_PURCHASE_ORDER = "summary_sale_purchase_order"
        const val FROM_ORDER_LIST = "from_order_list"
        /**
         * The trailing semicolons here and on several other lines are optional in Kotlin and leave
         * the values unchanged.
         */
        const val START_DATE = "start_date";
        const val END_DATE = "end_date";
//        启动flutter页
        const val FLUTTER_DATA = "FLUTTER_DATA"
        const val FLUTTER_CODE = "FLUTTER_CODE"

        const val GOODS_ACTION = "goods_action"
        /**
         * NOT_EXIST is the Int -1, a value rather than a key name like its neighbours.
         */
        const val NOT_EXIST = -1
        const val DELIVERY_ADDRESS_ID = "DELIVERY_ADDRESS_ID"
        const val ADDRESS_ID = "ADDRESS_ID"

        const val UNPAID_MONEY = "unpaid_money"
        const val CHOOSE_PAY_ORDER = "CHOOSE_PAY_ORDER"
        const val PRINTER_TYPE = "printer.type"
        const val CHOOSE_PRINTER_TYPE = "CHOOSE_PRINTER_TYPE"
        const val PRINTER_SN = "printer_sn"
        const val PRINTER_NUM = "printer_num"
        const val PRINTER_NUM_FORBID = "printer_num_forbid"
        const val CLIENT_VIP_LEVEL = "client_vip_level"
        /**
         * The text customer.shop.id does not echo the name, and CUSTOMER_CLIENT_GROUP_ID is a
         * separate key.
         */
        const val CLIENT_GROUP_ID = "customer.shop.id"
        const val CUSTOMER_CLIENT_GROUP_ID = "customer_client_group_id"
        /**
         * goods_list equals Action.GOODS_LIST, so a comparison on the text cannot tell the two
         * apart.
         */
        const val GROUP_SELECT_TAG_GOODS_LIST = "goods_list"
        const val GROUP_SELECT_TAG_GOODS_DETAIL = "goods_detail"
        const val PRICES = "prices"
        const val MIDDLE_NAME = "middle_name";
        const val SAME_DISCOUNTS = "same.discounts"
        const val DISCOUNTS = "discounts"
        const val PRE_DEBT = "pre_debt"
        const val EXTRA_PACKAGE_ID = "extra_package_id"
        const val EXTRA_BRAND_ID = "extra_brand_id"
        const val EXTRA_YEAR_ID = "extra_year_id"
        const val EXTRA_SEASON_ID = "extra_season_id"
        const val EXTRA_PATTERN_MARKER_ID = "extra_pattern_marker_id"
        const val EXTRA_DESIGNER_ID = "extra_designer_id"
        const val EXTRA_SUPPLIER_ID = "extra_supplier_id"
        const val EXTRA_CAT_ID = "extra_cat_id"
        const val PARAMS = "params"
        const val EXTRA_GOODS_KEYS = "extra_goods_keys"
        const val PRODUCT_MANAGER = "product.manager"
        const val PRODUCT_CAT_ID = "product.cat.id"

        const val IS_FULL_SCREEN = "is_full_screen"

        /**
         * The GUIDE_ codes are the distinct Ints 1, 2 and 3, not strings.
         */
        const val GUIDE_CLIENT_AUTH = 1
        const val GUIDE_CLIENT_SET_CAT5 = 2
        const val GUIDE_PRODUCT_SET_CAT5 = 3

        const val FLOW_FUNCTION_BAR = "FLOW_FUNCTION_BAR"
        const val FLOW_BELONG_STAFF = "FLOW_BELONG_STAFF"

        const val GUIDE_MODE = "guide_mode"
        const val ORDER_IDS = "ORDER_IDS"
        const val FROM_STATEMENT = "FROM_STATEMENT"
        const val STATEMENT_ID = "STATEMENT_ID"
        const val NEED_AUTO_READ_CLIP_BOARD = "need_auto_read_clipboard"
        const val SHOW_WEB_VIEW_APP_BAR = "show_web_view_app_bar"
        const val TOTAL_NUM = "TOTAL_NUM"
        const val TOTAL_DEBT = "TOTAL_DEBT"
        const val SELECT_ALL = "SELECT_ALL"

        const val IS_CREATE_CUSTOMER = "is_create_customer"
        const val CUSTOMER_CREATE_INTENT_DATA = "customer_create_intent_data"

        /**
         * 是否算作出账，true：算作出账，false：不算作出账
         */
        const val DELETE_CHECK_CONFIG = "delete_check_config"

        /**
         * 是否使用优惠劵，true：使用，false：不使用
         */
        const val DELETE_ORDER_RETURN_USE_COUPON = "delete_order_return_use_coupon"

        /**
         * 是否赠送优惠劵，true：赠送，false：不赠送
         */
        const val DELETE_ORDER_RETURN_GIVE_COUPON = "delete_order_return_give_coupon"

        /**
         * EXTRA_BUNDLE differs from BUNDLE, whose text is lower-case bundle.
         */
        const val EXTRA_BUNDLE = "EXTRA_BUNDLE" //bundle

        const val MASK_DATA = "mask_data"

        const val CITY = "city"
        const val RESERVATION_ORDER_DATE_RANGE = "reservation_order_date_range"
        const val RESERVATION_SHIPPING_DATE_RANGE = "reservation_shipping_date_range"

        const val GOODS_ANALYSIS_DETAIL = "goods_analysis_detail"
        /**
         * Uses the full word replenishment, while Action.REPLENISH_CLIENT_ANALYSIS uses replenish.
         */
        const val REPLENISHMENT_CLIENT_ANALYSIS = "replenishment_client_analysis"
        /**
         * Same text as Action.REPLENISHMENT_CREATE_CUSTOMER, so either constant yields the
         * identical string.
         */
        const val REPLENISHMENT_CREATE_CUSTOMER = "replenishment.create.customer"

        const val COMMON_FRAGMENT_ID = "COMMON_FRAGMENT_ID"

        const val COMMON_TITLE = "COMMON_TITLE"
        const val COMMON_FULL_SCREEN = "COMMON_FULL_SCREEN"
        const val WEB_SHOW_BACK_FORWARD = "WEB_SHOW_BACK_FORWARD"
        const val TAG = "TAG"

        /**
         * The SEARCH_ keys share the search_ prefix and differ only in their last words.
         */
        const val SEARCH_SORT_PARAMS = "search_sort_params"
        const val SEARCH_FILTER_PARAMS = "search_filter_params"
        const val SEARCH_FILTER_TITLE = "search_filter_title"

        const val VALUE_INT = "value_int"

        const val STAFF_WORK_TIME = "staff_work_time"

        /**
         * The three SYSTEM_MAINTENANCE_ keys share one upper-case prefix and end in CODE, TITLE
         * and CONTENT.
         */
        const val SYSTEM_MAINTENANCE_CODE = "SYSTEM_MAINTENANCE_CODE"
        const val SYSTEM_MAINTENANCE_TITLE = "SYSTEM_MAINTENANCE_TITLE"
        const val SYSTEM_MAINTENANCE_CONTENT = "SYSTEM_MAINTENANCE_CONTENT"

    }
}
