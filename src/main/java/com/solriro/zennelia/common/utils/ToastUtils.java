/*
 * Wraps Toast.makeText so every toast uses the application context, and a null context or message
 * shows nothing instead of throwing.
 */
package com.solriro.zennelia.common.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short and long Toasts from text or a string resource.
 */
public class ToastUtils {

    public static void showShort(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, int resId) {
        // Checked here as well because getString would be called on a null context before show
        // could reject it.
        if (context == null) return;
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    public static void showLong(Context context, int resId) {
        if (context == null) return;
        show(context, context.getString(resId), Toast.LENGTH_LONG);
    }

    private static void show(Context context, CharSequence message, int duration) {
        if (context == null || message == null) return;
        // The application context keeps the toast from holding on to an activity that may finish
        // while the toast is still shown.
        Toast.makeText(context.getApplicationContext(), message, duration).show();
    }
}
