/*
 * Shows a single-choice list of CheckPriceItem rows, each with a title and a check mark that is
 * visible only while the item's checked flag is set. A click clears the flag on every item, sets
 * it on the clicked one, and redraws the whole list. The selection state lives in the items
 * themselves, so the caller can read the choice from the same list.
 */
package net.zennelia.admin.module.analysis.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import net.zennelia.admin.R
import net.zennelia.admin.base.baseRecyclerAdapter.MRecyclerBaseAdapter

class StaffCommissionAdapter(list: List<CheckPriceItem>?, context: Context?) :
    MRecyclerBaseAdapter<CheckPriceItem, StaffCommissionAdapter.ViewHolder>(context, list) {
    override fun getLayoutId(): Int = R.layout.item_staff_commission

    override fun getHolder(convertView: View): ViewHolder {
        return ViewHolder(convertView)
    }

    override fun getItemView(holder: ViewHolder, item: CheckPriceItem, position: Int) {
        holder.tvTitle.text = item.title
        if (item.checked) {
            holder.imgPrice.visibility = View.VISIBLE
        } else {
            holder.imgPrice.visibility = View.GONE
        }
    }

    override fun onItemClick(holder: ViewHolder, item: CheckPriceItem, position: Int) {
        // Clearing every flag before setting the clicked one keeps at most one item checked, even
        // if several were checked before.
        for (selectItem in list) {
            selectItem.checked = false
        }
        item.checked = true
        // Redraws all rows, because the previously checked row can be anywhere in the list.
        notifyDataSetChanged()
    }

    inner class ViewHolder(view: View?) : RecyclerView.ViewHolder(
        (view)!!
    ) {
        @BindView(R.id.tv_title)
        lateinit var tvTitle: TextView

        @BindView(R.id.img_price)
        lateinit var imgPrice: ImageView

        init {
            // Binds the annotated fields once when the holder is created. The fields must not be
            // used before this runs.
            ButterKnife.bind(this, itemView)
        }
    }
}
