/*
 * Builds SpannableStrings that colour either a whole text or the first match of a key in it, and
 * forwards text to the clipboard helper. A null text always becomes an empty span, never null.
 */
package com.solriro.zennelia.common.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;


/**
 * Coloured text and copying text.
 */
public class SpanUtils {

    /**
     * The text with its first occurrence of key in color; the text as it is when key is not in it.
     */
    public static SpannableString setForeground(CharSequence text, CharSequence key, int color) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        // An empty key would match at index 0 with nothing to colour, so an empty key and a null
        // text both return the span uncoloured.
        if (TextUtils.isEmpty(key) || text == null) {
            return span;
        }
        // The match is case-sensitive and only the first occurrence is coloured: for text "Paid 12
        // of 12" and key "12", start is 5, so chars 5 to 7 are coloured and the second "12" is
        // not.
        int start = text.toString().indexOf(key.toString());
        if (start >= 0) {
            span.setSpan(new ForegroundColorSpan(color), start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * The whole text in color.
     */
    public static SpannableString setForeground(CharSequence text, int color) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        span.setSpan(new ForegroundColorSpan(color), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Passes both arguments unchanged to ClipboardUtils.copyText.
     */
    public static void CopyTextToClipBoard(Context context, CharSequence text) {
        ClipboardUtils.copyText(context, text);
    }
}
