package net.zennelia.admin.util;

import android.content.Context;
import android.view.Window;

import com.solriro.zennelia.pay.utils.PayStatusBarUtils;

/**
 * The status bar's colours and size; the work is PayStatusBarUtils'.
 */
public class StatusBarUtils {

    /**
     * Colours the status bar (color) and the navigation bar (secondColor); dark asks for dark
     * status bar icons.
     */
    public static void setStatusBar(Window window, int color, int secondColor, boolean dark) {
        PayStatusBarUtils.setStatusBar(window, color, secondColor, dark);
    }

    public static int getStatusBarHeight(Context context) {
        return PayStatusBarUtils.getStatusBarHeight(context);
    }

    /**
     * Whether the layout must leave room for the status bar itself.
     */
    public static boolean needInsert(Context context) {
        return PayStatusBarUtils.needInsert(context);
    }
}
