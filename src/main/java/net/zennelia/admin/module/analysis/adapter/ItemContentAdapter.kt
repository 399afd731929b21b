/*
 * Shows the entries of a pie chart as list rows, one PieEntry per row, each with a rounded color
 * swatch, a name, a count and its share of a total. The row's index picks the swatch color from
 * the chart's data set, so row order should follow slice order. mFrom decides how the swatch icon
 * and the name are chosen, and mAbsTotal is the shared divisor for every percentage. Row views
 * come from ViewHolder, bound through the base holder.
 */
package net.zennelia.admin.module.analysis.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView

import com.facebook.drawee.drawable.RoundedColorDrawable
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet

import net.zennelia.admin.R
import net.zennelia.admin.base.baseRecyclerAdapter.BaseRViewHolder
import net.zennelia.admin.base.baseRecyclerAdapter.MRecyclerBaseAdapter
import net.zennelia.admin.core.ConstantKeyManager
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.util.DensityUtil

class ItemContentAdapter(
    mContext: Context, list: List<PieEntry>,
    private val mDataSet: IPieDataSet,
    private val mAbsTotal: Int,
    private val mIsColorChart: Boolean,
    private val mFrom: Int
) : MRecyclerBaseAdapter<PieEntry, ItemContentAdapter.ViewHolder>(mContext, list) {
    override fun getLayoutId(): Int = R.layout.item_content_goods_sale

    override fun getHolder(convertView: View): ViewHolder {
        return ViewHolder(convertView)
    }

    override fun getItemView(holder: ViewHolder, entry: PieEntry, position: Int) {
        var label: String = entry.label
        var indexLabel = ""
        // Converts a fixed 13dp corner radius to pixels for the current screen density.
        val roundRadius = DensityUtil.dip2px(mContext, 13f).toFloat()
        // Uses the index, not the entry, to look up the color, so the swatch matches the slice at
        // the same position in the data set.
        val fillColor: Int = mDataSet.getColor(position)
        val roundedColorDrawable =
            RoundedColorDrawable(roundRadius, fillColor)
        holder.palette.setBackgroundDrawable(roundedColorDrawable)
        // Sources 0 and 1 only switch the icon, between color and size. Source 2 treats the label
        // as a client level. Any other value sets no icon and keeps the entry's own label.
        when (mFrom) {
            0, 1 -> if (mIsColorChart) {
                holder.palette.setImageResource(R.mipmap.palette)
            } else {
                holder.palette.setImageResource(R.mipmap.size)
            }
            2 -> {
                val vipLevelName = entry.label
                when (vipLevelName) {
                    "0" -> {
                        label = DataManager.getInstance().environment.guestName
                        holder.palette.setImageResource(R.mipmap.sk)
                        holder.palette.setBackgroundDrawable(null)
                    }
                    "1" -> {
                        label = ConstantKeyManager.getKeyText(R.string.Product_clientA)
                        indexLabel = "A"
                    }
                    "2" -> {
                        label = ConstantKeyManager.getKeyText(R.string.Product_clientB)
                        indexLabel = "B"
                    }
                    "3" -> {
                        label = ConstantKeyManager.getKeyText(R.string.Product_clientC)
                        indexLabel = "C"
                    }
                    "4" -> {
                        label = ConstantKeyManager.getKeyText(R.string.Product_clientD)
                        indexLabel = "D"
                    }
                    else -> {
                        label = DataManager.getInstance().environment.guestName
                        holder.palette.setImageResource(R.mipmap.sk)
                    }
                }
            }
        }

        //占比
        val percentOfTotal =
            if (mAbsTotal == 0) 0f else entry.value / mAbsTotal
        holder.tvPercent.text =
            String.format("%.2f%%", percentOfTotal.toString().toDouble() * 100)

        //角标
        holder.paletteTv.text = indexLabel

        holder.tvColor.text = label
        holder.tvNum.text = entry.data.toString()
    }

    class ViewHolder(view: View) : BaseRViewHolder(view) {
        @BindView(R.id.tvColor)
        lateinit var tvColor: TextView

        @BindView(R.id.tvNum)
        lateinit var tvNum: TextView

        @BindView(R.id.tvPercent)
        lateinit var tvPercent: TextView

        @BindView(R.id.palette)
        lateinit var palette: ImageView

        @BindView(R.id.paletteTv)
        lateinit var paletteTv: TextView

    }

}
