package net.zennelia.lib.core.bean

/**
 * One option of the single-choice picker: its name, an optional description, whether it is
 * chosen, and the code it stands for.
 */
data class ChooseType(
    var name: String? = null,
    var desc: String? = null,
    var checked: Boolean = false,
    var code: String? = null
)
