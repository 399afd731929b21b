/*
 * Shows a list with two kinds of rows: shop headers and selectable staff rows. Each item's type
 * field picks the layout, the view holder and how getItemView binds the row. Type 0 shows the
 * header text. Type 1 shows "group - name", shows a tick when isSelect is set, and reports taps to
 * the listener.
 */
package net.zennelia.admin.module.customer.checkout.flow

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView

import net.zennelia.admin.R
import net.zennelia.admin.base.baseAdapter.BaseViewHolder
import net.zennelia.admin.base.baseAdapter.MultiBaseAdapter
import net.zennelia.lib.core.bean.FlowStaffBelongBean

@Suppress("DEPRECATION")
class FlowStaffBelongAdapter(context: Context, list: List<FlowStaffBelongBean>) : MultiBaseAdapter<FlowStaffBelongBean>(list, context) {
    private var flowStaffBelongAdapterListener: OnFlowStaffBelongAdapterListener? = null

    class ViewHolder(view: View, type: Int) : BaseViewHolder(view, type) {
        @BindView(R.id.img_select)
        lateinit var selectImageView: ImageView

        @BindView(R.id.tv_seller)
        lateinit var seller: TextView

        @BindView(R.id.root)
        lateinit var containerLayout: LinearLayout
    }

    class TextHolder(view: View, type: Int) : BaseViewHolder(view, type) {
        @BindView(R.id.tv_shop)
        lateinit var shopName: TextView
    }

    fun getFlowStaffBelongAdapterListener(): OnFlowStaffBelongAdapterListener? {
        return flowStaffBelongAdapterListener
    }

    fun setFlowStaffBelongAdapterListener(listener: OnFlowStaffBelongAdapterListener?) {
        this.flowStaffBelongAdapterListener = listener
    }


    /**
     * Types are 0 for headers and 1 for staff, as the presenter sets them. Any other value gets
     * the header layout and holder, but getItemView leaves it unbound.
     */
    override fun getItemType(position: Int, item: FlowStaffBelongBean): Int {
        return item.type
    }

    override fun getItemView(viewHolder: BaseViewHolder, item: FlowStaffBelongBean) {
        when (item.type) {
            0 -> (viewHolder as TextHolder).shopName.text = item.leftName
            1 -> {
                (viewHolder as ViewHolder).seller.text = item.groupName + " - " + item.name
                viewHolder.selectImageView.visibility = if (item.isSelect) View.VISIBLE else View.INVISIBLE
                val bean = item
                // The click flags this bean and redraws before calling the listener. Flags on
                // other rows are not cleared.
                viewHolder.containerLayout.setOnClickListener {
                    bean.isSelect = true
                    notifyDataSetChanged()
                    flowStaffBelongAdapterListener?.onItemClick(bean)
                }
            }
        }
    }

    override fun getLayoutId(viewType: Int): Int {
        return when (viewType) {
            0 -> R.layout.item_shop
            1 -> R.layout.item_flow_belong_staff
            else -> R.layout.item_shop
        }
    }

    /**
     * This must pair each type with the same kind of row as getLayoutId, because each holder binds
     * its views by id from that layout.
     */
    override fun getHolder(convertView: View, type: Int): BaseViewHolder {
        return when (type) {
            0 -> TextHolder(convertView, type)
            1 -> ViewHolder(convertView, type)
            else -> TextHolder(convertView, type)
        }
    }
}
