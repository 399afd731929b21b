/*
 * template_id is nullable, so a receiver must handle a missing id.
 */
package com.zennelia.moudle.template

/**
 * Told whether a template was chosen and saved, and which one.
 */
interface TemplateSelectListener {
    fun actionState(state: Boolean, template_id: String?)
}
