/*
 * The callback has no arguments, so the handler must already know its row.
 */
package net.zennelia.admin.widget.common

/**
 * A tap on an OrderCommonItemLayout row.
 */
interface OnOrderCommonItemClickListener {
    fun onItemClick()
}
