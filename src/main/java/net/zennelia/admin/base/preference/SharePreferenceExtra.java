/*
 * Holds the string constants used as SharedPreferences file names and as keys within those files,
 * grouped into nested interfaces. Most groups pair their keys with one constant naming the file.
 * Every field is implicitly public, static and final, so callers use them as compile-time
 * constants, and a changed value only takes effect once callers are recompiled. Changing a value
 * also moves where data is read and written, so entries saved under the old string stay on disk
 * but are no longer found.
 */
package net.zennelia.admin.base.preference;

/**
 * 记录sp存储的文件名
 */
public interface SharePreferenceExtra {

    interface Common {
        String KEY_VERSION_CODE = "version_code";

        String KEY_HAS_READ_ALL = "has_read_all";
        String KEY_HAS_READ_AFTER_SETTING = "has_read_after_setting";
        String KEY_READ_WEB_GUIDE = "read_web_guide";
        String KEY_READ_OPERATION_DIALOG = "read_operation_dialog";
        String KEY_READ_DIALOG = "read_dialog";
        String KEY_READ_NEW_FUNCTION = "read_new_function";

        /**
         * Unlike the other keys, this value ends with an underscore, so any caller that appends
         * text to it gets a separate key for each suffix.
         */
        String KEY_READ_GUIDE_PAGE = "read_guide_page_";

        String KEY_PHONE = "key_phone";

        String KEY_API_HOST = "key_api_host";

        String KEY_DEBUG_QUICK_SWITCH_PRODUCT_ENABLE = "key_debug_quick_switch_product_enable";

        String KEY_DEBUG_QUICK_SWITCH_FORCE_ENABLE = "key_debug_quick_switch_force_enable";

        String KEY_DEBUG_QUICK_SWITCH_OVERLAY_ENABLE = "key_debug_quick_switch_overlay_enable";

        String KEY_DEBUG_QUICK_SWITCH_NETWORK_LOG_ENABLE = "key_debug_quick_switch_network_log_enable";
        String KEY_DEBUG_QUICK_SWITCH_FLUTTER_INTERACTION_LOG_ENABLE = "key_debug_quick_switch_flutter_interaction_log_enable";

        String KEY_DEBUG_QUICK_SWITCH_FLOATING_NETWORK_LOG_ENABLE = "key_debug_quick_switch_floating_network_log_enable";
        String KEY_DEBUG_QUICK_SWITCH_FLOATING_NETWORK_LOG_MINIMIZED = "key_debug_quick_switch_floating_network_log_minimized";
        /**
         * The LEFT, TOP, WIDTH and HEIGHT keys below store separate values, so each one is saved
         * and read on its own.
         */
        String KEY_DEBUG_QUICK_SWITCH_FLOATING_NETWORK_LOG_LEFT = "key_debug_quick_switch_floating_network_log_left";
        String KEY_DEBUG_QUICK_SWITCH_FLOATING_NETWORK_LOG_TOP = "key_debug_quick_switch_floating_network_log_top";
        String KEY_DEBUG_QUICK_SWITCH_FLOATING_NETWORK_LOG_WIDTH = "key_debug_quick_switch_floating_network_log_width";
        String KEY_DEBUG_QUICK_SWITCH_FLOATING_NETWORK_LOG_HEIGHT = "key_debug_quick_switch_floating_network_log_height";

        String KEY_DEBUG_QUICK_SWITCH_GOODS_ANALYSIS_ENABLE = "key_debug_quick_switch_goods_analysis_enable";
        String KEY_DEBUG_QUICK_SWITCH_GOODS_CUSTOMER_STATISTICS_ENABLE = "key_debug_quick_switch_goods_customer_statistics_enable";
        String KEY_DEBUG_QUICK_SWITCH_GOODS_VENDOR_STATISTICS_ENABLE = "key_debug_quick_switch_goods_vendor_statistics_enable";
        String KEY_DEBUG_QUICK_SWITCH_GOODS_STAFF_STATISTICS_ENABLE = "key_debug_quick_switch_goods_staff_statistics_enable";
        String KEY_DEBUG_QUICK_SWITCH_GOODS_PURCHASE_STATISTICS_ENABLE = "key_debug_quick_switch_goods_purchase_statistics_enable";
        String KEY_DEBUG_QUICK_SWITCH_GOODS_SALE_STATISTICS_ENABLE = "key_debug_quick_switch_goods_sale_statistics_enable";
        String KEY_DEBUG_QUICK_SWITCH_CUSTOMER_DETAIL_ENABLE = "key_debug_quick_switch_customer_detail_enable";
        String KEY_DEBUG_QUICK_SWITCH_CLIENT_SUPPLIER_ENABLE = "key_debug_quick_switch_client_supplier_enable";

        String KEY_DEBUG_QUICK_SWITCH_GOODS_STOCK_LIST_SEARCH_ENABLE = "key_debug_quick_switch_goods_stock_list_search_enable";

        String KEY_DEBUG_QUICK_SWITCH_VISIBLE_ITEM_IDS = "key_debug_quick_switch_visible_item_ids";
        String KEY_IS_FIRST_LOGIN = "is_first_login";

        /**
         * These four values begin with any_ rather than key_, and code reads the stored strings,
         * not the constant names.
         */
        String NETWORK_DELAY_TEST_ENABLED = "any_network_delay_test_enabled";
        String NETWORK_DELAY_PERCENTAGE = "any_network_delay_percentage";
        String NETWORK_DELAY_DURATION = "any_network_delay_duration";
        String NETWORK_TEST_IGNORE_DATE = "any_network_test_ignore_date";

        String COMMON = "common";
    }

    interface Company {
        String KEY_COMPANY_INFO = "key_company_info";
        /**
         * The stored value contains a capital M, and keys are case-sensitive, so the value has to
         * match what was written.
         */
        String IS_ROLE_GOODS_MANAGE = "is_role_goods_Manage";
        String KEY_LOGISTICS_ORDER_CUSTOM_NUMBER_SWITCH = "key_logistics_order_custom_number_switch";

        String COMPANY = "company";
    }

    interface Account {
        String KEY_ACCOUNT_TOKEN = "key_account_token";
        String KEY_USER_LOGIN_INFO = "key_user_login_info";
        String KEY_LOGIN_STATUS = "key_login_status";

        String ACCOUNT = "account";
    }

    /**
     * UserProperty declares no file-name constant here, so this group does not say which file its
     * key is stored in.
     */
    interface UserProperty {
        String KEY_USER_PROPERTY = "key_user_property";
    }

    interface FilenameNavMenu {
        String KEY_NAV_MENU = "key_nav_menu";

        String FILENAME_NAV_MENU = "filename_nav_menu";
    }

    interface FilterSortFileName {
        String KEY_CUSTOMER_DAY_ONE = "key_customer_day_one";
        /**
         * The value spells the second day as tow, and it must stay exactly as written for existing
         * entries to be read back.
         */
        String KEY_CUSTOMER_DAY_TOW = "key_customer_day_tow";
        String KEY_CUSTOMER_DAY_THREE = "key_customer_day_three";

        /**
         * This file name is upper case while most others here are lower case, and the exact string
         * is what names the file.
         */
        String FILTER_SORT_FILE_NAME = "FILTER_SORT_FILE_NAME";
    }

    interface H5Manager {
        String H5MANAGER = "h5manager";
        String CURRENT_VERSION = "current_version";
    }

    interface Setting {
        String FONT_SCALE = "font_scale";
        /**
         * 配置preferences文件名
         */
        String FILE_SETTING = "filename_setting";
    }

    interface RealmVersion {
        String KEY_REALM_VERSION = "key_realm_version";

        /**
         * The mixed-case value is the file name used as written.
         */
        String FILE_REALM_VERSION = "RealmVersion";
    }

    /**
     * 商品模块存储
     */
    interface ProductDetail {
        /**
         * Like UserProperty, this group gives only a key and no file name.
         */
        String KEY_PRODUCT_BUY_PRICE = "key_product_buy_price";
    }
}
