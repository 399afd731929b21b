/*
 * Shows a dialog with a title, a message and a tappable list of strings. Tapping a row passes its
 * position, its text and the dialog to the listener, then dismisses the dialog.
 */
package net.zennelia.admin.widget

import android.content.Context
import android.view.LayoutInflater
import android.widget.AdapterView.OnItemClickListener
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import net.zennelia.admin.R

object DialogByListUtils {
    @JvmStatic
    fun showDialogByList(
        context: Context,
        title: CharSequence,
        msg: CharSequence,
        items: List<String>,
        listener: DialogListItemListenerImp
    ) {
        // Declared before the click lambda so the lambda can capture it. It is assigned only after
        // the list is set up, and rows can be tapped only after show, so the lambda sees the
        // created dialog.
        var dialog: AlertDialog? = null
        val mAdapter = ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items)
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_list_msg, null)
        (contentView.findViewById(R.id.tv_msg) as TextView).text = msg
        val listView = contentView.findViewById<ListView>(R.id.lv_items)
        listView.onItemClickListener =
            OnItemClickListener { parent, view, position, id ->
                listener.onClickListItem(position, items[position], dialog)
                dialog?.dismiss()
            }
        listView.adapter = mAdapter
        dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setView(contentView)
            .create()
        dialog?.show()
    }
}
