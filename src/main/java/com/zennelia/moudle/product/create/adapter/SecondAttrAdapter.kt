/*
 * Lists SecondAttr choices and shows a hook mark on the selected one. A click clears every hook,
 * marks the clicked position, refreshes the list and finishes the hosting activity. The selection
 * is kept only in the changed SecondAttr objects.
 */
package com.zennelia.moudle.product.create.adapter

import android.content.Context
import android.view.View
import com.zennelia.base.MRecyclerBaseAdapter
import com.zennelia.moudle.product.R
import com.zennelia.moudle.product.create.AttrSecondActivity

class SecondAttrAdapter(context: Context, private var secondAttrs: List<SecondAttr>?) : MRecyclerBaseAdapter<SecondAttr, SecondAttrHolderView>(context, secondAttrs) {

    override fun getLayoutId(): Int {
        return R.layout.item_second_check_attrs
    }

    override fun getHolder(convertView: View): SecondAttrHolderView {
        return SecondAttrHolderView(convertView)
    }

    override fun getItemView(holder: SecondAttrHolderView, item: SecondAttr, position: Int) {
        holder.tvTitle.text = item.title
        holder.ivHook.visibility = if (item.isShowHook) View.VISIBLE else View.GONE
    }

    /**
     * The adapter's context must be an AttrSecondActivity, because the cast before finish() throws
     * otherwise; with a null list nothing is marked.
     */
    override fun onItemClick(holder: SecondAttrHolderView, item: SecondAttr, position: Int) {
        secondAttrs?.let {
            for (item in it) {
                item.isShowHook = false
            }
        }
        secondAttrs?.get(position)?.isShowHook = true
        notifyDataSetChanged()
        (mContext as AttrSecondActivity).finish()
    }
}
