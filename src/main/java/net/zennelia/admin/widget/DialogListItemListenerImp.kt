package net.zennelia.admin.widget

import androidx.appcompat.app.AlertDialog

/**
 * A choice in a DialogByListUtils list: its position and text, and the dialog it was made in.
 */
interface DialogListItemListenerImp {
    fun onClickListItem(which: Int, item: String, dialog: AlertDialog?)
}
