package com.example.gm_utils

/*参数样式对应android的重力方向
* */
enum class TGravity {
    TOP,
    CENTER,
    BOTTOM;

    companion object {
        /**
         * 48, 17 and 80 are Gravity.TOP, Gravity.CENTER and Gravity.BOTTOM.
         */
        fun getToastGravity(tGravity: TGravity): Int {
            return when (tGravity) {
                TOP -> 48
                CENTER -> 17
                BOTTOM -> 80
            }
        }


    }

}
