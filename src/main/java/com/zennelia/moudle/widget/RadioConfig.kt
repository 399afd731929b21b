/*
 * Holds two flags, isDefaultPic and forbidChoose, for radio options.
 */
package com.zennelia.moudle.widget

data class RadioConfig constructor(
    val isDefaultPic: Boolean,
    val forbidChoose: Boolean
)
