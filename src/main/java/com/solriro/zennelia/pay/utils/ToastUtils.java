/*
 * Shows a Toast of short or long duration. Both entry points go through show, which drops null
 * input and posts with the application context.
 */
package com.solriro.zennelia.pay.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short and long Toasts.
 */
public class ToastUtils {

    public static void showShort(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    private static void show(Context context, CharSequence message, int duration) {
        // A null context or message shows nothing instead of failing.
        if (context == null || message == null) return;
        // The application context keeps the Toast from holding the caller's activity.
        Toast.makeText(context.getApplicationContext(), message, duration).show();
    }
}
