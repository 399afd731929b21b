/*
 * Builds an AlertDialog that lists the given items through TableChangeAdapter, with row dividers
 * and a custom window background, but does not show it. The adapter edits the caller's
 * TabCheckItem objects in place, so the caller reads the choices from its own list and must call
 * show on the returned dialog itself.
 */
package net.zennelia.admin.module.analysis.widget

import android.content.Context
import android.view.LayoutInflater

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solriro.common.widget.DividerItemDecoration

import net.zennelia.admin.R

object TableChangeDialog {

    /**
     * 改变表格的dialog
     * @param mContext
     * @param tabCheckItems list
     * @return AlertDialog
     */
    fun showChangeTabDialog(mContext: Context, tabCheckItems: List<TabCheckItem>): AlertDialog {
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_goods_change_tab, null)
        val recyclerView: RecyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.addItemDecoration(DividerItemDecoration(1, 1, ContextCompat.getColor(mContext,R.color.date_colorCellLine)))
        val adapter = TableChangeAdapter(mContext, tabCheckItems)
        recyclerView.adapter=adapter
        val dialog = AlertDialog.Builder(mContext)
                .setView(view).create()
        dialog.window?.setBackgroundDrawableResource(R.drawable.bg_change_tab_shape)
        return dialog
    }
}
