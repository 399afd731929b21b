/*
 * Holds one or two price strings and a promotion flag string; both getters return a two-end pair,
 * as BigDecimal or raw text.
 */
package net.zennelia.lib.core.bean

import com.google.gson.annotations.SerializedName
import com.solriro.zennelia.common.tuple.Tuple2
import com.solriro.zennelia.common.utils.stringToBigdecimal

import java.math.BigDecimal

data class PriceRange(
        @SerializedName("promotional_price") var promotional_price: String = "0",
        var range: List<String>
) {
    fun getPriceRange(): Tuple2<BigDecimal, BigDecimal> {
        // With range ["5"] both ends are 5; an empty list throws on range[0], and entries past
        // index 1 are ignored.
        if (range.size == 1) {
            return Tuple2(stringToBigdecimal(range[0]), stringToBigdecimal(range[0]));
        }
        return Tuple2(stringToBigdecimal(range[0]), stringToBigdecimal(range[1]))
    }

    fun getPriceRangeString(): Tuple2<String, String> {
        if (range.size == 1) {
            return Tuple2(range[0], range[0]);
        }
        return Tuple2(range[0], range[1])
    }

    fun isPromotionPrice() = "1" == promotional_price

    fun isSamePrice() = range.size == 1
}
