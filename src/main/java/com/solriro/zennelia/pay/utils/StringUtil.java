/*
 * Replaces a slice of a string chosen by index range, and returns the input untouched when the
 * range does not fit it.
 */
package com.solriro.zennelia.pay.utils;

/**
 * String helpers of the pay module.
 */
public class StringUtil {

    /**
     * Replaces the characters from start (inclusive) to end (exclusive) with replacement, as in
     * masking a phone number ("13812345678", 3, 7, "****" gives "138****5678"). A string too short
     * for the range is returned unchanged.
     */
    public static String replaceRange(String text, int start, int end, String replacement) {
        // Any of these falls back to the input: a null text, a negative start, end before start,
        // or end past the length. Start equal to end inserts replacement without removing
        // anything.
        if (text == null || start < 0 || end < start || text.length() < end) {
            return text;
        }
        return new StringBuilder(text).replace(start, end, replacement).toString();
    }
}
