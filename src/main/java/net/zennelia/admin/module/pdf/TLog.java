/*
 * Static logging helpers gated by one shared DEBUG switch. Every overload returns at once when
 * DEBUG is false. Otherwise it checks its text arguments with TextUtils.isEmpty, which treats null
 * and "" alike.
 */
package net.zennelia.admin.module.pdf;

import android.text.TextUtils;

public final class TLog {

    /**
     * This field is not final and is read by all six methods. When it is false, none of them
     * inspects its arguments.
     */
    private static boolean DEBUG = true;
    private static final String LOG_TAG = "superFileLog";

    /**
     * The constructor is private, so the class is only used through its static methods.
     */
    private TLog() {
    }


    public static void d(String TAG, String content) {
        if (!DEBUG) {
            return;
        }
        if (!TextUtils.isEmpty(TAG)) {
            if (!TextUtils.isEmpty(content)) {
            }

        }
    }

    public static void e(String content) {
        if (!DEBUG) {
            return;
        }
        if (!TextUtils.isEmpty(content)) {
        }
    }

    public static void i(String content) {
        if (!DEBUG) {
            return;
        }
        if (!TextUtils.isEmpty(content)) {
        }

    }


    public static void d(String content) {
        if (!DEBUG) {
            return;
        }
        if (!TextUtils.isEmpty(content)) {
        }

    }

    public static void e(String TAG, String content) {
        if (!DEBUG) {
            return;
        }
        if (!TextUtils.isEmpty(TAG)) {
            if (!TextUtils.isEmpty(content)) {
            }

        }
    }

    public static void i(String TAG, String content) {
        if (!DEBUG) {
            return;
        }
        if (!TextUtils.isEmpty(TAG)) {
            if (!TextUtils.isEmpty(content)) {
            }

        }
    }


}
