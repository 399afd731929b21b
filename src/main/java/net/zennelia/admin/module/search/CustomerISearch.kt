/*
 * Customer name search hands its parameters to presenter.customerSearch and merges each
 * CustomerListResponse page into the list, clearing it on page 1. Each row is bound with the name,
 * a supplier or VIP badge and a premium icon. Rows that qualify get a click that greys the
 * container and passes the customer to PluginCheckHelper.
 */
package net.zennelia.admin.module.search

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import net.zennelia.admin.AppInitHelper
import net.zennelia.admin.AppTypeUtils
import net.zennelia.admin.R
import net.zennelia.admin.helper.PluginCheckHelper
import net.zennelia.admin.module.customer.CustomerItemHolder
import net.zennelia.lib.core.bean.CustomerInfoBean
import net.zennelia.lib.core.bean.CustomerListResponse
import net.zennelia.lib.core.bean.ISearch
import net.zennelia.lib.core.bean.Response

class CustomerISearch : SearchFunCImpl() {

    /**
     * Handles the customer tap once the row is greyed.
     */
    private var pluginCheckHelper = PluginCheckHelper()

    /**
     * Resolved once per instance from the app context; AppTypeUtils.isForeign chooses which icon
     * is loaded.
     */
    private val premiumDrawable: Drawable? = ContextCompat.getDrawable(AppInitHelper.getAppContext(),
        if (AppTypeUtils.isForeign()) R.mipmap.icon_microstore else R.mipmap.wechat_green_icon)

    private fun onCustomerClick(v: View, customer: CustomerInfoBean) {
        // The tapped view is given the gray background before the helper is called.
        v.setBackgroundDrawable(v.context.resources.getDrawable(R.drawable.bg_gray))
        pluginCheckHelper.onCustomerClick(v.context, customer, "")
    }

    override fun onSearchClick(presenter: SearchPresenter, params: MutableMap<String, String>) {
        presenter.customerSearch(params)
    }

    override fun searchResult(response: Response, data: MutableList<ISearch>, adapter: SearchAdapter) {
        // Used as a statement so the later lines can read response as CustomerListResponse; any
        // other type throws here.
        response as CustomerListResponse
        if (page == 1) {
            data.clear()
        }
        isLast = response.isLast
        data.addAll(response.list)
        adapter.notifyDataSetChanged()
    }

    override fun setHint(etSearch: EditText) {
        etSearch.setHint(R.string.Name)
    }

    override fun getHolder(inflater: LayoutInflater, parent: ViewGroup, type: Int): CustomerItemHolder {
        return CustomerItemHolder(inflater.inflate(R.layout.item_customer, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, objects: MutableList<ISearch>, listener: SearchAdapter.OnItemClickListener?) {
        val viewHolder = holder as CustomerItemHolder
        val data = objects[position] as CustomerInfoBean
        viewHolder.name.text = data.name
        // A null id or any id other than -99 gets a badge and a click handler. An id of -99 hides
        // the badge and has no click.
        if (null == data.id || -99L != data.id) {
            viewHolder.vip.visibility = View.VISIBLE
            viewHolder.vip.tag = data.clientShopId
            // The tag holds clientShopId only when showShopId is true, and null otherwise.
            viewHolder.vip.tag = if (showShopId) data.clientShopId else null
            // Type 2 shows "G" on the supplier background; any other or null type shows vipString
            // on the VIP background.
            if (null != data.type && data.type == 2) {
                viewHolder.vip.text = "G"
                viewHolder.vip.setBackgroundResource(R.drawable.bg_supplier)
            } else {
                viewHolder.vip.text = data.vipString
                viewHolder.vip.setBackgroundResource(R.drawable.bg_vip)
            }
            viewHolder.premium.setImageDrawable(premiumDrawable)
            // The listener passes containerLayout rather than the clicked item view, so the gray
            // background lands on the container.
            viewHolder.itemView.setOnClickListener { view -> onCustomerClick(viewHolder.containerLayout, data) }
        } else {
            viewHolder.vip.visibility = View.GONE
            // Holders are reused, so the listener is cleared to stop a previous row's click from
            // carrying over.
            viewHolder.itemView.setOnClickListener(null)
        }

    }

}
