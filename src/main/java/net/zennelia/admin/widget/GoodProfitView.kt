/*
 * Rebuilds a vertical list of plain text rows, one per goods entry, each time setData is called.
 */
package net.zennelia.admin.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import net.zennelia.lib.core.bean.GoodsBean

/**
 * The goods lines of one document's profit detail: one row per line with its item number,
 * quantity and profit.
 */
class GoodProfitView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    fun setData(list: List<GoodsBean>?) {
        // Old rows are removed first, so each call replaces the list; a null list leaves it empty.
        removeAllViews()
        list?.forEach { goods ->
            val row = TextView(context)
            // Missing fields print as empty text: item "A12", quantity 3, profit "5.00" gives "A12
            // x3  5.00".
            row.text = String.format("%s  x%s  %s", goods.itemRef ?: "", goods.quantity ?: "", goods.profit ?: "")
            addView(row)
        }
    }
}
