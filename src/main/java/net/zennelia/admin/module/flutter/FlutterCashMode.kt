/*
 * Lists the allowed mode strings for FlutterCashManager.getFlutterDataModel. Because retention is
 * SOURCE, lint checks the values at build time but nothing checks them at runtime.
 */
package net.zennelia.admin.module.flutter

import androidx.annotation.StringDef

/************************************
 *@Description : 交易收款Flutter入口参数
 *************************************/
@Retention(AnnotationRetention.SOURCE)
@StringDef(
    value = [
        FlutterCashMode.FROM_UPDATE_ORDER,
        FlutterCashMode.FROM_CREATE_ORDER,
        FlutterCashMode.FROM_UPDATING_ORDER,
        FlutterCashMode.FROM_RELATION,
    ]
)
annotation class FlutterCashMode {
    companion object {
        /**
         * The value is not the constant's name: FROM_UPDATE_ORDER sends "from_updated_order" under
         * FlutterConstants.KEY.
         */
        const val FROM_UPDATE_ORDER = "from_updated_order"
        const val FROM_CREATE_ORDER = "from_create_order"
        const val FROM_RELATION = "from_relation"
        const val FROM_UPDATING_ORDER = "from_updating_order" //正在开单界面下单 跳收款
    }
}
