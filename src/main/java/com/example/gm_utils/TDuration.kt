package com.example.gm_utils

enum class TDuration {
    SHORT,
    LONG;

    companion object {
        /**
         * 0 and 1 are the values of Toast.LENGTH_SHORT and Toast.LENGTH_LONG.
         */
        fun getToastDuration(tDuration: TDuration): Int {
            return when (tDuration) {
                SHORT -> 0
                LONG -> 1
            }
        }
    }

}
