/*
 * Reports one RadioItem per change, also in multiple select.
 */
package com.zennelia.moudle.widget

/**
 * Told by CheckView which radio item the user checked (single or multiple select).
 */
interface OnCheckedListener {
    fun onCheckedChange(radioBtn: RadioItem)
}
