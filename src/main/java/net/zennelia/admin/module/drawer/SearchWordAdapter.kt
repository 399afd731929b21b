/*
 * Binds search words into rows, shortening long words for display while passing the full word to
 * the listener when a row is tapped.
 */
package net.zennelia.admin.module.drawer

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import net.zennelia.admin.R

class SearchWordAdapter(data: MutableList<String>, private var onWordClickListener: OnWordClickListener) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_search_word, data) {
    override fun convert(helper: BaseViewHolder, item: String) {
        val text: String =
                if (item.length > 10) {
                    item.substring(0, 10) + "..."
                } else {
                    item
                }
        helper.setText(R.id.tv_word, text)
        // The listener receives the original item, not the shortened text.
        helper.itemView.setOnClickListener { onWordClickListener.onWordClick(item) }
    }

    interface OnWordClickListener {
        fun onWordClick(word: String)
    }
}
