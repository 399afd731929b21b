/*
 * Null-tolerant helpers for BigDecimal and numeric strings: methods that take nullable input
 * return a default, zero, true or false for null instead of throwing. The conversion methods move
 * values between BigDecimal, Double, Int and String, and the comparison helpers use compareTo, so
 * scale is ignored. The arithmetic helpers wrap add, subtract, multiply, divide and remainder.
 * doubleScale chains doubleToBigDecimal, setScale and bigDecimalToDouble to round a double. The
 * string parsers catch NumberFormatException, pass a message to L.e and fall back to the default;
 * the object holds no mutable state.
 */
package com.solriro.zennelia.common.utils

import java.math.BigDecimal

/**
 * BigDecimal数字工具
 *
 */
object BigDecimalUtils {
    /**
     * 常量 -1
     */
    val negativeOne = BigDecimal.valueOf(-1)

    /**
     * BigDecimal判空,为空返回默认值(默认为0)
     */
    @JvmOverloads
    @JvmStatic
    fun bigDecimalCheckNull(value: BigDecimal?, defaultValue: BigDecimal = BigDecimal.ZERO): BigDecimal {
        return value ?: defaultValue
    }

    /**
     * BigDecimal数字判空并求绝对值，为空返回默认值(默认为0)
     */
    @JvmOverloads
    @JvmStatic
    fun bigDecimalToBigDecimalAbs(value: BigDecimal?, defaultValue: BigDecimal = BigDecimal.ZERO): BigDecimal {
        // A null value returns defaultValue as given, without abs, so a default of -5 stays -5.
        return value?.abs() ?: defaultValue
    }

    /**
     * BigDecimal数字取相反的数,-1|1(正|负)
     */
    @JvmOverloads
    @JvmStatic
    fun bigDecimalToBigDecimalNegate(value: BigDecimal?, defaultValue: BigDecimal = BigDecimal.ZERO): BigDecimal {
        // As with abs, the default is returned un-negated; 3 gives -3 and null gives defaultValue.
        return value?.negate() ?: defaultValue
    }

    /**
     * BigDecimal数字判空,并保留两位小数(四舍五入)
     */
    @JvmOverloads
    @JvmStatic
    fun bigDecimalToBigDecimalWithRoundHalfUp(value: BigDecimal?, defaultValue: BigDecimal = BigDecimal.ZERO): BigDecimal {
        // HALF_UP rounding to two places: 1.005 gives 1.01 and 1.004 gives 1.00; the default is
        // returned without being rescaled.
        return value?.setScale(2, BigDecimal.ROUND_HALF_UP) ?: defaultValue
    }

    /**
     * BigDecimal转double
     */
    @JvmOverloads
    @JvmStatic
    fun bigDecimalToDouble(value: BigDecimal?, defaultValue: BigDecimal = BigDecimal.ZERO): Double {
        // Converting to double can lose digits that the BigDecimal holds exactly.
        return value?.toDouble() ?: defaultValue.toDouble()
    }

    /**
     * Null passes through as null rather than becoming a default; with no default parameters,
     * JvmOverloads adds no extra overloads here.
     */
    @JvmOverloads
    @JvmStatic
    fun bigDecimalToDoubleMaybeNull(value: BigDecimal?): Double? {
        return value?.toDouble()
    }

    /**
     * BigDecimal转为int
     */
    @JvmOverloads
    @JvmStatic
    fun bigDecimalToInt(value: BigDecimal?, defaultValue: Int = 0): Int {
        // toInt drops the fraction toward zero (3.9 gives 3, -3.9 gives -3) and keeps only the low
        // 32 bits when the value is out of Int range.
        return value?.toInt() ?: defaultValue
    }

    /**
     * double保留有效位数
     *
     * @param d     待保留的数字
     * @param scale 保留位数
     */
    @JvmOverloads
    @JvmStatic
    fun doubleScale(d: Double, scale: Int = 2): Double {
        // valueOf goes through the double's shortest decimal string, so 2.675 becomes 2.675 and
        // rounds to 2.68, then converts back to double.
        return bigDecimalToDouble(doubleToBigDecimal(d).setScale(scale, BigDecimal.ROUND_HALF_UP))
    }

    /**
     * double转BigDecimal
     */
    @JvmOverloads
    @JvmStatic
    fun doubleToBigDecimal(value: Double?, defaultValue: Double = 0.0): BigDecimal {
        // BigDecimal.valueOf throws NumberFormatException for NaN or infinite values, including a
        // NaN default.
        return if (value == null) {
            BigDecimal.valueOf(defaultValue)
        } else {
            BigDecimal.valueOf(value)
        }
    }

    /**
     * Null counts as zero; compareTo ignores scale, so 0.00 also returns true.
     */
    @JvmStatic
    fun equalZero(value: BigDecimal?): Boolean {
        return if (value == null) {
            true
        } else value.compareTo(BigDecimal.ZERO) == 0
    }

    /**
     * False when either side is null, even when both are; 2.0 and 2.00 compare equal, unlike
     * BigDecimal.equals.
     */
    @JvmStatic
    fun equals(b1: BigDecimal?, b2: BigDecimal?): Boolean {
        return b1 != null && b2 != null && b1.compareTo(b2) == 0
    }

    /**
     * int转BigDecimal
     */
    @JvmOverloads
    @JvmStatic
    fun intToBigDecimal(value: Int?, defaultValue: Int = 0): BigDecimal {
        return if (value == null) {
            BigDecimal.valueOf(defaultValue.toLong())
        } else BigDecimal.valueOf(value.toLong())
    }

    /**
     * The zero checks lessEqualZero, lessThanZero, moreEqualZero, moreThanZero and equalZero all
     * return true for null.
     */
    @JvmStatic
    fun lessEqualZero(value: BigDecimal?): Boolean {
        return if (value == null) {
            true
        } else {
            // BigDecimal.compareTo returns exactly -1, 0 or 1, so comparing against -1 is
            // reliable.
            value.compareTo(BigDecimal.ZERO) == -1 || value.compareTo(BigDecimal.ZERO) == 0
        }
    }

    /**
     * The two-argument comparisons lessThan, lessThanEquals, moreThan and moreThanEquals return
     * false if either argument is null.
     */
    @JvmStatic
    fun lessThan(b1: BigDecimal?, b2: BigDecimal?): Boolean {
        return b1 != null && b2 != null && b1.compareTo(b2) == -1
    }

    @JvmStatic
    fun lessThanEquals(b1: BigDecimal?, b2: BigDecimal?): Boolean {
        return if (b1 == null || b2 == null) {
            false
        } else {
            b1.compareTo(b2) == -1 || b1.compareTo(b2) == 0
        }
    }

    @JvmStatic
    fun lessThanZero(value: BigDecimal?): Boolean {
        return if (value == null) {
            true
        } else value.compareTo(BigDecimal.ZERO) == -1
    }

    @JvmStatic
    fun moreEqualZero(value: BigDecimal?): Boolean {
        return if (value == null) {
            true
        } else {
            value.compareTo(BigDecimal.ZERO) == 1 || value.compareTo(BigDecimal.ZERO) == 0
        }
    }

    @JvmStatic
    fun moreThan(b1: BigDecimal?, b2: BigDecimal?): Boolean {
        return b1 != null && b2 != null && b1.compareTo(b2) == 1
    }

    @JvmStatic
    fun moreThanEquals(b1: BigDecimal?, b2: BigDecimal?): Boolean {
        return if (b1 == null || b2 == null) {
            false
        } else {
            b1.compareTo(b2) == 1 || b1.compareTo(b2) == 0
        }
    }

    @JvmStatic
    fun moreThanZero(value: BigDecimal?): Boolean {
        return if (value == null) {
            true
        } else value.compareTo(BigDecimal.ZERO) == 1
    }

    /**
     * 安全加
     */
    @JvmStatic
    fun safeAdd(b1: BigDecimal?, b2: BigDecimal?): BigDecimal {
        // Null counts as zero, so safeAdd(null, 5) is 5; the result's scale is the larger of the
        // two scales.
        return (b1 ?: BigDecimal.ZERO).add(b2 ?: BigDecimal.ZERO)
    }

    /**
     * 安全除
     */
    @JvmStatic
    fun safeDivide(b1: BigDecimal?, b2: BigDecimal?): BigDecimal {
        // The quotient is always rounded to two places HALF_UP: 10/3 gives 3.33 and 2/3 gives
        // 0.67.
        return if (b1 == null || b2 == null) {
            BigDecimal.ZERO
        } else try {
            b1.divide(b2, 2, BigDecimal.ROUND_HALF_UP)
        } catch (e: Exception) {
            // A zero divisor raises ArithmeticException, which is caught here and turned into
            // zero.
            BigDecimal.ZERO
        }
    }

    /**
     * BigDecimal的安全乘法，对象为null，返回0
     */
    @JvmStatic
    fun safeMultiply(b1: BigDecimal?, b2: BigDecimal?): BigDecimal {
        // Either null yields zero, with scale 0 rather than the scale of the other operand.
        return if (b1 == null || b2 == null)
            BigDecimal.ZERO
        else
            b1.multiply(b2)
    }

    /**
     * 安全取余
     */
    @JvmStatic
    fun safeRem(b1: BigDecimal?, b2: BigDecimal?): BigDecimal {
        // The remainder keeps the dividend's sign (-7 rem 3 is -1); a zero divisor throws
        // ArithmeticException to the caller.
        if (null != b1 && null != b2)
            return b1.remainder(b2)

        L.e("b1 or b2 have null")
        return BigDecimal.ZERO
    }

    /**
     * 安全减
     */
    @JvmStatic
    fun safeSubtract(b1: BigDecimal?, b2: BigDecimal?): BigDecimal {
        // Nulls count as zero, so safeSubtract(null, 5) is -5.
        return (b1 ?: BigDecimal.ZERO).subtract(b2 ?: BigDecimal.ZERO)
    }

    /**
     * Lacks JvmStatic, so Java callers reach it through INSTANCE; the quotient truncates toward
     * zero (7/2 gives 3, -7/2 gives -3) and a zero divisor throws ArithmeticException.
     */
    fun safeDivideInt(b1: BigDecimal?, b2: BigDecimal?): BigDecimal {
        return if (b1 == null || b2 == null) {
            BigDecimal.ZERO
        } else b1.divideToIntegralValue(b2)
    }

    /**
     * String转BigDecimal
     */
    @JvmOverloads
    @JvmStatic
    fun stringToBigdecimal(value: String?, defaultValue: BigDecimal = BigDecimal.ZERO): BigDecimal {
        // Only null and the empty string skip parsing; a blank or comma-grouped string such as
        // "1,000" reaches the constructor, fails and returns the default, while "1e3" parses to
        // 1E+3.
        return if (value == null || "" == value) {
            defaultValue
        } else try {
            BigDecimal(value)
        } catch (e: NumberFormatException) {
            L.e("$value is not legal double string")
            e.printStackTrace()
            defaultValue
        }

    }

    /**
     * string转double，没长度限制
     */
    @JvmOverloads
    @JvmStatic
    fun stringToDoubleNoLimit(value: String?, defaultValue: Double = 0.0): Double {
        // parseDouble trims surrounding whitespace and accepts forms such as "NaN", "Infinity" and
        // "1d".
        return if (value == null || "" == value) {
            defaultValue
        } else try {
            java.lang.Double.parseDouble(value)
        } catch (e: NumberFormatException) {
            L.e("$value is not legal double string")
            e.printStackTrace()
            defaultValue
        }

    }

    @JvmOverloads
    @JvmStatic
    fun stringToFloat(value: String?, defaultValue: Float = 0.0f): Float {
        // Values beyond Float range parse to Infinity rather than failing into the default.
        return if (value == null || "" == value) {
            defaultValue
        } else try {
            java.lang.Float.parseFloat(value)
        } catch (e: NumberFormatException) {
            L.e("$value is not legal double string")
            e.printStackTrace()
            defaultValue
        }

    }

    /**
     * string转int
     */
    @JvmOverloads
    @JvmStatic
    fun stringToInt(value: String?, defaultValue: Int = 0): Int {
        // Fractions such as "3.5" and values past Int range such as "3000000000" fail and return
        // the default; a leading "+" is accepted.
        return if (value == null || "" == value) {
            defaultValue
        } else try {
            Integer.parseInt(value)
        } catch (e: NumberFormatException) {
            L.e("$value is not legal double string")
            e.printStackTrace()
            defaultValue
        }

    }
}

/**
 * Top-level form of BigDecimalUtils.stringToBigdecimal.
 */
fun stringToBigdecimal(value: String?, defaultValue: BigDecimal = BigDecimal.ZERO): BigDecimal =
        BigDecimalUtils.stringToBigdecimal(value, defaultValue)
