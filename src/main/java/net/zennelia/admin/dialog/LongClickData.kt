package net.zennelia.admin.dialog

/**
 * One entry of the long-click menu: [text] is shown, [type] is passed to the listener when the
 * entry is chosen.
 */
data class LongClickData(val type: String, val text: String)
