/*
 * Lists the options of one drawer filter, each with a name, an icon and a checkbox. Tapping a row
 * makes the tapped option the only one selected and calls refresh on the listener. Tapping the
 * checkbox toggles only that option, redraws the list and calls refreshHead. In single-choice mode
 * the checkbox area is hidden, so only row taps can change the selection.
 */
package net.zennelia.admin.module.drawer.adapter

import android.content.Context
import android.view.View
import net.zennelia.admin.R
import net.zennelia.admin.base.baseAdapter.MBaseAdapter
import net.zennelia.admin.module.drawer.data.DrawerDataHandle
import net.zennelia.admin.module.drawer.data.DrawerHelper
import net.zennelia.lib.core.bean.DrawerOptionBean

class SubDrawerAdapter(list: List<DrawerOptionBean>, context: Context, singleChoose: Boolean) :
        MBaseAdapter<DrawerOptionBean, SubDrawerViewHolder>(list, context, R.layout.item_drawer_section) {

    private var mListener: OnSubClickListener? = null
    private var singleChoose: Boolean = singleChoose

    fun setListener(listener: OnSubClickListener) {
        mListener = listener
    }

    override fun getHolder(convertView: View, type: Int) = SubDrawerViewHolder(convertView)

    override fun getItemView(holder: SubDrawerViewHolder, item: DrawerOptionBean) {
        // This path changes isSelected on every option but does not redraw the list itself. It
        // relies on the listener's refresh to do that.
        holder.layouteItem.setOnClickListener {
            list.forEach {
                if (it == item) {
                    item.isSelected = true
                } else {
                    it.isSelected = false
                }
            }
            mListener?.refresh()
        }
        holder.layoutCb.setOnClickListener {
            item.isSelected = !item.isSelected
            notifyDataSetChanged()
            mListener?.refreshHead()
        }

        // Hiding the checkbox in single-choice mode blocks the toggle path, which could leave more
        // than one option selected.
        holder.layoutCb.visibility = if (singleChoose) View.GONE else View.VISIBLE
        holder.cbSelect.isChecked = item.isSelected
        holder.name.text = DrawerDataHandle.getOptionName(mContext, item)
        holder.tagMark.lazyLoadView(DrawerHelper.getDrawerPic(item.iconUrl), 6.toFloat())
    }

    interface OnSubClickListener {
        fun refreshHead()
        fun refresh()
    }
}
