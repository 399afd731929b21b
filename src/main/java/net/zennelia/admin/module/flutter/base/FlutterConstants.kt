/*
 * Shared map keys and values for Flutter pages; FlutterCashManager stores its mode under KEY.
 */
package net.zennelia.admin.module.flutter.base

/************************************
 *@Description : flutter常量
 *************************************/
interface FlutterConstants {
    companion object {
        const val KEY = "key"
        const val KEY_EVENT = "event"
        const val KEY_ERR = "err"

        const val EXTRA = "extra"
        const val PARAMS = "params"
        const val IS_CHECKED = "is_checked"
        const val PRIVACY = "privacy"

        /**
         * TRUE and FALSE are Ints (1 and 0), while SUCCESS is the String "0", so compare each
         * against a value of the same type.
         */
        const val TRUE = 1
        const val FALSE = 0

        const val SUCCESS = "0"

        const val GROUP_TYPE_GOODS = "goods_group"
        const val GROUP_TYPE_CLIENT = "client_group"
        const val GROUP_TYPE_SHOPS = "shops"
    }
}
