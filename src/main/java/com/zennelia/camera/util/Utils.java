/*
 * Reads screen size and density from the context's display metrics each call, and on Meizu phones
 * probes the camera by opening it once and releasing it. The helpers share no state.
 */
package com.zennelia.camera.util;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;

/**
 * Screen size and unit helpers, and the camera check some phones need on top of the permission.
 */
public class Utils {

    /** Screen width in pixels. */
    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Screen height in pixels. */
    public static int getScreenH(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** dp to pixels, rounded. */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Meizu phones report the camera permission as granted even when the user refused it; there the
     * camera is opened once to find out. On other phones this is always true.
     */
    @SuppressWarnings("deprecation")
    public static boolean canMeizuUseCamera() {
        if (!"meizu".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        }
        Camera camera = null;
        try {
            camera = Camera.open();
            // Any exception from opening the camera or from reading and writing back its
            // parameters is taken as no camera access.
            Camera.Parameters parameters = camera.getParameters();
            camera.setParameters(parameters);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // Runs in finally, so the probe never leaves the camera held, whether it succeeded or
            // threw.
            if (camera != null) {
                camera.release();
            }
        }
    }
}
