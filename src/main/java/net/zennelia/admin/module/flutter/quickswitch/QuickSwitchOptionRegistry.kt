/*
 * Holds a fixed, ordered set of quick-switch options, each pairing a string id with a display
 * title and a default-visibility flag. The visible subset is stored as one comma-joined string.
 * `encodeVisibleIds` writes it, and `decodeVisibleIds` reads it back, keeping only ids found in
 * the registry. When nothing usable remains, decoding falls back to the defaults.
 */
package net.zennelia.admin.module.flutter.quickswitch

object QuickSwitchOptionRegistry {
    const val ITEM_NETWORK_LOG = "network_log"
    const val ITEM_FLOATING_NETWORK_LOG = "floating_network_log"
    const val ITEM_FLUTTER_INTERACTION_LOG = "flutter_interaction_log"
    const val ITEM_FORCE_OVERRIDE = "force_override"
    const val ITEM_PRODUCT = "product"
    const val ITEM_CLIENT_SUPPLIER = "client_supplier"
    const val ITEM_CUSTOMER_DETAIL = "customer_detail"

    const val ITEM_GOODS_STOCK_LIST_SEARCH = "goods_stock_list_search"
    const val ITEM_GOODS_CUSTOMER_STATISTICS = "goods_customer_statistics"
    const val ITEM_GOODS_VENDOR_STATISTICS = "goods_vendor_statistics"
    const val ITEM_GOODS_SALE_STATISTICS = "goods_sale_statistics"
    const val ITEM_GOODS_PURCHASE_STATISTICS = "goods_purchase_statistics"
    const val ITEM_GOODS_STAFF_STATISTICS = "goods_staff_statistics"
    const val ITEM_GOODS_ANALYSIS = "goods_analysis"

    /**
     * One registry entry. `id` is what gets encoded into the stored string, and `defaultVisible`
     * decides membership in the fallback set.
     */
    data class QuickSwitchOptionMeta(
        val id: String,
        val title: String,
        val defaultVisible: Boolean
    )

    /**
     * Order here is the order of `getAllOptions` and of the default id set. Ids must stay unique
     * and comma-free so that the joined string splits back cleanly.
     */
    private val options = listOf(
        QuickSwitchOptionMeta(ITEM_NETWORK_LOG, "网络日志", true),
        QuickSwitchOptionMeta(ITEM_FLOATING_NETWORK_LOG, "悬浮日志", false),
        QuickSwitchOptionMeta(ITEM_FLUTTER_INTERACTION_LOG, "Flutter交互日志", false),
        QuickSwitchOptionMeta(ITEM_FORCE_OVERRIDE, "是否强行切换配置", true),
        QuickSwitchOptionMeta(ITEM_PRODUCT, "Flutter 商品创建", true),
        QuickSwitchOptionMeta(ITEM_CLIENT_SUPPLIER, "Flutter 客户/供货商", true),
        QuickSwitchOptionMeta(ITEM_CUSTOMER_DETAIL, "Flutter 客户详情", true),
        QuickSwitchOptionMeta(ITEM_GOODS_STOCK_LIST_SEARCH, "Flutter 商品库存搜索", false),
        QuickSwitchOptionMeta(ITEM_GOODS_CUSTOMER_STATISTICS, "Flutter 商品客户详情", false),
        QuickSwitchOptionMeta(ITEM_GOODS_VENDOR_STATISTICS, "Flutter 商品供货商详情", false),
        QuickSwitchOptionMeta(ITEM_GOODS_SALE_STATISTICS, "Flutter 商品销售详情", false),
        QuickSwitchOptionMeta(ITEM_GOODS_PURCHASE_STATISTICS, "Flutter 商品进货详情", false),
        QuickSwitchOptionMeta(ITEM_GOODS_STAFF_STATISTICS, "Flutter 商品员工业绩详情", false),
        QuickSwitchOptionMeta(ITEM_GOODS_ANALYSIS, "Flutter 商品分析详情", false)
    )

    @JvmStatic
    fun getAllOptions(): List<QuickSwitchOptionMeta> = options

    @JvmStatic
    fun getDefaultVisibleIds(): LinkedHashSet<String> {
        val ids = LinkedHashSet<String>()
        options.filter { it.defaultVisible }.forEach { ids.add(it.id) }
        return ids
    }

    /**
     * Parses a comma-separated list of option ids, keeping only known ids.
     * Falls back to the default visible ids when nothing usable remains.
     */
    @JvmStatic
    fun decodeVisibleIds(raw: String?): LinkedHashSet<String> {
        if (raw.isNullOrBlank()) {
            return getDefaultVisibleIds()
        }
        // Lookup set of known ids, so stale or misspelled ids in stored data are dropped silently.
        val allIds = options.map { it.id }.toHashSet()
        val result = LinkedHashSet<String>()
        // Example: " product, ,unknown,product" trims, drops the blank and the unknown id, and
        // collapses the duplicate to {product}. Order follows first appearance in raw, not
        // registry order.
        raw.split(",")
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .filter { allIds.contains(it) }
            .forEach { result.add(it) }
        // Input made only of unknown ids, such as "unknown", also yields the defaults, so the
        // result is never empty.
        if (result.isEmpty()) {
            return getDefaultVisibleIds()
        }
        return result
    }

    @JvmStatic
    fun encodeVisibleIds(ids: Set<String>): String {
        // An empty set encodes to "", which decodes to the defaults, not to an empty selection.
        return ids.joinToString(",")
    }
}
