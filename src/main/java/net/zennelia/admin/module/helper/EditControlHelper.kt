/*
 * Attaches numeric input filters to EditText fields. Two entry points use a NumberValueFilter
 * built from the sign, decimal and digit settings, and one uses a DecimalDigitsInputFilter(2, 2)
 * for discounts. The default digit count is PrecisionHelper.getCommonPrecision(), which is 2 for
 * the common type.
 */
package net.zennelia.admin.module.helper

import android.text.InputFilter
import android.widget.EditText

import com.solriro.zennelia.common.utils.NumberValueFilter

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

import net.zennelia.admin.AppTypeUtils
import net.zennelia.admin.helper.DecimalDigitsInputFilter

object EditControlHelper {
    @JvmOverloads
    @JvmStatic
    fun editTextFilter(sign: Boolean = true, decimal: Boolean = true, keepDecimalNumber: Int = PrecisionHelper.getCommonPrecision()): Array<InputFilter> {
        return arrayOf(NumberValueFilter(sign, decimal).setDigits(keepDecimalNumber))
    }

    @JvmOverloads
    @JvmStatic
    fun editTextWrapper(sign: Boolean = true, decimal: Boolean = true, editText: EditText, keepDecimalNumber: Int = PrecisionHelper.getCommonPrecision()): EditText {
        // Assigning the array replaces every filter already on the field, so a length limit set
        // elsewhere is dropped.
        editText.filters = arrayOf(NumberValueFilter(sign, decimal).setDigits(keepDecimalNumber))
        return editText
    }

    /**
     * 输入折扣
     */
    @JvmOverloads
    @JvmStatic
    fun discountEditTextFilter(editText: EditText): EditText {
        val filter = DecimalDigitsInputFilter(2, 2)
        // Discount mode is switched on only when AppTypeUtils.isForeign() returns false.
        if (!AppTypeUtils.isForeign()) filter.setDiscountMode(true)
        editText.filters = arrayOf(filter)
        return editText
    }
}
