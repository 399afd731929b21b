/*
 * Pairs a code with a setting and optional insertion-ordered options.
 */
package net.zennelia.lib.core.bean

import java.util.LinkedHashMap

data class StaffSetting(
    var code: String,
    var option: LinkedHashMap<String, String>? = null,
    var setting: String
)
