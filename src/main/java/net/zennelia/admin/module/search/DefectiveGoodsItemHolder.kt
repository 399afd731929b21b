/*
 * Row view holder for defective goods search results, with its six views bound by ButterKnife as
 * soon as the holder is created.
 */
package net.zennelia.admin.module.search

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import net.zennelia.admin.R
import net.zennelia.admin.widget.fresco.widget.FrescoImageView

class DefectiveGoodsItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    @BindView(R.id.image)
    lateinit var image: FrescoImageView

    @BindView(R.id.item_ref)
    lateinit var itemRef: TextView

    @BindView(R.id.tv_total_sales)
    lateinit var tvTotalSales: TextView

    @BindView(R.id.tv_defect_quantity)
    lateinit var tvDefectQuantity: TextView

    @BindView(R.id.tv_defective_stock)
    lateinit var tvDefectiveStock: TextView

    @BindView(R.id.tv_defect_rate)
    lateinit var tvDefectRate: TextView

    init {
        // Runs during construction so the lateinit fields are set before any bind reads them;
        // reading one earlier throws.
        ButterKnife.bind(this, itemView)
    }
}
