/*
 * One radio option with optional id and label; its checked state is mutable.
 */
package com.zennelia.moudle.widget

data class RadioItem constructor(
    val id: Long?,
    val btnName: String?,
    var isChecked: Boolean
)
