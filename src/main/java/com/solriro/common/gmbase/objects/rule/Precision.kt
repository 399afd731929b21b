/*
 * Pairs a required integer precision with a required type string.
 */
package com.solriro.common.gmbase.objects.rule

data class Precision(
    val precision: Int,
    val type: String
)
