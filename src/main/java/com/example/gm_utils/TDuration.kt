/*
 * Maps the two toast duration choices to Toast.LENGTH_SHORT and Toast.LENGTH_LONG.
 */
package com.example.gm_utils

import android.widget.Toast

enum class TDuration {
    SHORT,
    LONG;

    companion object {
        fun getToastDuration(tDuration: TDuration): Int {
            return when (tDuration) {
                SHORT -> Toast.LENGTH_SHORT
                LONG -> Toast.LENGTH_LONG
            }
        }
    }

}
