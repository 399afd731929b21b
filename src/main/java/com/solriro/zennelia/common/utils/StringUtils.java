/*
 * Holds one string helper that turns the quoted result of a JavaScript call back into raw JSON
 * text.
 */
package com.solriro.zennelia.common.utils;

/**
 * Text helpers.
 */
public class StringUtils {

    /**
     * JSON handed back by WebView.evaluateJavascript is a quoted JS string ("{\"a\":1}"): this
     * unquotes and unescapes it to plain JSON. Text that is not quoted is returned as it is.
     */
    public static String replaceJson(String value) {
        if (value == null) {
            return null;
        }
        String text = value.trim();
        // The length check stops a lone quote, which both starts and ends with a quote, from
        // reaching substring(1, 0). A JS null result arrives unquoted and passes through
        // unchanged.
        if (text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")) {
            text = text.substring(1, text.length() - 1);
            // Only escaped quotes and backslashes are undone; sequences such as \n or \t stay as
            // written.
            text = text.replace("\\\"", "\"").replace("\\\\", "\\");
        }
        return text;
    }
}
