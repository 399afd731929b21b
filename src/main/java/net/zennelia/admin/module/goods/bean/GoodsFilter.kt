/*
 * Builds the sort and filter choices for the goods list. Each GoodsFilter pairs a localized label
 * with a GoodsSpinnerFilterType, a request parameter map carrying "order" and "isasc", four column
 * titles, and two display flags. The companion's builders return fresh lists whose entry order is
 * the order the choices are added, and two feature flags decide which entries appear. Every label
 * and title is looked up when a builder is called, so a list built earlier keeps the text of the
 * language active at that time.
 */
package net.zennelia.admin.module.goods.bean

import androidx.annotation.StringRes
import com.zennelia.multilanguage.manager.LanguageManager
import net.zennelia.admin.R
import net.zennelia.admin.core.ConstantKeyManager
import net.zennelia.lib.core.bean.GoodsSpinnerFilterType

/**
 * The fields are var and titleList is a MutableList, so a caller can change a filter after it is
 * built. In every filter built here, titleList has four slots: slot 0 is always the price title
 * and slot 3 is the stock or total column, while an empty string marks a slot with no title.
 * params is either empty or holds exactly the "order" and "isasc" keys, with "isasc" set to "1" or
 * "0".
 */
data class GoodsFilter(
    var name: String,
    var type    : GoodsSpinnerFilterType,
    var params: Map<String, String>,
    var titleList: MutableList<String> = mutableListOf(),
    var isShowTimeRange: Boolean = false,
    var isShowSummary: Boolean = false,
) {
    /**
     * The builders share no state. Each call creates new GoodsFilter objects and new lists, so
     * changing one result never affects another result or a later call.
     */
    companion object {
        /**
         * When partShippingEnable is true, the stock column is titled with the in-store stock key;
         * otherwise it uses the plain stock key. The result is read on each call and not cached.
         */
        private fun getStockTitle(partShippingEnable: Boolean) = if (partShippingEnable) LanguageManager.getString("Product_instoreStockNumber") else LanguageManager.getString("Product_stock")
        /**
         * Resolves an Android string resource through ConstantKeyManager, rather than through a
         * LanguageManager key like the other labels. Only the stock-warning builder uses it.
         */
        private fun getLocalString(@StringRes id: Int): String = ConstantKeyManager.getKeyText(id)

        // Falls back to the TIME_WARN filter when the given type has no entry
        fun getSideFilterList(
            goodsSpinnerFilterType: GoodsSpinnerFilterType,
           partShippingEnable: Boolean
        ): GoodsFilter {
            // The map is rebuilt on every call and holds only the TIME_WARN entry. Whatever type
            // is passed in, the result is therefore a new TIME_WARN filter with an empty name and
            // empty params, whose slot 2 is the renewal title.
            val hashMap = hashMapOf(
                GoodsSpinnerFilterType.TIME_WARN to GoodsFilter(
                    "",
                    GoodsSpinnerFilterType.TIME_WARN,
                    mapOf(),
                    mutableListOf(
                        LanguageManager.getString("Price"),
                        "",
                        LanguageManager.getString("Option_renewal"),
                        getStockTitle(partShippingEnable)
                    )
                )
            )
            // Because the map's only key is TIME_WARN, the fallback lookup finds an entry for
            // every argument.
            return hashMap[goodsSpinnerFilterType] ?: hashMap[GoodsSpinnerFilterType.TIME_WARN]!!
        }

        /**
         * Builds the full spinner list. Five entries always come first, viewTradeEnable adds five
         * sales entries, partShippingEnable chooses four in-store and saleable entries or else two
         * plain stock entries, and RETURN_MOST always comes last. With both flags true the list
         * has 5+5+4+1 = 15 entries, and with both false it has 5+0+2+1 = 8.
         */
        fun buildList(viewTradeEnable: Boolean, partShippingEnable: Boolean) = mutableListOf<GoodsFilter>().apply {
            // Newest first, sorted by "id" with isasc "0". Slot 2 of its titles shows the creation
            // time column.
            add(
                GoodsFilter(
                    LanguageManager.getString("Product_newClient"),
                    GoodsSpinnerFilterType.LAST_CREATE,
                    hashMapOf("order" to "id", "isasc" to "0"),
                    mutableListOf(
                        LanguageManager.getString("Price"),
                        "",
                        LanguageManager.getString("doc_ctime"),
                        getStockTitle(partShippingEnable)
                    )
                )
            )
            // Earliest first, sorted by "ctime" with isasc "1". It shares the creation time column
            // with the previous entry.
            add(
                GoodsFilter(
                    LanguageManager.getString("ctime_asc"),
                    GoodsSpinnerFilterType.EARLIEST_CREATE,
                    hashMapOf("order" to "ctime", "isasc" to "1"),
                    mutableListOf(
                        LanguageManager.getString("Price"),
                        "",
                        LanguageManager.getString("doc_ctime"),
                        getStockTitle(partShippingEnable)
                    )
                )
            )
            // Unlike its neighbours, this entry passes an empty params map, so it adds no "order"
            // or "isasc" values of its own.
            add(
                GoodsFilter(
                    LanguageManager.getString("Product_lastUpdated"),
                    GoodsSpinnerFilterType.LAST_UPDATE,
                    mapOf(),
                    mutableListOf(
                        LanguageManager.getString("Price"),
                        "",
                        "",
                        getStockTitle(partShippingEnable)
                    )
                )
            )
            // Sorts by "item_ref" with isasc "1". The next entry uses the same column with "0", so
            // the two differ only in direction.
            add(
                GoodsFilter(
                    LanguageManager.getString("Product_itemA_Z"),
                    GoodsSpinnerFilterType.ITEM_A_Z,
                    hashMapOf("order" to "item_ref", "isasc" to "1"),
                    mutableListOf(
                        LanguageManager.getString("Price"),
                        "",
                        "",
                        getStockTitle(partShippingEnable)
                    )
                )
            )
            // Descending twin of the previous entry, with the same titles.
            add(
                GoodsFilter(
                    LanguageManager.getString("Product_itemZ_A"),
                    GoodsSpinnerFilterType.ITEM_Z_A,
                    hashMapOf("order" to "item_ref", "isasc" to "0"),
                    mutableListOf(
                        LanguageManager.getString("Price"),
                        "",
                        "",
                        getStockTitle(partShippingEnable)
                    )
                )
            )
            // Every entry inside this block is a sales-based sort. Each one passes true for
            // isShowTimeRange, and all but the last also pass true for isShowSummary.
            if (viewTradeEnable) {
                // Sorts by "sales" descending, and slot 2 shows the sales title.
                add(
                    GoodsFilter(
                        LanguageManager.getString("Product_bestNumberSale"),
                        GoodsSpinnerFilterType.BEST_NUMBER_SALE,
                        hashMapOf("order" to "sales", "isasc" to "0"),
                        mutableListOf(
                            LanguageManager.getString("Price"),
                            "",
                            LanguageManager.getString("Sales"),
                            getStockTitle(partShippingEnable)
                        ),
                        true,
                        true
                    )
                )
                // Sorts by "sales_price" descending. It is the only entry in this builder whose
                // slot 3 is the total-sale title instead of getStockTitle, so the stock column is
                // not shown with it.
                add(
                    GoodsFilter(
                        LanguageManager.getString("Product_bestTotalSale"),
                        GoodsSpinnerFilterType.BEST_TOTAL_SALE,
                        hashMapOf("order" to "sales_price", "isasc" to "0"),
                        mutableListOf(
                            LanguageManager.getString("Price"),
                            "",
                            "",
                            LanguageManager.getString("product_totalSale")
                        ),
                        true,
                        true
                    )
                )
                // This entry and the next both fill all four title slots, and they are the only
                // ones that put the purchase-number title in slot 1. They differ only in the
                // "order" value.
                add(
                    GoodsFilter(
                        LanguageManager.getString("purchase_sale_stock_sale"),
                        GoodsSpinnerFilterType.PURCHASE_SALE_STOCK_SALE,
                        hashMapOf(
                            "order" to "purchase_sale_stock_sale",
                            "isasc" to "0"
                        ),
                        mutableListOf(
                            LanguageManager.getString("Price"),
                            LanguageManager.getString("Product_purchaseNumber"),
                            LanguageManager.getString("Sales"),
                            getStockTitle(partShippingEnable),
                        ),
                        true,
                        true
                    )
                )
                // Same titles and flags as the previous entry, ordered by the purchase key instead
                // of the sale key.
                add(
                    GoodsFilter(
                        LanguageManager.getString("purchase_sale_stock_purchase"),
                        GoodsSpinnerFilterType.PURCHASE_SALE_STOCK_PURCHASE,
                        hashMapOf(
                            "order" to "purchase_sale_stock_purchase",
                            "isasc" to "0"
                        ),
                        mutableListOf(
                            LanguageManager.getString("Price"),
                            LanguageManager.getString("Product_purchaseNumber"),
                            LanguageManager.getString("Sales"),
                            getStockTitle(partShippingEnable),
                        ),
                        true,
                        true
                    )
                )
                // Ascending counterpart of the best-selling sort on "sales". It passes only
                // isShowTimeRange, so isShowSummary keeps its default of false.
                add(
                    GoodsFilter(
                        LanguageManager.getString("Product_worstSelling"),
                        GoodsSpinnerFilterType.WORST_SELLING,
                        hashMapOf("order" to "sales", "isasc" to "1"),
                        mutableListOf(
                            LanguageManager.getString("Price"),
                            "",
                            LanguageManager.getString("Sales"),
                            getStockTitle(partShippingEnable)
                        ),
                        true
                    )
                )
            }
            // With part shipping on, stock sorting splits into in-store stock ("store_stock") and
            // saleable stock ("stock"), each in both directions. With it off, only the two plain
            // "stock" sorts are added.
            if (partShippingEnable) {
                // Slot 3 uses the in-store stock key directly. This gives the same text that
                // getStockTitle(true) would return on this branch.
                add(
                    GoodsFilter(
                        LanguageManager.getString("Product_instoreStockNumberMost"),
                        GoodsSpinnerFilterType.INSTORE_STOCK_MOST,
                        hashMapOf("order" to "store_stock", "isasc" to "0"),
                        mutableListOf(
                            LanguageManager.getString("Price"),
                            "",
                            "",
                            LanguageManager.getString("Product_instoreStockNumber")
                        )
                    )
                )
                // Ascending twin of the previous entry on "store_stock".
                add(
                    GoodsFilter(
                        LanguageManager.getString("Product_storeLeast"),
                        GoodsSpinnerFilterType.INSTORE_STOCK_LEAST,
                        hashMapOf("order" to "store_stock", "isasc" to "1"),
                        mutableListOf(
                            LanguageManager.getString("Price"),
                            "",
                            "",
                            LanguageManager.getString("Product_instoreStockNumber")
                        )
                    )
                )
                // The saleable column title joins two localized strings with no separator. It
                // sorts on "stock", the same column the non-part-shipping branch uses.
                add(
                    GoodsFilter(
                        LanguageManager.getString("Product_saleableMost"),
                        GoodsSpinnerFilterType.SALEABLE_MOST,
                        hashMapOf("order" to "stock", "isasc" to "0"),
                        mutableListOf(
                            LanguageManager.getString("Price"),
                            "",
                            "",
                            LanguageManager.getString("Product_canSale") + LanguageManager.getString(
                                "Product_stock"
                            )
                        )
                    )
                )
                // Ascending twin of the previous entry, with the same joined title.
                add(
                    GoodsFilter(
                        LanguageManager.getString("Product_canSaleLeast"),
                        GoodsSpinnerFilterType.SALEABLE_LEAST,
                        hashMapOf("order" to "stock", "isasc" to "1"),
                        mutableListOf(
                            LanguageManager.getString("Price"),
                            "",
                            "",
                            LanguageManager.getString("Product_canSale") + LanguageManager.getString(
                                "Product_stock"
                            )
                        )
                    )
                )
            } else {
                // Here partShippingEnable is false, so getStockTitle yields the plain stock title.
                add(
                    GoodsFilter(
                        LanguageManager.getString("Product_stockUp"),
                        GoodsSpinnerFilterType.STOCK_MOST,
                        hashMapOf("order" to "stock", "isasc" to "0"),
                        mutableListOf(
                            LanguageManager.getString("Price"),
                            "",
                            "",
                            getStockTitle(partShippingEnable)
                        )
                    )
                )
                // Ascending twin of the previous entry on "stock".
                add(
                    GoodsFilter(
                        LanguageManager.getString("Product_stockLeast"),
                        GoodsSpinnerFilterType.STOCK_LEAST,
                        hashMapOf("order" to "stock", "isasc" to "1"),
                        mutableListOf(
                            LanguageManager.getString("Price"),
                            "",
                            "",
                            getStockTitle(partShippingEnable)
                        )
                    )
                )
            }
            // Added no matter which flags are set. Slot 2 shows the refund quantity title, and
            // both display flags are true, as with the sales entries.
            add(
                GoodsFilter(
                    LanguageManager.getString("Product_returnMost"),
                    GoodsSpinnerFilterType.RETURN_MOST,
                    hashMapOf(
                        "order" to "return",
                        "isasc" to "0"
                    ),
                    mutableListOf(
                        LanguageManager.getString("Price"),
                        "",
                        LanguageManager.getString("Refund_quantity"),
                        getStockTitle(partShippingEnable)
                    ),
                    true,
                    true
                )
            )
        }

        /**
         * Reduced list with no flag for trade viewing. It holds the same three time-based entries
         * as buildList, followed by either the two in-store sorts or the two plain stock sorts, so
         * it always has 5 entries. It has no item, sales or return sorts.
         */
        fun buildDisableList(partShippingEnable: Boolean) = mutableListOf<GoodsFilter>().apply {
            // Same label, params and titles as the first entry of buildList.
            add(
                GoodsFilter(
                    LanguageManager.getString("Product_newClient"),
                    GoodsSpinnerFilterType.LAST_CREATE,
                    hashMapOf("order" to "id", "isasc" to "0"),
                    mutableListOf(
                        LanguageManager.getString("Price"),
                        "",
                        LanguageManager.getString("doc_ctime"),
                        getStockTitle(partShippingEnable)
                    )
                )
            )
            // Same as the earliest-created entry in buildList.
            add(
                GoodsFilter(
                    LanguageManager.getString("ctime_asc"),
                    GoodsSpinnerFilterType.EARLIEST_CREATE,
                    hashMapOf("order" to "ctime", "isasc" to "1"),
                    mutableListOf(
                        LanguageManager.getString("Price"),
                        "",
                        LanguageManager.getString("doc_ctime"),
                        getStockTitle(partShippingEnable)
                    )
                )
            )
            // Like its counterpart in buildList, this entry passes empty params.
            add(
                GoodsFilter(
                    LanguageManager.getString("Product_lastUpdated"),
                    GoodsSpinnerFilterType.LAST_UPDATE,
                    mapOf(),
                    mutableListOf(
                        LanguageManager.getString("Price"),
                        "",
                        "",
                        getStockTitle(partShippingEnable)
                    )
                )
            )
            // Same branch rule as in buildList, except that the two saleable sorts are not added
            // when part shipping is on.
            if (partShippingEnable) {
                add(
                    GoodsFilter(
                        LanguageManager.getString("Product_instoreStockNumberMost"),
                        GoodsSpinnerFilterType.INSTORE_STOCK_MOST,
                        hashMapOf("order" to "store_stock", "isasc" to "0"),
                        mutableListOf(
                            LanguageManager.getString("Price"),
                            "",
                            "",
                            LanguageManager.getString("Product_instoreStockNumber")
                        )
                    )
                )
                add(
                    GoodsFilter(
                        LanguageManager.getString("Product_storeLeast"),
                        GoodsSpinnerFilterType.INSTORE_STOCK_LEAST,
                        hashMapOf("order" to "store_stock", "isasc" to "1"),
                        mutableListOf(
                            LanguageManager.getString("Price"),
                            "",
                            "",
                            LanguageManager.getString("Product_instoreStockNumber")
                        )
                    )
                )
            } else {
                // Here partShippingEnable is false, so getStockTitle gives the plain stock title.
                add(
                    GoodsFilter(
                        LanguageManager.getString("Product_stockUp"),
                        GoodsSpinnerFilterType.STOCK_MOST,
                        hashMapOf("order" to "stock", "isasc" to "0"),
                        mutableListOf(
                            LanguageManager.getString("Price"),
                            "",
                            "",
                            getStockTitle(partShippingEnable)
                        )
                    )
                )
                // Ascending twin of the previous entry.
                add(
                    GoodsFilter(
                        LanguageManager.getString("Product_stockLeast"),
                        GoodsSpinnerFilterType.STOCK_LEAST,
                        hashMapOf("order" to "stock", "isasc" to "1"),
                        mutableListOf(
                            LanguageManager.getString("Price"),
                            "",
                            "",
                            getStockTitle(partShippingEnable)
                        )
                    )
                )
            }
        }

        /**
         * Returns four stock-warning sorts, two on item reference and two on warning time. Each
         * key is used once with isasc "1" and once with "0", and all four share the same column
         * titles.
         */
        fun buildStockWarnList(partShippingEnable: Boolean): MutableList<GoodsFilter> {
            // A single template for the shared titles: price in slot 0, empty slots 1 and 2, and
            // the stock title in slot 3.
            val titleList = mutableListOf(
                LanguageManager.getString("Price"),
                "",
                "",
                getStockTitle(partShippingEnable))
            // Each entry gets its own copy of the template through toMutableList, so editing one
            // filter's titleList leaves the other three and the template unchanged.
            return mutableListOf(
                GoodsFilter(
                getLocalString(R.string.stock_warn_item_ref_asc),
                GoodsSpinnerFilterType.STOCK_WARN_ITEM_ASC,
                hashMapOf("order" to "stock_warn_item_ref", "isasc" to "1"),
                titleList.toMutableList(),
                ),
                GoodsFilter(
                    getLocalString(R.string.stock_warn_item_ref_desc),
                    GoodsSpinnerFilterType.STOCK_WARN_ITEM_DESC,
                    hashMapOf("order" to "stock_warn_item_ref", "isasc" to "0"),
                    titleList.toMutableList(),
                ),
                GoodsFilter(
                    getLocalString(R.string.stock_warn_warn_time_asc),
                    GoodsSpinnerFilterType.STOCK_WARN_TIME_ASC,
                    hashMapOf("order" to "stock_warn_warn_time", "isasc" to "1"),
                    titleList.toMutableList(),
                ),
                GoodsFilter(
                    getLocalString(R.string.stock_warn_warn_time_desc),
                    GoodsSpinnerFilterType.STOCK_WARN_TIME_DESC,
                    hashMapOf("order" to "stock_warn_warn_time", "isasc" to "0"),
                    titleList.toMutableList(),
                    ),
                )
        }
    }
}
