/*
 * Restricts a text field to decimal numbers. The digit key listener filters characters first. The
 * edit is then applied to a copy of the current text and checked against a regex for integer and
 * fraction digits. Discount mode also accepts one fewer integer digit with one more fraction
 * digit. Rejected edits insert nothing, except that a deletion of the decimal point that would
 * break the number puts the point back.
 */
package net.zennelia.admin.helper

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.DigitsKeyListener

import java.util.regex.Pattern

class DecimalDigitsInputFilter(digitsBeforeZero: Int, digitsAfterZero: Int) : DigitsKeyListener(false, true) {
    var mPattern: Pattern
    var mDiscountPattern: Pattern
    private var discountMode: Boolean = false

    init {
        // With digitsBeforeZero 5 and digitsAfterZero 2, this builds [0-9]{0,5}+(\.[0-9]{0,2})?,
        // so "12345.67" matches and "12345.678" does not. The discount pattern on the next line
        // would use {0,4} and {0,3}.
        mPattern = Pattern.compile(String.format("[0-9]{0,%d}+(\\.[0-9]{0,%d})?", digitsBeforeZero, digitsAfterZero))
        mDiscountPattern = Pattern.compile(String.format("[0-9]{0,%d}+(\\.[0-9]{0,%d})?", digitsBeforeZero - 1, digitsAfterZero + 1))

    }

    fun setDiscountMode(discount: Boolean) {
        discountMode = discount
    }

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence {
        // When the parent listener alters the input it returns a replacement. That replacement
        // becomes the text to insert, spanning 0 to its length.
        val replaced = super.filter(source, start, end, dest, dstart, dend)
        var source = source
        var tmp_start = start
        var tmp_end = end
        if (replaced != null) {
            source = replaced
            tmp_start = 0
            tmp_end = source.length
        }
        val added_length = tmp_end - tmp_start
        // Typing "." at position 0 inserts "0." instead, so an empty field becomes "0.".
        if (source.toString() == "." && dstart == 0) {
            return "0."
        }

        // Determine whether the user replaces the entire content
        var replace_whole = (dstart == 0 && dend == dest.length)

        // A leading zero may only be followed by a decimal point
        if (source.toString() != "." && dest.toString() == "0" && !replace_whole) {
            // When the text is "0", typing "5" after it is rejected, but a selection covering the
            // whole text may still be replaced.
            return ""
        }

        val joined_string = StringBuilder(dest)
        if (added_length == 0) {
            joined_string.replace(dstart, dend, "")
        } else {
            joined_string.replace(dstart, dend, source.subSequence(tmp_start, tmp_end).toString())
        }

        val result = joined_string.toString()
        // In discount mode either pattern may match. With 5 and 2, "1234.567" fails the first
        // pattern but passes the second.
        if (discountMode) {
            val matcher = mPattern.matcher(result)
            val discountMatcher = mDiscountPattern.matcher(result)
            if (!matcher.matches() && !discountMatcher.matches()) {
                return checkCanDelete(added_length, dest, result)
            }
        } else {
            if (!mPattern.matcher(result).matches()) {
                return checkCanDelete(added_length, dest, result)
            }
        }

        return SpannableStringBuilder(source, tmp_start, tmp_end)
    }

    /**
     * This returns "." only for a pure deletion whose result has lost the point. With 2 and 2,
     * deleting "." from "12.34" gives "1234", which fails {0,2}, so "." replaces the deleted point
     * and the text stays "12.34".
     */
    private fun checkCanDelete(added_length: Int, dest: Spanned, resultTemp: kotlin.String): kotlin.String {
        // If deleting the decimal point would leave an invalid number, keep the decimal point
        try {
            if (added_length == 0 && !TextUtils.isEmpty(dest) && dest.contains(".")) {
                if (!TextUtils.isEmpty(resultTemp) && !resultTemp.contains(".")) {
                    return "."
                }
            }
        } catch (e: Exception) {
            return ""
        }
        return ""
    }
}
