/*
 * Persists debug quick-switch settings and exposes two named key-value stores, "common" and
 * "company", both obtained from the application context. Every accessor goes through
 * getCommonPreference or getCompanyPreference, which call Preference.obtain on each use instead of
 * holding a store in a field, so the object keeps no state of its own. Each setting is a get/save
 * pair sharing one private key constant: the getter hands the caller's default to get, and the
 * setter writes the new value under the same key. All debug quick-switch keys are written to the
 * "common" store, while clearCompanyPreference calls clearAll only on the "company" store.
 */
package net.zennelia.admin.base.preference

import com.solriro.zennelia.common.utils.Preference
import net.zennelia.admin.App

object PreferenceManager {

    /**
     * These string values are the persisted keys, so changing one means values saved under the old
     * string are no longer read. Each key is used by exactly one getter and one setter below.
     */
    private const val KEY_DEBUG_QUICK_SWITCH_OVERLAY_ENABLE = "key_debug_quick_switch_overlay_enable"
    private const val KEY_DEBUG_QUICK_SWITCH_FORCE_ENABLE = "key_debug_quick_switch_force_enable"
    private const val KEY_DEBUG_QUICK_SWITCH_VISIBLE_ITEM_IDS = "key_debug_quick_switch_visible_item_ids"
    private const val KEY_DEBUG_QUICK_SWITCH_NETWORK_LOG_ENABLE = "key_debug_quick_switch_network_log_enable"
    private const val KEY_DEBUG_QUICK_SWITCH_FLUTTER_INTERACTION_LOG_ENABLE = "key_debug_quick_switch_flutter_interaction_log_enable"
    private const val KEY_DEBUG_QUICK_SWITCH_FLOATING_NETWORK_LOG_ENABLE = "key_debug_quick_switch_floating_network_log_enable"
    private const val KEY_DEBUG_QUICK_SWITCH_FLOATING_NETWORK_LOG_LEFT = "key_debug_quick_switch_floating_network_log_left"
    private const val KEY_DEBUG_QUICK_SWITCH_FLOATING_NETWORK_LOG_TOP = "key_debug_quick_switch_floating_network_log_top"
    private const val KEY_DEBUG_QUICK_SWITCH_FLOATING_NETWORK_LOG_WIDTH = "key_debug_quick_switch_floating_network_log_width"
    private const val KEY_DEBUG_QUICK_SWITCH_FLOATING_NETWORK_LOG_HEIGHT = "key_debug_quick_switch_floating_network_log_height"
    private const val KEY_DEBUG_QUICK_SWITCH_FLOATING_NETWORK_LOG_MINIMIZED = "key_debug_quick_switch_floating_network_log_minimized"
    private const val KEY_DEBUG_QUICK_SWITCH_GOODS_ANALYSIS_ENABLE = "key_debug_quick_switch_goods_analysis_enable"
    private const val KEY_DEBUG_QUICK_SWITCH_GOODS_CUSTOMER_STATISTICS_ENABLE =
        "key_debug_quick_switch_goods_customer_statistics_enable"
    private const val KEY_DEBUG_QUICK_SWITCH_GOODS_PURCHASE_STATISTICS_ENABLE =
        "key_debug_quick_switch_goods_purchase_statistics_enable"
    private const val KEY_DEBUG_QUICK_SWITCH_GOODS_SALE_STATISTICS_ENABLE =
        "key_debug_quick_switch_goods_sale_statistics_enable"
    private const val KEY_DEBUG_QUICK_SWITCH_GOODS_STAFF_STATISTICS_ENABLE =
        "key_debug_quick_switch_goods_staff_statistics_enable"
    private const val KEY_DEBUG_QUICK_SWITCH_GOODS_STOCK_LIST_SEARCH_ENABLE =
        "key_debug_quick_switch_goods_stock_list_search_enable"
    private const val KEY_DEBUG_QUICK_SWITCH_GOODS_VENDOR_STATISTICS_ENABLE =
        "key_debug_quick_switch_goods_vendor_statistics_enable"
    private const val KEY_DEBUG_QUICK_SWITCH_CLIENT_SUPPLIER_ENABLE = "key_debug_quick_switch_client_supplier_enable"
    private const val KEY_DEBUG_QUICK_SWITCH_CUSTOMER_DETAIL_ENABLE = "key_debug_quick_switch_customer_detail_enable"
    private const val KEY_DEBUG_QUICK_SWITCH_PRODUCT_ENABLE = "key_debug_quick_switch_product_enable"

    /**
     * Named store "common", which holds every debug quick-switch setting in this object. It is
     * obtained through App.getContext() on each call, so the application context must be available
     * before the first access.
     */
    @JvmStatic
    fun getCommonPreference(): Preference {
        return Preference.obtain(App.getContext(), "common")
    }

    /**
     * 获取公司级别配置
     */
    @JvmStatic
    fun getCompanyPreference(): Preference {
        // Uses the name "company", kept apart from "common"; anything callers save here is
        // affected by clearCompanyPreference.
        return Preference.obtain(App.getContext(), "company")
    }

    /**
     * 清除登录的公司信息
     */
    @JvmStatic
    fun clearCompanyPreference() {
        // Only the "company" store is cleared; the debug quick-switch settings saved in "common"
        // are not touched by this call.
        getCompanyPreference().clearAll()
    }

    /**
     * Shared shape of the boolean getters below: defaultValue comes from the caller, so two call
     * sites passing different defaults can get different answers until a value has been saved.
     */
    @JvmStatic
    fun isDebugQuickSwitchOverlayEnabled(defaultValue: Boolean): Boolean =
        getCommonPreference().get(KEY_DEBUG_QUICK_SWITCH_OVERLAY_ENABLE, defaultValue)

    /**
     * Writes to "common" under the same key the matching getter reads.
     */
    @JvmStatic
    fun setDebugQuickSwitchOverlayEnabled(enabled: Boolean) {
        getCommonPreference().save(KEY_DEBUG_QUICK_SWITCH_OVERLAY_ENABLE, enabled)
    }

    /**
     * Unlike the other getters, this one takes no default parameter; the fallback is fixed at
     * false rather than chosen by the caller.
     */
    @JvmStatic
    fun isDebugQuickSwitchForceEnabled(): Boolean =
        getCommonPreference().get(KEY_DEBUG_QUICK_SWITCH_FORCE_ENABLE, false)

    @JvmStatic
    fun setDebugQuickSwitchForceEnabled(enabled: Boolean) {
        getCommonPreference().save(KEY_DEBUG_QUICK_SWITCH_FORCE_ENABLE, enabled)
    }

    /**
     * Returns the stored string as it is; this object neither parses nor splits it, so its format
     * is set entirely by the code that calls the setter.
     */
    @JvmStatic
    fun getDebugQuickSwitchVisibleItemIds(defaultValue: String): String =
        getCommonPreference().get(KEY_DEBUG_QUICK_SWITCH_VISIBLE_ITEM_IDS, defaultValue)

    /**
     * Overwrites the whole string under one key; there is no per-item add or remove, so callers
     * must build the complete value before saving.
     */
    @JvmStatic
    fun setDebugQuickSwitchVisibleItemIds(value: String) {
        getCommonPreference().save(KEY_DEBUG_QUICK_SWITCH_VISIBLE_ITEM_IDS, value)
    }

    /**
     * Uses a different key from the floating network log flag, so the two can be switched on and
     * off independently.
     */
    @JvmStatic
    fun isDebugQuickSwitchNetworkLogEnabled(defaultValue: Boolean): Boolean =
        getCommonPreference().get(KEY_DEBUG_QUICK_SWITCH_NETWORK_LOG_ENABLE, defaultValue)

    @JvmStatic
    fun setDebugQuickSwitchNetworkLogEnabled(enabled: Boolean) {
        getCommonPreference().save(KEY_DEBUG_QUICK_SWITCH_NETWORK_LOG_ENABLE, enabled)
    }

    /**
     * Same get pattern with a caller-supplied fallback, stored in "common".
     */
    @JvmStatic
    fun isDebugQuickSwitchFlutterInteractionLogEnabled(defaultValue: Boolean): Boolean =
        getCommonPreference().get(KEY_DEBUG_QUICK_SWITCH_FLUTTER_INTERACTION_LOG_ENABLE, defaultValue)

    @JvmStatic
    fun setDebugQuickSwitchFlutterInteractionLogEnabled(enabled: Boolean) {
        getCommonPreference().save(KEY_DEBUG_QUICK_SWITCH_FLUTTER_INTERACTION_LOG_ENABLE, enabled)
    }

    /**
     * The floating window's enabled state, position, size and minimized state are kept under six
     * separate keys, each with its own setter.
     */
    @JvmStatic
    fun isDebugQuickSwitchFloatingNetworkLogEnabled(defaultValue: Boolean): Boolean =
        getCommonPreference().get(KEY_DEBUG_QUICK_SWITCH_FLOATING_NETWORK_LOG_ENABLE, defaultValue)

    @JvmStatic
    fun setDebugQuickSwitchFloatingNetworkLogEnabled(enabled: Boolean) {
        getCommonPreference().save(KEY_DEBUG_QUICK_SWITCH_FLOATING_NETWORK_LOG_ENABLE, enabled)
    }

    /**
     * Left, top, width and height are stored as plain Ints with no range check in this object;
     * callers that need values within bounds must clamp them.
     */
    @JvmStatic
    fun getDebugQuickSwitchFloatingNetworkLogLeft(defaultValue: Int): Int =
        getCommonPreference().get(KEY_DEBUG_QUICK_SWITCH_FLOATING_NETWORK_LOG_LEFT, defaultValue)

    /**
     * Each coordinate is a separate save, so moving the window to (120, 300) takes
     * setDebugQuickSwitchFloatingNetworkLogLeft(120) followed by
     * setDebugQuickSwitchFloatingNetworkLogTop(300); nothing here groups the two writes.
     */
    @JvmStatic
    fun setDebugQuickSwitchFloatingNetworkLogLeft(left: Int) {
        getCommonPreference().save(KEY_DEBUG_QUICK_SWITCH_FLOATING_NETWORK_LOG_LEFT, left)
    }

    @JvmStatic
    fun getDebugQuickSwitchFloatingNetworkLogTop(defaultValue: Int): Int =
        getCommonPreference().get(KEY_DEBUG_QUICK_SWITCH_FLOATING_NETWORK_LOG_TOP, defaultValue)

    @JvmStatic
    fun setDebugQuickSwitchFloatingNetworkLogTop(top: Int) {
        getCommonPreference().save(KEY_DEBUG_QUICK_SWITCH_FLOATING_NETWORK_LOG_TOP, top)
    }

    /**
     * Width and height follow the same rules as left and top: separate keys, no clamping, and the
     * caller's default is used as the fallback.
     */
    @JvmStatic
    fun getDebugQuickSwitchFloatingNetworkLogWidth(defaultValue: Int): Int =
        getCommonPreference().get(KEY_DEBUG_QUICK_SWITCH_FLOATING_NETWORK_LOG_WIDTH, defaultValue)

    @JvmStatic
    fun setDebugQuickSwitchFloatingNetworkLogWidth(width: Int) {
        getCommonPreference().save(KEY_DEBUG_QUICK_SWITCH_FLOATING_NETWORK_LOG_WIDTH, width)
    }

    @JvmStatic
    fun getDebugQuickSwitchFloatingNetworkLogHeight(defaultValue: Int): Int =
        getCommonPreference().get(KEY_DEBUG_QUICK_SWITCH_FLOATING_NETWORK_LOG_HEIGHT, defaultValue)

    @JvmStatic
    fun setDebugQuickSwitchFloatingNetworkLogHeight(height: Int) {
        getCommonPreference().save(KEY_DEBUG_QUICK_SWITCH_FLOATING_NETWORK_LOG_HEIGHT, height)
    }

    /**
     * Kept under its own key, apart from width and height, so toggling it does not overwrite the
     * saved size.
     */
    @JvmStatic
    fun isDebugQuickSwitchFloatingNetworkLogMinimized(defaultValue: Boolean): Boolean =
        getCommonPreference().get(KEY_DEBUG_QUICK_SWITCH_FLOATING_NETWORK_LOG_MINIMIZED, defaultValue)

    @JvmStatic
    fun setDebugQuickSwitchFloatingNetworkLogMinimized(minimized: Boolean) {
        getCommonPreference().save(KEY_DEBUG_QUICK_SWITCH_FLOATING_NETWORK_LOG_MINIMIZED, minimized)
    }

    /**
     * Goods-related switches start here; each one is an independent boolean in "common" with the
     * same get/save shape as above.
     */
    @JvmStatic
    fun isDebugQuickSwitchGoodsAnalysisEnabled(defaultValue: Boolean): Boolean =
        getCommonPreference().get(KEY_DEBUG_QUICK_SWITCH_GOODS_ANALYSIS_ENABLE, defaultValue)

    @JvmStatic
    fun setDebugQuickSwitchGoodsAnalysisEnabled(enabled: Boolean) {
        getCommonPreference().save(KEY_DEBUG_QUICK_SWITCH_GOODS_ANALYSIS_ENABLE, enabled)
    }

    @JvmStatic
    fun isDebugQuickSwitchGoodsCustomerStatisticsEnabled(defaultValue: Boolean): Boolean =
        getCommonPreference().get(KEY_DEBUG_QUICK_SWITCH_GOODS_CUSTOMER_STATISTICS_ENABLE, defaultValue)

    @JvmStatic
    fun setDebugQuickSwitchGoodsCustomerStatisticsEnabled(enabled: Boolean) {
        getCommonPreference().save(KEY_DEBUG_QUICK_SWITCH_GOODS_CUSTOMER_STATISTICS_ENABLE, enabled)
    }

    @JvmStatic
    fun isDebugQuickSwitchGoodsPurchaseStatisticsEnabled(defaultValue: Boolean): Boolean =
        getCommonPreference().get(KEY_DEBUG_QUICK_SWITCH_GOODS_PURCHASE_STATISTICS_ENABLE, defaultValue)

    @JvmStatic
    fun setDebugQuickSwitchGoodsPurchaseStatisticsEnabled(enabled: Boolean) {
        getCommonPreference().save(KEY_DEBUG_QUICK_SWITCH_GOODS_PURCHASE_STATISTICS_ENABLE, enabled)
    }

    @JvmStatic
    fun isDebugQuickSwitchGoodsSaleStatisticsEnabled(defaultValue: Boolean): Boolean =
        getCommonPreference().get(KEY_DEBUG_QUICK_SWITCH_GOODS_SALE_STATISTICS_ENABLE, defaultValue)

    @JvmStatic
    fun setDebugQuickSwitchGoodsSaleStatisticsEnabled(enabled: Boolean) {
        getCommonPreference().save(KEY_DEBUG_QUICK_SWITCH_GOODS_SALE_STATISTICS_ENABLE, enabled)
    }

    @JvmStatic
    fun isDebugQuickSwitchGoodsStaffStatisticsEnabled(defaultValue: Boolean): Boolean =
        getCommonPreference().get(KEY_DEBUG_QUICK_SWITCH_GOODS_STAFF_STATISTICS_ENABLE, defaultValue)

    @JvmStatic
    fun setDebugQuickSwitchGoodsStaffStatisticsEnabled(enabled: Boolean) {
        getCommonPreference().save(KEY_DEBUG_QUICK_SWITCH_GOODS_STAFF_STATISTICS_ENABLE, enabled)
    }

    @JvmStatic
    fun isDebugQuickSwitchGoodsStockListSearchEnabled(defaultValue: Boolean): Boolean =
        getCommonPreference().get(KEY_DEBUG_QUICK_SWITCH_GOODS_STOCK_LIST_SEARCH_ENABLE, defaultValue)

    @JvmStatic
    fun setDebugQuickSwitchGoodsStockListSearchEnabled(enabled: Boolean) {
        getCommonPreference().save(KEY_DEBUG_QUICK_SWITCH_GOODS_STOCK_LIST_SEARCH_ENABLE, enabled)
    }

    @JvmStatic
    fun isDebugQuickSwitchGoodsVendorStatisticsEnabled(defaultValue: Boolean): Boolean =
        getCommonPreference().get(KEY_DEBUG_QUICK_SWITCH_GOODS_VENDOR_STATISTICS_ENABLE, defaultValue)

    @JvmStatic
    fun setDebugQuickSwitchGoodsVendorStatisticsEnabled(enabled: Boolean) {
        getCommonPreference().save(KEY_DEBUG_QUICK_SWITCH_GOODS_VENDOR_STATISTICS_ENABLE, enabled)
    }

    /**
     * Client supplier, customer detail and product switches below use the same pattern, each with
     * its own key and a caller-supplied default.
     */
    @JvmStatic
    fun isDebugQuickSwitchClientSupplierEnabled(defaultValue: Boolean): Boolean =
        getCommonPreference().get(KEY_DEBUG_QUICK_SWITCH_CLIENT_SUPPLIER_ENABLE, defaultValue)

    @JvmStatic
    fun setDebugQuickSwitchClientSupplierEnabled(enabled: Boolean) {
        getCommonPreference().save(KEY_DEBUG_QUICK_SWITCH_CLIENT_SUPPLIER_ENABLE, enabled)
    }

    @JvmStatic
    fun isDebugQuickSwitchCustomerDetailEnabled(defaultValue: Boolean): Boolean =
        getCommonPreference().get(KEY_DEBUG_QUICK_SWITCH_CUSTOMER_DETAIL_ENABLE, defaultValue)

    @JvmStatic
    fun setDebugQuickSwitchCustomerDetailEnabled(enabled: Boolean) {
        getCommonPreference().save(KEY_DEBUG_QUICK_SWITCH_CUSTOMER_DETAIL_ENABLE, enabled)
    }

    @JvmStatic
    fun isDebugQuickSwitchProductEnabled(defaultValue: Boolean): Boolean =
        getCommonPreference().get(KEY_DEBUG_QUICK_SWITCH_PRODUCT_ENABLE, defaultValue)

    /**
     * To add a new switch, declare a new key constant and a matching get/save pair on the common
     * store, following this shape.
     */
    @JvmStatic
    fun setDebugQuickSwitchProductEnabled(enabled: Boolean) {
        getCommonPreference().save(KEY_DEBUG_QUICK_SWITCH_PRODUCT_ENABLE, enabled)
    }
}
