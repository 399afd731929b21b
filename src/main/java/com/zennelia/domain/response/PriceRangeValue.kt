/*
 * Four string fields defaulting to empty, giving a no-argument constructor.
 */
package com.zennelia.domain.response

data class PriceRangeValue(
    var operation: String="",
    var detail: String="",
    var startQuantity:String="",
    var price:String=""
)
