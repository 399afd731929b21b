/*
 * Pairs a PriceRangeValue with an isHeader flag; both stay mutable.
 */
package com.zennelia.domain.response

data class PriceRangeWrapper(
    var isHeader: Boolean,
    var value: PriceRangeValue
)
