/*
 * Adapter for a list that mixes shop-name headers (Strings) and Staff rows, all using one item
 * layout. The view type is chosen by whether an item is a String. Headers are drawn grey and
 * cannot be picked. The staff whose id matches the selection gets a visible icon and the primary
 * text colour. Clicks on staff rows go to OnStaffClickListener, and clicking the selected staff
 * again passes null.
 */
package net.zennelia.admin.module.shop

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import butterknife.BindView
import net.zennelia.admin.R
import net.zennelia.admin.base.baseRecyclerAdapter.BaseRViewHolder
import net.zennelia.admin.base.baseRecyclerAdapter.MRecyclerBaseAdapter
import net.zennelia.lib.core.bean.Staff

class ShopStaffSelectAdapter(context: Context, list: MutableList<Any>) : MRecyclerBaseAdapter<Any, ShopStaffSelectAdapter.ViewHolder>(context, list) {

    private var mListener: OnStaffClickListener? = null
    private var selectStaff: Staff? = null

    override fun getItemViewType(position: Int): Int {
        // Type 0 is a header String; anything else is type 1 and is treated as Staff.
        return if (list[position] is String) 0 else 1
    }

    override fun getLayoutId(): Int {
        return R.layout.item_shop_staff_select
    }

    /**
     * Sets both the click listener and the staff to highlight; neither is used until this is
     * called.
     */
    fun setListener(listener: OnStaffClickListener, staff: Staff?) {
        mListener = listener
        selectStaff = staff
    }

    override fun getHolder(convertView: View): ViewHolder {
        return ViewHolder(convertView)
    }

    /**
     * Every property is set in both branches because holders are reused between headers and staff
     * rows.
     */
    override fun getItemView(holder: ViewHolder, item: Any, position: Int) {
        if (getItemViewType(position) == 0) {
            val shopName = item as String
            holder.text.text = shopName
            holder.text.setTextColor(ContextCompat.getColor(mContext, R.color.gray64))
            holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.whiteE8E9))
            holder.img.visibility = View.INVISIBLE
        } else {
            val staff = item as Staff
            holder.text.text = staff.name
            holder.itemView.setBackgroundColor(Color.WHITE)
            // The match is by id, not by instance, because the selection is a separate object
            // decoded from JSON.
            if (selectStaff != null && selectStaff!!.id == staff.id) {
                holder.img.visibility = View.VISIBLE
                holder.text.setTextColor(ContextCompat.getColor(mContext, R.color.product_primary_normal))
            } else {
                holder.img.visibility = View.INVISIBLE
                holder.text.setTextColor(Color.BLACK)
            }
        }
    }

    override fun onItemClick(holder: ViewHolder, item: Any, position: Int) {
        super.onItemClick(holder, item, position)
        // Header clicks, and any click before setListener, are ignored.
        if (getItemViewType(position) == 1 && mListener != null) {
            val staff = item as Staff
            // Clicking the already selected staff clears the selection
            if (selectStaff != null && selectStaff!!.id == staff.id) {
                mListener!!.onStaffClick(null)
            } else {
                mListener!!.onStaffClick(staff)
            }
        }
    }

    interface OnStaffClickListener {
        fun onStaffClick(staff: Staff?)
    }

    class ViewHolder(itemView: View) : BaseRViewHolder(itemView) {
        @BindView(R.id.img)
        lateinit var img: ImageView

        @BindView(R.id.text)
        lateinit var text: TextView

    }

}
