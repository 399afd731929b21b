/*
 * Fixed app-flavor checks exposed as JVM statics so Java callers can call them on the class
 * directly; each answer is a hard-coded constant.
 */
package net.zennelia.admin

import kotlin.jvm.JvmStatic

/**
 *  判断App的类型
 */
class AppTypeUtils {
    companion object {
        /**
         * Only isZennelia returns true; the other checks always return false.
         */
        @JvmStatic
        fun isCustom(): Boolean {
            return false
        }

        /*是否是外贸版*/
        @JvmStatic
        fun isForeign(): Boolean {
            return false
        }

        @JvmStatic
        fun isXiaoZenneLia(): Boolean {
            return false
        }

        @JvmStatic
        fun isZennelia(): Boolean {
            return true
        }

        /**
         * 逻辑平台参数
         */
        @JvmStatic
        val logicType: Int
            get() {
                // The getter runs on every read but yields 0 each time.
                return 0
            }
    }
}
