/*
 * Binds one row per SixStockSku in the goods-analysis stock list, showing an optional size label,
 * a stock figure and a sales figure. A tap passes the SKU to the hosting GoodsAnalysisActivity.
 * The base adapter takes the layout from getLayoutId and builds holders through getHolder, then
 * calls getItemView to fill each row and onItemClick on a tap.
 */
package net.zennelia.admin.module.analysis.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.legacy.widget.Space

import butterknife.BindView

import net.zennelia.admin.R
import net.zennelia.admin.base.baseRecyclerAdapter.BaseRViewHolder
import net.zennelia.admin.base.baseRecyclerAdapter.MRecyclerBaseAdapter
import net.zennelia.admin.module.analysis.GoodsAnalysisActivity
import net.zennelia.lib.core.bean.SixStockSku

/**
 * mHasSize chooses between showing the size label and showing a spacer. shopId picks which
 * per-shop entries of the SKU's string maps appear, and 0 selects the overall sales text.
 */
class StockItemContentAdapter(context: Context, arr: List<SixStockSku>, private val mHasSize: Boolean, private val shopId: Long) :
    MRecyclerBaseAdapter<SixStockSku, StockItemContentAdapter.ViewHolder>(context, arr) {

    /**
     * The cast requires the adapter's context to be a GoodsAnalysisActivity; any other context
     * throws ClassCastException when the adapter is constructed.
     */
    private var mGoodsAnalysisActivity: GoodsAnalysisActivity = mContext as GoodsAnalysisActivity

    override fun getLayoutId(): Int {
        return R.layout.item_stock_item_content
    }

    override fun getHolder(convertView: View): ViewHolder? {
        return ViewHolder(convertView)
    }

    inner class ViewHolder(itemView: View) : BaseRViewHolder(itemView) {
        @BindView(R.id.tvSize)
        lateinit var mTvSize: TextView

        @BindView(R.id.tvStock)
        lateinit var mTvStock: TextView

        @BindView(R.id.tvSales)
        lateinit var mTvSales: TextView

        @BindView(R.id.space)
        lateinit var mSpace: Space
    }

    @Suppress("DEPRECATION")
    override fun getItemView(holder: ViewHolder, item: SixStockSku, position: Int) {
        if (mHasSize) {
            holder.mTvSize.visibility = View.VISIBLE
            holder.mSpace.visibility = View.GONE
            holder.mTvSize.text = item.sizeName
        } else {
            holder.mTvSize.visibility = View.GONE
            holder.mSpace.visibility = View.VISIBLE
        }
        // Stock always comes from shopSealableStockStr keyed by shopId, so a shop of 0 reads that
        // map's entry for key 0. Only the sales text switches between salesStr and the per-shop
        // map.
        if (shopId == 0L) {
            holder.mTvSales.text = item.salesStr
            holder.mTvStock.text = item.shopSealableStockStr[shopId]
        } else {
            holder.mTvSales.text = item.shopSalesStr[shopId]
            holder.mTvStock.text = item.shopSealableStockStr[shopId]
        }
    }

    override fun onItemClick(holder: ViewHolder, item: SixStockSku, position: Int) {
        mGoodsAnalysisActivity.onGoodsStockSkuClick(item)
    }
}
