/*
 * Configures the client shipped-history screen on top of BaseShippingImpl: its title, a filter
 * with a finished item keyed "contains_finish", and sort options. When the config center flag is
 * on, getSpannerData adds shipped-price max and min sorts. getTotalContentList builds one totals
 * entry per sort option, choosing shipped-price totals for those, so both lists stay
 * index-aligned.
 */
package net.zennelia.admin.module.reservation.config

import net.zennelia.admin.R
import net.zennelia.admin.config.ConfigCenterManager
import net.zennelia.admin.core.ConstantKeyManager

class ShippingHistoryImpl : BaseShippingImpl() {
    override fun getFilterConfig(): ShipReceFilterConfig {
        return ShipReceFilterConfig(
            addressList,
            true,
            "contains_finish",
            R.string.no_completed_sold_note,
            R.string.completed_sold_note
        )
    }

    override fun getTitle(): String {
        return ConstantKeyManager.getKeyText(R.string.Option_ClientShippedHistory)
    }

    // Adds the max/min shipped-price sort options when enabled and not yet present
    override fun getSpannerData(): MutableList<SpannerData> {
        // Copies the parent list so that the insertions below never change what super returns.
        val list = ArrayList(super.getSpannerData())
        if (ConfigCenterManager.config.isClientShippingHistoryShowReturn) {
            var hasReturn = false
            list.forEach {
                if (it.orderValue == "shipped_price" && it.isascValue == "0") {
                    hasReturn = true
                    return@forEach
                }
            }
            if (!hasReturn) {
                // Inserts at index 4, or at the end when the list is shorter; for example, with 3
                // entries it lands at index 3.
                list.add(
                        list.coerceInsertIndex(4), SpannerData(
                        ConstantKeyManager.getKeyText(R.string.Sort_shipped_money_Max),
                        orderValue = "shipped_price",
                        isascValue = "0"
                )
                )
            }
            var hasAdd = false
            list.forEach {
                if (it.orderValue == "shipped_price" && it.isascValue == "1") {
                    hasAdd = true
                    return@forEach
                }
            }

            if (!hasAdd) {
                list.add(
                        list.coerceInsertIndex(5), SpannerData(
                        ConstantKeyManager.getKeyText(R.string.Sort_shipped_money_Min),
                        orderValue = "shipped_price",
                        isascValue = "1"
                )
                )
            }
        }
        return list
    }

    /**
     * Clamps the index to the list size, because add(index, element) throws
     * IndexOutOfBoundsException for any index above size.
     */
    private fun List<SpannerData>.coerceInsertIndex(targetIndex: Int): Int {
        return targetIndex.coerceAtMost(this.size)
    }

    override fun getTotalContentList(): MutableList<TotalTitleData> {
        val list = arrayListOf<TotalTitleData>()
        // Calls getSpannerData again, so there is one totals entry per sort option in the same
        // order, including the added ones.
        getSpannerData().forEach {
            if (it.orderValue == "shipped_price") {
                list.add(getShipPriceTotalContent())
            } else {
                list.add(getManagerTotleContent())
            }
        }
        return list
    }
}
