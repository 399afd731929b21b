/*
 * Titled entry with a required flag and optional start and end text values.
 */
package com.zennelia.moudle.widget

data class RangeInfoItem constructor(
    val title: String,
    val isMandatory: Boolean,
    val tvStart: String?,
    val tvEnd: String?
)
