/*
 * Builds DecimalFormat patterns for a given number of decimal places, with or without thousands
 * grouping, and formats numbers with them. getPattern returns a fixed pattern constant for small
 * scales and assembles longer patterns through getDecimal; its result can be passed to
 * format(number, pattern). The single-argument format relies on one shared two-decimal
 * DecimalFormat.
 */
package com.solriro.zennelia.common.utils

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

/**
 * 精度显示
 */
object NumberFormatUtils {
    private val ZeroThousandDecimal = "###,###"
    private val ZeroDecimal = "#"

    private val OneThousandDecimal = "###,##0.0"
    private val OneDecimal = "#0.0"

    /**
     * In these patterns "," groups the integer part by three, "#" is an optional digit and "0" a
     * required one, so 0.5 prints as 0.50.
     */
    private val TwoThousandDecimal = "###,##0.00"
    private val TwoDecimal = "#0.00"

    private val ThreeThousandDecimal = "###,##0.000"
    private val ThreeDecimal = "#0.000"

    private val FourThousandDecimal = "###,##0.0000"
    private val FourDecimal = "#0.0000"
    /**
     * DecimalFormat defaults to HALF_EVEN rounding, so 0.125 formats as 0.12 and 0.375 as 0.38;
     * separators follow the default locale.
     */
    private val format2 = DecimalFormat("#0.00")
    private val ONE = 1
    private val TWO = 2
    private val Three = 3
    private val Four = 4
    private val Five = 4
    private fun getDecimal(scale: Int, isThousandSeparator: Boolean): String {
        val sb = StringBuilder()
        if (isThousandSeparator) {
            when (scale) {
                0 -> sb.append(ZeroDecimal)
                else -> {
                    // One "0" is appended per decimal place, so scale 6 produces "###,##0.000000".
                    sb.append("###,##0.")
                    (0 until scale).forEach { sb.append("0") }
                }
            }
        } else {
            when (scale) {
                0 -> sb.append(ZeroThousandDecimal)
                else -> {
                    sb.append("#0.")
                    (0 until scale).forEach { sb.append("0") }
                }
            }
        }
        return sb.toString()
    }


    fun format(number: Number, pattern: String, isSymbols: Boolean = false): String {
        val format = DecimalFormat(pattern)
        if (isSymbols) {
            val symbols = DecimalFormatSymbols()
            // Only the decimal separator is forced to "."; the grouping separator still follows
            // the default locale, and an invalid pattern throws IllegalArgumentException.
            format.decimalFormatSymbols = symbols.also { it.decimalSeparator = '.' }
        }
        return format.format(number)
    }

    fun getPattern(scale: Int, isThousandSeparator: Boolean): String {
        return when {
            // Scales of zero or below fall through to the else branch, never reaching getDecimal.
            scale >= Five -> getDecimal(scale, isThousandSeparator)
            scale >= Four ->
                if (isThousandSeparator) FourThousandDecimal
                else FourDecimal
            scale >= Three ->
                if (isThousandSeparator) ThreeThousandDecimal
                else ThreeDecimal
            scale >= TWO ->
                if (isThousandSeparator) TwoThousandDecimal
                else TwoDecimal
            scale >= ONE ->
                if (isThousandSeparator) OneThousandDecimal
                else
                    OneDecimal
            else -> {
                if (isThousandSeparator) ZeroThousandDecimal
                else
                    ZeroDecimal
            }
        }
    }

    fun format(value: Any?): String {
        if (value == null) return "0.00"
        return when (value) {
            is String -> format2.format(value.replace(",".toRegex(), ".").toBigDecimal())
            else -> format2.format(value)
        }
    }
}
