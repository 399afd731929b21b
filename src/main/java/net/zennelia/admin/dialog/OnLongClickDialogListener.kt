/*
 * Callback from the long-click menu; the string it gets is a LongClickData type.
 */
package net.zennelia.admin.dialog

/**
 * The entry chosen in the long-click menu, by its type.
 */
interface OnLongClickDialogListener {
    fun onClick(data: String)
}
