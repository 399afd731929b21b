/*
 * Shows customers as rows with a radio button each and records the user's picks in one id list,
 * which is read differently depending on allSelect. Each row is bound from a CustomerInfoBean
 * through a ButterKnife-bound holder. A tap toggles that customer's id and then tells the
 * listener. Changing allSelect empties the list and redraws every row.
 */
package net.zennelia.admin.module.goods

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import net.zennelia.admin.R
import net.zennelia.admin.base.baseRecyclerAdapter.MRecyclerBaseAdapter
import net.zennelia.admin.widget.ABCDTextView
import net.zennelia.lib.core.bean.CustomerInfoBean

class ReplenishmentAdapter(context: Context, list: ArrayList<CustomerInfoBean>) : MRecyclerBaseAdapter<CustomerInfoBean, ReplenishmentAdapter.ViewHolder>(context, list) {
    private var listener: OnItemClickListener? = null

    // With allSelect on, this holds the deselected ids; otherwise the selected ones.
    private val checkListItems = ArrayList<Long>()

    @get:JvmName("isAllSelect")
    var allSelect = false
        set(value) {
            // Setting the same value again returns here, so the current picks are kept.
            if (value == field) return
            field = value
            // The ids would mean the opposite in the new mode, so they are dropped.
            checkListItems.clear()
            notifyDataSetChanged()
        }

    /**
     * Returns the live list rather than a copy, so callers must read it together with allSelect.
     */
    fun getCheckList(): MutableList<Long> {
        return checkListItems
    }

    override fun getLayoutId(): Int {
        return R.layout.item_replenishment_customer
    }

    fun onClickListener(mListener: OnItemClickListener) {
        listener = mListener
    }

    interface OnItemClickListener {
        fun onCustomerClick()
    }

    override fun getHolder(convertView: View): ViewHolder {
        return ViewHolder(convertView)
    }

    override fun getItemView(holder: ViewHolder, customer: CustomerInfoBean, position: Int) {
        // Checked when exactly one of allSelect and membership holds; with allSelect on and the id
        // listed, the row shows unchecked.
        holder.radio.isChecked = allSelect && !checkListItems.contains(customer.id)
                || !allSelect && checkListItems.contains(customer.id)
        holder.premium.visibility = View.GONE
        holder.name.text = customer.name
        holder.desc.text = customer.cat5_name
        holder.vip.tag = customer.clientShopId
        val type = customer.type
        // Any type other than 2, including null, gets the VIP label and background.
        if (type == null || type != 2) {
            holder.vip.text = customer.vipString
            holder.vip.setBackgroundResource(R.drawable.bg_vip)
        } else {
            holder.vip.text = "G"
            holder.vip.setBackgroundResource(R.drawable.bg_supplier)
        }
    }

    inner class ViewHolder(view: View?) : RecyclerView.ViewHolder(view!!) {
        @BindView(R.id.radio)
        lateinit var radio: RadioButton

        @BindView(R.id.img_premium)
        lateinit var premium: ImageView

        @BindView(R.id.name)
        lateinit var name: TextView

        @BindView(R.id.desc)
        lateinit var desc: TextView

        @BindView(R.id.vip)
        lateinit var vip: ABCDTextView

        init {
            ButterKnife.bind(this, itemView)
        }
    }

    override fun onItemClick(holder: ViewHolder, item: CustomerInfoBean, position: Int) {
        super.onItemClick(holder, item, position)
        // Throws if the item's id is null.
        val check = checkListItems.contains(item.id!!)
        if (check) {
            checkListItems.remove(item.id!!)
        } else {
            checkListItems.add(item.id!!)
        }
        // Uses the state before the toggle: with allSelect off and the id absent, it is added and
        // shown checked.
        holder.radio.isChecked = allSelect && check || !allSelect && !check
        if (listener != null) {
            listener!!.onCustomerClick()
        }
    }
}
