/*
 * Binds Declaration items into item_supplier_declaration rows for MRecyclerBaseAdapter. The base
 * adapter builds holders through getHolder, fills each row through getItemView and reports taps
 * through onItemClick and onItemLongClick. Taps are passed on to the OnClickListener set by the
 * owning screen. With no listener set, taps do nothing.
 */
package net.zennelia.admin.module.declaration

import android.content.Context
import android.view.View
import android.widget.TextView

import butterknife.BindView

import com.solriro.zennelia.common.utils.DateUtils

import net.zennelia.admin.AppTypeUtils
import net.zennelia.admin.R
import net.zennelia.admin.base.baseRecyclerAdapter.BaseRViewHolder
import net.zennelia.admin.base.baseRecyclerAdapter.MRecyclerBaseAdapter
import net.zennelia.lib.core.bean.Declaration

internal class SupplierDeclarationAdapter(mContext: Context, list: List<Declaration>) : MRecyclerBaseAdapter<Declaration, SupplierDeclarationAdapter.ViewHolder>(mContext, list) {
    var mListener: OnClickListener? = null

    override fun getLayoutId(): Int {
        return R.layout.item_supplier_declaration
    }

    fun setListener(listener: OnClickListener) {
        this.mListener = listener
    }

    override fun getHolder(convertView: View): ViewHolder {
        return ViewHolder(convertView)
    }

    override fun getItemView(holder: ViewHolder, item: Declaration, position: Int) {
        // For example, a number of "1024" is shown as "#1024".
        holder.tvOrderId.text = String.format("#%s", item.number)
        // ctime is multiplied by 1000 before DateUtils gets it, so it is read as seconds and
        // passed on as milliseconds, for example 60 becomes 60000.
        holder.tvTime.text = DateUtils.getTodayInterval(item.ctime * 1000, AppTypeUtils.isForeign())
        // This row shows a fixed string resource, not a value from the item.
        holder.tvCustomerName.setText(R.string.order_supplierDeclaration)
        holder.tvNumber.text = item.quantity
        holder.tvPrice.text = item.price
    }

    override fun onItemClick(holder: ViewHolder, item: Declaration, position: Int) {
        mListener?.onItemClick(item, position)
    }

    override fun onItemLongClick(holder: ViewHolder?, item: Declaration?, position: Int) {
        // item!! throws if the base adapter passes a null item.
        mListener?.onLongClick(item!!, position)
    }

    class ViewHolder(itemView: View) : BaseRViewHolder(itemView) {
        @BindView(R.id.customer_name)
        lateinit var tvCustomerName: TextView
        @BindView(R.id.number)
        lateinit var tvNumber: TextView
        @BindView(R.id.order_id)
        lateinit var tvOrderId: TextView
        @BindView(R.id.total_price)
        lateinit var tvPrice: TextView
        @BindView(R.id.time)
        lateinit var tvTime: TextView
    }

    interface OnClickListener {
        fun onItemClick(item: Declaration, position: Int)

        fun onLongClick(item: Declaration, position: Int)
    }
}
