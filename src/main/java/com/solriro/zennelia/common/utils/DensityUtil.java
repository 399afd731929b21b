/*
 * Every method reads the DisplayMetrics of the context's resources, so results follow that
 * context's density, font scale and current orientation.
 */
package com.solriro.zennelia.common.utils;

import android.content.Context;

/**
 * dp, sp and px conversions and the screen's size.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest whole number: 10
        // dp at density 2.75 is 27.5, giving 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // This is the inverse of dip2px: 28 px at density 2.75 is about 10.18 dp, giving 10.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * A dp value in scaled pixels (follows the user's font scale).
     */
    public static int dip2sp(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenH(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
