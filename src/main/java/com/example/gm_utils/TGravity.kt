/*
 * Maps three toast positions to Gravity constants; ToastConfig defaults to BOTTOM, and ToastHelper
 * raises non-TOP toasts by a 100px offset.
 */
package com.example.gm_utils

import android.view.Gravity

/*参数样式对应android的重力方向
* */
enum class TGravity {
    TOP,
    CENTER,
    BOTTOM;

    companion object {
        fun getToastGravity(tGravity: TGravity): Int {
            return when (tGravity) {
                TOP -> Gravity.TOP
                CENTER -> Gravity.CENTER
                BOTTOM -> Gravity.BOTTOM
            }
        }


    }

}
