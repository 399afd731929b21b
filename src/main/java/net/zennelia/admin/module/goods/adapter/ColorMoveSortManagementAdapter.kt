/*
 * List adapter for reordering colors. Each item_simple_list_0 row shows a color's name next to a
 * drag handle. The insert and remove methods change the shared backing list in place, then refresh
 * every row.
 */
package net.zennelia.admin.module.goods.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import net.zennelia.admin.R
import net.zennelia.admin.base.baseAdapter.BaseViewHolder
import net.zennelia.admin.base.baseAdapter.MBaseAdapter
import net.zennelia.lib.core.bean.Color

class ColorMoveSortManagementAdapter(context: Context, list: MutableList<Color>) : MBaseAdapter<Color, ColorMoveSortManagementAdapter.ViewHolder>(list, context, R.layout.item_simple_list_0) {

    fun insert(obj: Color, position: Int) {
        // The position must be in 0..size; for a list of 3 that means 0 to 3, and other values
        // make add throw.
        list.add(position, obj)
        notifyDataSetChanged()
    }

    fun remove(from: Int) {
        // An index outside the list makes removeAt throw.
        list.removeAt(from)
        notifyDataSetChanged()
    }

    override fun getHolder(convertView: View, type: Int): ViewHolder {
        return ViewHolder(convertView)
    }

    override fun getItemView(viewHolder: ViewHolder, item: Color?) {
        // For a null item, a recycled row keeps the text it showed before.
        if (item != null) {
            viewHolder.etName.text = item.name
        }
    }

    class ViewHolder(view: View) : BaseViewHolder(view) {
        @BindView(R.id.et_name)
        lateinit var etName: TextView

        @BindView(R.id.drag_handle)
        lateinit var dragHandle: ImageView
    }
}
