/*
 * Lists SecondAttr entries, each showing its title and a hook icon that appears only when
 * isShowHook is set. Clicks go to the supplied listener.
 */
package com.zennelia.moudle.product.create.adapter

import android.content.Context
import android.view.View
import com.zennelia.base.MRecyclerBaseAdapter
import com.zennelia.moudle.product.R

class ChooseOrEditAttrAdapter(
        context: Context,
        private var secondAttrs: List<SecondAttr>?,
        private val listener: OnItemClickListener
) : MRecyclerBaseAdapter<SecondAttr, SecondAttrHolderView>(context, secondAttrs) {

    override fun getLayoutId(): Int {
        return R.layout.item_second_check_attrs
    }

    override fun getHolder(convertView: View): SecondAttrHolderView {
        return SecondAttrHolderView(convertView)
    }

    override fun getItemView(
            holder: SecondAttrHolderView,
            item: SecondAttr,
            position: Int
    ) {

        holder.tvTitle.text = item.title
        holder.ivHook.visibility = if (item.isShowHook) View.VISIBLE else View.GONE

    }

    override fun onItemClick(holder: SecondAttrHolderView, item: SecondAttr, position: Int) {
        listener.onItemClick(holder, item, position)
        // The full redraw after the listener runs shows any change it made to the items, in any
        // row.
        notifyDataSetChanged()
    }

}
