/*
 * DigitsKeyListener filters first; the text the edit would produce is then rebuilt and refused
 * whole when it has too many decimals.
 */
package com.solriro.zennelia.common.utils;

import android.text.Spanned;
import android.text.method.DigitsKeyListener;

/**
 * A numeric input filter: digits, a leading minus when sign, one decimal point when decimal, and
 * at most setDigits(n) digits after the point.
 */
public class NumberValueFilter extends DigitsKeyListener {

    /**
     * The default is 2 decimals; a value of 0 or less refuses any text containing a point.
     */
    private int digits = 2;

    @SuppressWarnings("deprecation")
    public NumberValueFilter(boolean sign, boolean decimal) {
        super(sign, decimal);
    }

    public NumberValueFilter setDigits(int digits) {
        this.digits = digits;
        return this;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence out = super.filter(source, start, end, dest, dstart, dend);
        // A non-null result is DigitsKeyListener's replacement, so the check below uses it instead
        // of the raw input.
        if (out != null) {
            source = out;
            start = 0;
            end = out.length();
        }
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        int point = result.indexOf('.');
        if (point >= 0) {
            if (digits <= 0) {
                return "";
            }
            // With 2 digits, typing 3 into 1.2 gives 1.23 and passes. Typing 4 next would give
            // 1.234, with three decimals, so it is refused.
            if (result.length() - point - 1 > digits) {
                return "";
            }
        }
        return out;
    }
}
