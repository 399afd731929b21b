package com.solriro.common.gmbase.objects.rule

/**
 * The decimal places documents show: for prices, for quantities and for amounts. A missing entry
 * stays null.
 */
data class DocPrecision(
    val price: Precision? = null,
    val quantity: Precision? = null,
    val amount: Precision? = null
)
