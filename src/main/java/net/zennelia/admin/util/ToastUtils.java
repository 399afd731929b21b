package net.zennelia.admin.util;

import android.content.Context;
import android.widget.Toast;

import net.zennelia.admin.App;

/**
 * Shows short and long Toasts, with the app's context when none is given.
 */
public class ToastUtils {

    public static void showShort(CharSequence message) {
        show(App.getContext(), message, Toast.LENGTH_SHORT);
    }

    public static void showShort(int resId) {
        Context context = App.getContext();
        if (context != null) show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, int resId) {
        if (context != null) show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence message) {
        show(App.getContext(), message, Toast.LENGTH_LONG);
    }

    public static void showLong(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    public static void showLong(Context context, int resId) {
        if (context != null) show(context, context.getString(resId), Toast.LENGTH_LONG);
    }

    private static void show(Context context, CharSequence message, int duration) {
        if (context == null || message == null) return;
        Toast.makeText(context.getApplicationContext(), message, duration).show();
    }
}
