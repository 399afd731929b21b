/*
 * Binds one goods-match row: the item number, how often the goods were bought together, and two
 * tags shown only when the match was set by hand or the goods are disabled. MRecyclerBaseAdapter
 * inflates the layout given by getLayoutId, wraps it with getHolder and calls getItemView for each
 * position.
 */
package net.zennelia.admin.module.analysis

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.zennelia.admin.R
import net.zennelia.admin.base.baseRecyclerAdapter.MRecyclerBaseAdapter
import net.zennelia.lib.core.bean.GoodsMatchInfo

/**
 * The goods sold together with one product (GoodsAnalysisMatchFragment): item number, how often
 * they were bought together, and whether the match was set by hand or the goods are disabled.
 */
class GoodsMatchAdapter(context: Context, list: List<GoodsMatchInfo>) :
    MRecyclerBaseAdapter<GoodsMatchInfo, GoodsMatchAdapter.ViewHolder>(context, list) {

    override fun getLayoutId(): Int = R.layout.item_goods_match

    override fun getHolder(inflate: View): ViewHolder = ViewHolder(inflate)

    /**
     * Each view is found with a nullable lookup, so a layout without one of them skips that field
     * instead of failing. The tags use GONE, so a hidden tag leaves no empty space in the row.
     */
    override fun getItemView(holder: ViewHolder, itemData: GoodsMatchInfo, position: Int) {
        holder.itemRef?.text = itemData.item_ref
        holder.count?.text = itemData.collocation_count
        holder.custom?.visibility = if (itemData.is_custom) View.VISIBLE else View.GONE
        holder.disable?.visibility = if (itemData.is_disable) View.VISIBLE else View.GONE
    }

    /**
     * The four views are looked up once for each inflated row, not each time a row is bound.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemRef: TextView? = itemView.findViewById(R.id.tv_item_ref)
        val count: TextView? = itemView.findViewById(R.id.tv_collocation_count)
        val custom: TextView? = itemView.findViewById(R.id.tv_custom)
        val disable: TextView? = itemView.findViewById(R.id.tv_disable)
    }
}
