/*
 * Detects vendor systems by reading system properties through reflection on
 * android.os.SystemProperties; for Flyme it reads the build display string instead. A missing
 * property answers false.
 */
package com.solriro.zennelia.pay.utils;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * Which vendor system the device runs (MIUI, Flyme, EMUI) and from which version, read from the
 * system properties the vendors set.
 */
public class PayOSUtils {

    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            // The empty default means a missing property comes back as an empty string, just like
            // any reflection failure.
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * MIUI V6 or later (ro.miui.ui.version.code 4 and up).
     */
    public static boolean isMIUI6Later() {
        try {
            // An empty or non-numeric code fails to parse and counts as not MIUI.
            return Integer.parseInt(getSystemProperty("ro.miui.ui.version.code")) >= 4;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Flyme 4 or later, read from the build's display id ("Flyme OS 4.x" / "Flyme 5").
     */
    public static boolean isFlymeOS4Later() {
        String display = Build.DISPLAY;
        if (display == null || !display.toLowerCase().contains("flyme")) {
            return false;
        }
        for (String part : display.split("[^0-9.]+")) {
            if (part.isEmpty()) continue;
            try {
                return Integer.parseInt(part.split("\\.")[0]) >= 4;
            } catch (NumberFormatException ignore) {
            }
        }
        return false;
    }

    /**
     * EMUI 3.1 (ro.build.version.emui "EmotionUI_3.1").
     */
    public static boolean isEMUI3_1() {
        String version = getSystemProperty("ro.build.version.emui");
        // Any value that contains the text matches, so "EmotionUI_3.1.2" counts as 3.1.
        return "EmotionUI_3.1".equals(version) || version.contains("EmotionUI_3.1");
    }
}
