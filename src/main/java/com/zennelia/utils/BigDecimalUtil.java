/*
 * Provides static helpers for BigDecimal comparison and arithmetic that accept null. In add and
 * subtract, null counts as zero. Multiply and divide return ZERO when either side is null. The
 * comparisons return false on null, except equalZero, which returns true for null.
 */
package com.zennelia.utils;

import java.math.BigDecimal;

public class BigDecimalUtil {

	public static final BigDecimal NegativeOne = BigDecimal.valueOf(-1);

	/**
	 * bigDecimal为null时，返回true
	 */
	public static boolean equalZero(BigDecimal bigDecimal) {
		if (bigDecimal == null) {
			return true;
		}
		// compareTo ignores scale, so 0.00 counts as zero.
		return bigDecimal.compareTo(BigDecimal.ZERO) == 0;
	}

	/**
	 * 当bigDecimal1小于bigDecimal2时返回true，任一为null时返回false
	 */
	public static boolean lessThan(BigDecimal bigDecimal1, BigDecimal bigDecimal2) {
		if (bigDecimal1 == null || bigDecimal2 == null) {
			return false;
		}

		// compareTo ignores scale, so 1.0 is not less than 1.00.
		return bigDecimal1.compareTo(bigDecimal2) < 0;
	}

	/**
	 * 当bigDecimal1大于bigDecimal2时返回true，任一为null时返回false
	 */
	public static boolean moreThan(BigDecimal bigDecimal1, BigDecimal bigDecimal2) {
		if (bigDecimal1 == null || bigDecimal2 == null) {
			return false;
		}

		// As with lessThan, 2.0 versus 2.00 gives false.
		return bigDecimal1.compareTo(bigDecimal2) > 0;
	}

	/**
	 * Example: null + 2.5 gives 2.5, and null + null gives 0.
	 */
	public static BigDecimal safeAdd(BigDecimal bd1, BigDecimal bd2) {
		if (bd1 == null) {
			bd1 = BigDecimal.ZERO;
		}
		if (bd2 == null) {
			bd2 = BigDecimal.ZERO;
		}
		return bd1.add(bd2);
	}

	public static BigDecimal safeDivide(BigDecimal big0, BigDecimal big1) {
		// If either side is null, the result is ZERO rather than an exception.
		if (big0 == null || big1 == null) {
			return BigDecimal.ZERO;
		}

		try {
			// A quotient with no exact decimal form, such as 1/3, is rounded to 16 digits; a zero
			// divisor returns ZERO.
			return big0.divide(big1, java.math.MathContext.DECIMAL64);
		} catch (Exception e) {
			return BigDecimal.ZERO;
		}

	}

	/**
	 * The scales add up: 1.5 × 2.25 gives 3.375, with scale 3.
	 */
	public static BigDecimal safeMultiply(BigDecimal big0, BigDecimal big1) {
		if (big0 == null || big1 == null) {
			return BigDecimal.ZERO;
		}
		return big0.multiply(big1);
	}

	/**
	 * Example: null - 3 gives -3.
	 */
	public static BigDecimal safeSubtract(BigDecimal bd1, BigDecimal bd2) {
		if (bd1 == null) {
			bd1 = BigDecimal.ZERO;
		}
		if (bd2 == null) {
			bd2 = BigDecimal.ZERO;
		}
		return bd1.subtract(bd2);
	}

}
