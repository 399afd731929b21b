/*
 * Reports whether the device runs at least a given Android API level, each method comparing
 * Build.VERSION.SDK_INT against one version code. The number in a name is that API level and
 * checks are inclusive, so isAfter24 is true on API 24 itself.
 */
package com.zennelia.multilanguage.utils

import android.os.Build

class VersionUtils {
    companion object {
        public fun isAfter14(): Boolean {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
        }

        public fun isAfter16(): Boolean {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
        }

        public fun isAfter17(): Boolean {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
        }

        public fun isAfter18(): Boolean {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
        }

        public fun isAfter19(): Boolean {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
        }

        public fun isAfter20(): Boolean {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH
        }

        public fun isAfter21(): Boolean {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
        }

        public fun isAfter22(): Boolean {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
        }

        public fun isAfter23(): Boolean {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        }


        /**
         * LocaleWrapper uses this to pick a configuration context with a LocaleList over updating
         * Resources in place.
         */
        public fun isAfter24(): Boolean {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
        }

        public fun isAfter25(): Boolean {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1
        }

        public fun isAfter26(): Boolean {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        }
    }
}
