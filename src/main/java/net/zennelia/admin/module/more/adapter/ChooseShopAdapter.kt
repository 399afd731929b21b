/*
 * Binds each Shop to a CommonSettingView row that shows the shop name. Tapping a row opens
 * ChangeShopNameActivity for that shop. The base adapter gets the row layout from getLayoutId and
 * wraps each row view through getHolder.
 */
package net.zennelia.admin.module.more.adapter

import android.content.Context
import android.view.View

import butterknife.BindView

import net.zennelia.admin.R
import net.zennelia.admin.base.baseRecyclerAdapter.BaseRViewHolder
import net.zennelia.admin.base.baseRecyclerAdapter.MRecyclerBaseAdapter
import net.zennelia.admin.module.more.card.shop.ChangeShopNameActivity
import net.zennelia.admin.widget.common.CommonSettingView
import net.zennelia.lib.core.bean.Shop

class ChooseShopAdapter(mContext: Context, shopList: List<Shop>) :
    MRecyclerBaseAdapter<Shop, ChooseShopAdapter.ViewHolder>(mContext, shopList) {


    override fun getLayoutId(): Int = R.layout.item_choose_shop

    override fun getHolder(convertView: View): ViewHolder {
        return ViewHolder(convertView)
    }

    override fun getItemView(holder: ViewHolder, item: Shop, position: Int) {
        holder.commonSettingView.setTitle(item.name)
        // A new listener is set on every bind and captures this row's item, so a recycled row
        // always opens the shop it currently shows.
        holder.commonSettingView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ChangeShopNameActivity.getInstance(
                    mContext,
                    item
                )
            }
        })

    }


    class ViewHolder(itemView: View) : BaseRViewHolder(itemView) {

        @BindView(R.id.common_view_shop_name)
        lateinit var commonSettingView: CommonSettingView

    }


}
