/*
 * Orders numeric strings for table sorting by turning both into BigDecimal, subtracting, and
 * converting the difference to an int.
 */
package net.zennelia.admin.module.analysis

import com.solriro.zennelia.common.utils.BigDecimalUtils

class TableSortHelper {

    companion object {
        /**
         * The first argument is the minuend, so sort("3", "10") gives a negative result.
         */
        @JvmStatic
        fun sort(rhs: String, lhs: String): Int =
            BigDecimalUtils.bigDecimalToInt(
                BigDecimalUtils.safeSubtract(
                    BigDecimalUtils.stringToBigdecimal(
                        rhs
                    ),
                    BigDecimalUtils.stringToBigdecimal(
                        lhs
                    )
                )
            )
    }
}
