/*
 * Tests the static helpers of ZenneliaUtil. parseDiscount, getNormalDiscount and
 * dispatchDiscountDivide turn typed text into the multiplier kept from a price, and the
 * getDiscountTitle methods turn a multiplier back into text. versionCompare orders dotted versions
 * as -1, 0 or 1. Only the abbreviated title depends on app text, which it reads through
 * ConstantKeyManager.
 */
package net.zennelia.admin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.zennelia.admin.R;
import net.zennelia.admin.core.ConstantKeyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

/** Discounts as typed (85 or 8.5 for 15% off), as shown, and the app version check. */
@RunWith(RobolectricTestRunner.class)
public class ZenneliaUtilTest {

    /**
     * compareTo ignores scale, so 0.850 passes for 0.85, where BigDecimal.equals would not.
     */
    private static void assertSameValue(String expected, BigDecimal actual) {
        assertEquals(expected + " vs " + actual, 0, new BigDecimal(expected).compareTo(actual));
    }

    @Test
    public void typedDiscountsBecomeTheKeptShareAndEmptyOrZeroMeansNone() {
        // 85 is read as a percent and 8.5 as tenths, both giving 0.85; empty or non-numeric text
        // gives 1, the full price.
        assertSameValue("0.85", ZenneliaUtil.parseDiscount("85"));
        assertSameValue("0.85", ZenneliaUtil.parseDiscount("8.5"));
        assertSameValue("1", ZenneliaUtil.parseDiscount(""));
        assertSameValue("1", ZenneliaUtil.parseDiscount("abc"));

        assertSameValue("0.85", ZenneliaUtil.getNormalDiscount("85"));
        // A comma works as the decimal mark, and blank text or 0 means no discount rather than a
        // free item.
        assertSameValue("0.85", ZenneliaUtil.getNormalDiscount("8,5"));
        assertSameValue("1", ZenneliaUtil.getNormalDiscount(" "));
        assertSameValue("1", ZenneliaUtil.getNormalDiscount("0"));

        // A single digit reads as tenths: 5 gives 0.5, while 95 gives 0.95.
        assertSameValue("0.95", ZenneliaUtil.dispatchDiscountDivide("95"));
        assertSameValue("0.5", ZenneliaUtil.dispatchDiscountDivide("5"));
    }

    @Test
    public void discountTitlesShowTheKeptShareInTenths() {
        String abbr = ConstantKeyManager.INSTANCE.getKeyText(R.string.product_discount_abbr).replace(".", "");
        // 0.85 shows as 85 and 0.855 as 85.5; a multiplier of 1 gives empty text, but 0 gives 0.
        assertEquals("85", ZenneliaUtil.getDiscountTitle(new BigDecimal("0.85")));
        assertEquals("85.5", ZenneliaUtil.getDiscountTitle(new BigDecimal("0.855")));
        assertEquals("", ZenneliaUtil.getDiscountTitle(new BigDecimal("1.00")));
        assertEquals("0", ZenneliaUtil.getDiscountTitle(BigDecimal.ZERO));
        assertEquals("85" + abbr, ZenneliaUtil.getDiscountTitleHasDrsc(new BigDecimal("0.85")));
        // 0.8 gives 8, not 80, before the suffix.
        assertEquals("8" + abbr, ZenneliaUtil.getDiscountTitleHasDrsc(new BigDecimal("0.8")));
        assertEquals("8.5", ZenneliaUtil.getDiscountTitleNoDesc(new BigDecimal("0.85")));
        assertEquals("", ZenneliaUtil.getDiscountTitleNoDesc(BigDecimal.ONE));
    }

    @Test
    public void versionsCompareNumberByNumber() {
        // Parts compare as numbers, so 10 beats 9, and an extra part makes a version newer;
        // isNewVersion draws its line between 2.82.1 and 2.83.0.
        assertEquals(1, ZenneliaUtil.versionCompare("2.10", "2.9"));
        assertEquals(-1, ZenneliaUtil.versionCompare("2.9.9", "2.10"));
        assertEquals(1, ZenneliaUtil.versionCompare("2.3.1", "2.3"));
        assertEquals(0, ZenneliaUtil.versionCompare("2.3", "2.3"));
        assertTrue(ZenneliaUtil.isNewVersion("2.83.0"));
        assertFalse(ZenneliaUtil.isNewVersion("2.82.1"));
    }
}
