/*
 * Shows a list of TabCheckItem rows as checkboxes and writes each tap straight into the shared
 * items' isCheck flags, whether the tap lands on the box or the row. After every change the whole
 * list is rebound, so each row's enabled state is worked out again from getChooseItemCount. Items
 * whose changeable is false stay disabled, and while exactly two items are checked the checked
 * changeable ones cannot be cleared.
 */
package net.zennelia.admin.module.analysis.widget

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.zennelia.admin.R
import net.zennelia.admin.base.baseRecyclerAdapter.MRecyclerBaseAdapter

class TableChangeAdapter(mContext: Context, private val tabCheckItems: List<TabCheckItem>) :
    MRecyclerBaseAdapter<TabCheckItem, TableChangeAdapter.ViewHolder>(mContext, tabCheckItems) {

    override fun getLayoutId(): Int  = R.layout.item_goods_change_tab

    override fun getHolder(convertView: View): ViewHolder = ViewHolder(convertView)

    override fun getItemView(holder: ViewHolder, item: TabCheckItem, position: Int) {
        // The old listener is removed first because a recycled holder still carries the listener
        // of its previous position, and setting isChecked below would otherwise write into that
        // item.
        holder.checkBox?.setOnCheckedChangeListener(null)
        holder.title?.text = tabCheckItems[position].name
        holder.checkBox?.isChecked = tabCheckItems[position].isCheck
        holder.checkBox?.isEnabled = tabCheckItems[position].changeable
        if (tabCheckItems[position].changeable) {
            // With exactly two checked, for example three checked and one just cleared, the
            // remaining checked boxes lock so the count cannot be lowered from two; the count
            // includes items that are not changeable.
            if (getChooseItemCount() == 2 && tabCheckItems[position].isCheck) {
                holder.checkBox?.isEnabled = false
            }
            holder.checkBox?.setOnCheckedChangeListener { _, isChecked ->
                tabCheckItems[position].isCheck = isChecked
                notifyDataSetChanged()
            }
        }
    }

    override fun onItemClick(holder: ViewHolder, item: TabCheckItem, position: Int) {
        super.onItemClick(holder, item, position)
        clickPerformance(tabCheckItems[position])
    }

    class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        val title: TextView?
        val checkBox: CheckBox?

        init {
            title = this.itemView.findViewById(R.id.title)
            checkBox = this.itemView.findViewById(R.id.checkBox)
        }
    }

    /**
     * Row clicks follow the checkbox rule: only changeable items toggle, and a checked one is
     * refused while exactly two are checked.
     */
    private fun clickPerformance(tabCheckItem: TabCheckItem) {
        if (tabCheckItem.changeable) {
            if (getChooseItemCount() == 2 && tabCheckItem.isCheck) {
                return
            }
            tabCheckItem.isCheck = !tabCheckItem.isCheck
            notifyDataSetChanged()
        }
    }

    fun getChooseItemCount(): Int {
        return tabCheckItems.count { it.isCheck }
    }
}
