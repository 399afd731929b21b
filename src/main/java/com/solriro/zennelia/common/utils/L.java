/*
 * Each method logs only while isDebug is true and converts the message with String.valueOf; the
 * forms without a tag use the fixed tag "L".
 */
package com.solriro.zennelia.common.utils;

import android.util.Log;

/**
 * Log helper: every message goes to android.util.Log under the tag given, or "L" when none is given.
 */
public class L {

    private static final String TAG = "L";

    /**
     * This flag is public and mutable: setting it to false at any time silences every method here,
     * and it starts as true.
     */
    public static boolean isDebug = true;

    private static String text(Object msg) {
        // String.valueOf turns a null message into "null" and any other object into its toString.
        return String.valueOf(msg);
    }

    public static void i(Object msg) {
        if (isDebug) Log.i(TAG, text(msg));
    }

    public static void i(String tag, Object msg) {
        if (isDebug) Log.i(tag, text(msg));
    }

    public static void d(Object msg) {
        if (isDebug) Log.d(TAG, text(msg));
    }

    public static void d(String tag, Object msg) {
        if (isDebug) Log.d(tag, text(msg));
    }

    public static void w(Object msg) {
        if (isDebug) Log.w(TAG, text(msg));
    }

    public static void w(String tag, Object msg) {
        if (isDebug) Log.w(tag, text(msg));
    }

    public static void e(Object msg) {
        if (isDebug) Log.e(TAG, text(msg));
    }

    public static void e(String tag, Object msg) {
        if (isDebug) Log.e(tag, text(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (isDebug) Log.e(tag, msg, tr);
    }
}
