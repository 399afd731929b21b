/*
 * The two ends report separately, so a receiver sees one side at a time.
 */
package com.zennelia.moudle.widget

/**
 * Told the start or end text of a range input after each edit.
 */
interface OnRangeTextChangedListener {
    fun onTextStartChanged(msg: String)
    fun onTextEndChanged(msg: String)
}
