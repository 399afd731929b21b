/*
 * Pairs a field title and required flag with its edit settings.
 */
package com.zennelia.moudle.widget

data class InfoItem constructor(
    val title: String,
    val isMandatory: Boolean,
    val editConfig: EditConfig
)
