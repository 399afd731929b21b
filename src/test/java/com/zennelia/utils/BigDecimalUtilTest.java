/*
 * Checks that safeDivide gives a usable quotient when it has no exact decimal (40/120 times 100
 * gives 33), gives an exact 0.25 for 30/120, and gives zero for a zero divisor.
 */
package com.zennelia.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.math.BigDecimal;

/** The older BigDecimal helper that the order lists compute paid progress with. */
public class BigDecimalUtilTest {

    @Test
    public void divisionGivesTheQuotientEvenWithoutAnExactDecimalAndZeroOnZero() {
        // 40 paid of 120 is a third: the progress bar shows 33, not 0.
        BigDecimal third = BigDecimalUtil.safeDivide(new BigDecimal("40"), new BigDecimal("120"));
        assertEquals(33, BigDecimalUtil.safeMultiply(third, BigDecimal.valueOf(100.0)).intValue());
        // compareTo ignores scale, so 0.25 matches the quotient at whatever scale it carries.
        assertEquals(0, new BigDecimal("0.25").compareTo(BigDecimalUtil.safeDivide(new BigDecimal("30"), new BigDecimal("120"))));
        assertEquals(BigDecimal.ZERO, BigDecimalUtil.safeDivide(BigDecimal.TEN, BigDecimal.ZERO));
    }
}
