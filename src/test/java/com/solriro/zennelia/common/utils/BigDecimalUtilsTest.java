/*
 * Checks BigDecimalUtils under Robolectric: division rounding, the handling of null operands,
 * comparisons that ignore scale, and text parsing with fallbacks. assertEquals uses
 * BigDecimal.equals, which also compares scale, so each expected value pins the exact scale the
 * utility must return.
 */
package com.solriro.zennelia.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

/** The BigDecimal rules that prices and quantities are computed with. */
@RunWith(RobolectricTestRunner.class)
public class BigDecimalUtilsTest {

    /**
     * The String constructor keeps the written scale, so bd("2.5") has scale 1 and bd("3.33") has
     * scale 2.
     */
    private static BigDecimal bd(String s) {
        return new BigDecimal(s);
    }

    @Test
    public void divisionKeepsTwoDecimalsRoundedHalfUpAndNeverThrows() {
        // 10/3 = 3.333… gives 3.33, and 2/3 = 0.666… rounds up to 0.67, both at scale 2.
        assertEquals(bd("3.33"), BigDecimalUtils.safeDivide(bd("10"), bd("3")));
        assertEquals(bd("0.67"), BigDecimalUtils.safeDivide(bd("2"), bd("3")));
        // A zero divisor and a null dividend both yield BigDecimal.ZERO at scale 0, not 0.00.
        assertEquals(BigDecimal.ZERO, BigDecimalUtils.safeDivide(bd("10"), BigDecimal.ZERO));
        assertEquals(BigDecimal.ZERO, BigDecimalUtils.safeDivide(null, bd("3")));
    }

    @Test
    public void missingOperandsCountAsZeroInSumsButZeroTheProduct() {
        assertEquals(bd("2.5"), BigDecimalUtils.safeAdd(null, bd("2.5")));
        assertEquals(bd("-2"), BigDecimalUtils.safeSubtract(null, bd("2")));
        // A null factor gives ZERO rather than acting as one. 1.25 × 1.5 keeps all three decimals,
        // so multiplication is not rounded to two places.
        assertEquals(BigDecimal.ZERO, BigDecimalUtils.safeMultiply(null, bd("2")));
        assertEquals(bd("1.875"), BigDecimalUtils.safeMultiply(bd("1.25"), bd("1.5")));
    }

    @Test
    public void comparisonsIgnoreScaleAndTwoOperandOnesRejectNull() {
        // Scale is ignored here: 2.0 equals 2.00, and 1.50 equals 1.5, so lessThan returns false.
        assertTrue(BigDecimalUtils.equals(bd("2.0"), bd("2.00")));
        assertTrue(BigDecimalUtils.equalZero(bd("0.000")));
        assertTrue(BigDecimalUtils.lessThanEquals(bd("1.50"), bd("1.5")));
        assertFalse(BigDecimalUtils.lessThan(bd("1.5"), bd("1.50")));
        // With a null operand a comparison returns false rather than throwing, even when both
        // operands are null.
        assertFalse(BigDecimalUtils.moreThan(null, BigDecimal.ZERO));
        assertFalse(BigDecimalUtils.equals(null, null));
    }

    @Test
    public void textThatIsNoPlainNumberGivesTheDefault() {
        assertEquals(bd("12.50"), BigDecimalUtils.stringToBigdecimal("12.50"));
        // The comma makes the text unparsable, so the given default ONE comes back; an empty
        // string falls back to ZERO.
        assertEquals(BigDecimal.ONE, BigDecimalUtils.stringToBigdecimal("1,000", BigDecimal.ONE));
        assertEquals(BigDecimal.ZERO, BigDecimalUtils.stringToBigdecimal(""));
        // 1.5 is not an integer, so the default 7 is returned rather than a truncated 1.
        assertEquals(7, BigDecimalUtils.stringToInt("1.5", 7));
    }
}
