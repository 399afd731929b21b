/*
 * Gets the whole current text, not just the changed part.
 */
package com.zennelia.moudle.widget

/**
 * Told by EditView the whole text after each edit.
 */
interface OnTextChangedListener {
    fun onTextChanged(msg: String)
}
