/*
 * A single callback carrying the row's new chosen state.
 */
package com.zennelia.moudle.template.adapter

/**
 * Told by TemplateSelectAdapter when a template row becomes the chosen one.
 */
interface OnSelectedListener {
    fun onSelected(isSelect: Boolean)
}
