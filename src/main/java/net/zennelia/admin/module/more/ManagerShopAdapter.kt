/*
 * Shows shops by name and keeps each shop's selection in its own isSelected flag, not in adapter
 * state. An item click flips that flag, updates the row's radio button, then notifies the listener
 * registered through onClickListener. The query methods walk getList() on every call, so their
 * answers always follow the latest flags.
 */
package net.zennelia.admin.module.more

import android.content.Context
import android.view.View
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import net.zennelia.admin.R
import net.zennelia.admin.base.baseRecyclerAdapter.MRecyclerBaseAdapter
import net.zennelia.lib.core.bean.Shop

class ManagerShopAdapter(context: Context, list: List<Shop>) : MRecyclerBaseAdapter<Shop, ManagerShopAdapter.ViewHolder>(context, list) {

    private var listener: OnItemClickListener? = null

    override fun getLayoutId(): Int {
        return R.layout.item_manager_shop
    }

    fun onClickListener(mListener: OnItemClickListener){
        this.listener = mListener;
    }

    /**
     * 获取选中的店铺
     */
    fun getSelectedList(): ArrayList<Shop> {
        // Returns a new ArrayList holding the selected Shop objects in list order. ArrayList is
        // the type putParcelableArrayListExtra needs when the activity returns the selection.
        val selected = ArrayList<Shop>();
        for (shop in getList()) {
            if (shop.isSelected)
                selected.add(shop)
        }
        return selected
    }

    /**
     * 获取已选中的店铺数量
     */
    fun getSelectedNum(): Int {
        var num = 0
        for (shop in getList()) {
            if (shop.isSelected)
                num++
        }
        return num
    }

    /**
     * Returns true for an empty list, since the loop never finds an unselected shop.
     */
    fun isAllSelect(): Boolean {
        for (shop in getList()) {
            if (!shop.isSelected) {
                return false
            }
        }
        return true
    }

    fun setAllSelect(allSelect: Boolean) {
        for (shop in getList()) {
            shop.isSelected = allSelect
        }
        // Rebinding every row makes getItemView refresh all radio buttons after the bulk change.
        notifyDataSetChanged()
    }

    override fun getHolder(convertView: View): ViewHolder {
        return ViewHolder(convertView);
    }

    override fun getItemView(holder: ViewHolder, item: Shop, position: Int) {
        // This must be set on every bind, because a recycled holder still shows the previous row's
        // state.
        holder.radio.isSelected = item.isSelected//根据标记设置选中
        holder.shopName.text = item.name
    }

    override fun onItemClick(holder: ViewHolder, item: Shop, position: Int) {
        super.onItemClick(holder, item, position)
        // Only this row is updated, without notifying the adapter. The listener is called
        // afterwards, so the activity reads the count that already includes this change.
        item.isSelected = !item.isSelected//反选记录选中标记
        holder.radio.isSelected = item.isSelected//根据标记设置选中
        if (listener != null)
            listener!!.onShopClick()
    }


    interface OnItemClickListener {
        /**
         * 店铺选择回调
         */
        fun onShopClick()
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        @BindView(R.id.radio)
        lateinit var radio: RadioButton
        @BindView(R.id.tv_shop_name)
        lateinit var shopName: TextView

        init {
            // Binding here fills the annotated views before getItemView first uses them.
            ButterKnife.bind(this, itemView)
        }


    }


}
