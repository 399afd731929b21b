/*
 * Configures the status bar for an Activity or Window: it works out toolbar and status bar
 * heights, makes the bar transparent or colored, and switches its icons between light and dark.
 * The two coloring methods set the standard light-status-bar visibility flag first. When dark
 * icons are requested, they then also try one of two reflection-based vendor routines, chosen by
 * PayOSUtils version checks. The transparent and "by insert" variants draw content under the bar.
 * They then mark the content view's child groups to fit system windows, so that content is padded
 * below the bar.
 */
package com.solriro.zennelia.pay.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;

import com.solriro.zennelia.common.utils.DensityUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Description : StatusBarUtils <br/>
 */

@SuppressWarnings(value = {"unused", "RedundantSuppression"})
public class PayStatusBarUtils {
    public static final boolean ImmersiveEnable = true;
    // Reads the platform's status_bar_height dimension and keeps 0 if the identifier is not found
    // (resourceId 0), then adds getCutoutHeight, which currently contributes 0.
    public static int getStatusBarHeight(Context context) {

        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        statusBarHeight+=getCutoutHeight(context);
        return statusBarHeight;
    }

    public static int getCutoutHeight(Context context) {
        int cutoutHeight = 0;
        return cutoutHeight;
    }

    // Always adds the status bar height, because needInsert returns the constant true; for
    // example, if dip2px gives 132 px and the bar is 72 px, the result is 204.
    public static int getToolbarHeight(Context context) {
        return DensityUtil.dip2px(context,44) + (needInsert(context)?getStatusBarHeight(context):0);
    }

    public static boolean needInsert(Context context) {
        return ImmersiveEnable;
    }

    // Looks up a vendor LayoutParams class and flag constant by name; on ROMs without them, the
    // lookup throws and the exception is only printed. The flag is passed as the second argument
    // in both branches, and as the first argument only when darkFont is true.
    private static void setMIUIStatusBarDarkFont(Window window, boolean darkFont) {
        if (window != null) {
            Class<? extends Window> clazz = window.getClass();
            try {
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkFont) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Sets or clears a vendor flag bit in a private field of the window attributes through
    // reflection, then writes the attributes back. It returns false if the window is null or any
    // field is missing. For example, with bit 4 and flags 5, dark leaves 5 and light gives 1.
    public static boolean setMeizuStatusBarDarkIcon(Window window, boolean dark) {
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                return true;
            } catch (Exception ignored) {

            }
        }
        return false;
    }

    // Assumes android.R.id.content exists; child views that are not ViewGroups are left unchanged.
    private static void setRootView(Activity activity) {
        ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            View childView = parent.getChildAt(i);
            if (childView instanceof ViewGroup) {
                childView.setFitsSystemWindows(true);
                ((ViewGroup) childView).setClipToPadding(false);
            }
        }
    }

    // Replaces the whole system UI visibility with only the layout flags, so any earlier
    // light-status-bar flag is dropped. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for
    // setStatusBarColor to take effect.
    public static void setStatusBarTransparent(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        if (!PayOSUtils.isEMUI3_1()) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setRootView(activity);
    }

    /**
     * set status bar color
     *
     * @param activity Activity
     * @param color    color
     * @param dark     turn font color to dark
     */
    public static void setStatusBarWhiteByInsert(Activity activity, @ColorInt int color, @ColorInt int secondColor
            , boolean dark) {
        boolean miuiLater = PayOSUtils.isMIUI6Later();
        boolean flyMeLater = PayOSUtils.isFlymeOS4Later();

        Window window = activity.getWindow();

        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );

        View decorView = window.getDecorView();
        // Reads the visibility after the layout flags were just set, so toggling the light flag
        // keeps them.
        int vis = decorView.getSystemUiVisibility();
        if (dark) {
            vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            vis &= (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        decorView.setSystemUiVisibility(
                vis
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(color);

        if (!PayOSUtils.isEMUI3_1()) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setRootView(activity);

        // The vendor routines run only when dark is true, so on those ROMs a later light request
        // does not undo their flag.
        if (miuiLater && dark) {
            setMIUIStatusBarDarkFont(window, true);
        } else if (flyMeLater && dark) {
            setMeizuStatusBarDarkIcon(window, true);
        }
    }

    // Unlike the other variants, this one does not add the fullscreen layout flags, so content
    // stays below the bar. It keeps the other visibility bits and only toggles the
    // light-status-bar flag.
    public static void setStatusBar(Window window, @ColorInt int color, @ColorInt int secondColor
            , boolean dark) {

        boolean miuiLater = PayOSUtils.isMIUI6Later();
        boolean flyMeLater = PayOSUtils.isFlymeOS4Later();
        View decorView = window.getDecorView();
        int vis = decorView.getSystemUiVisibility();
        int flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        if (dark) {
            vis |= flag;
        } else {
            vis &= (~flag);
        }
        decorView.setSystemUiVisibility(vis);

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        if (miuiLater && dark) {
            setMIUIStatusBarDarkFont(window, true);
        } else if (flyMeLater && dark) {
            setMeizuStatusBarDarkIcon(window, true);
        }
    }
}
