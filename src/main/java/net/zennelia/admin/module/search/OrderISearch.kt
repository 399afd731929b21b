/*
 * Handles order search results. getHolder inflates an order row, and onBindViewHolder fills it and
 * sets a click that opens the order in a web activity. onSearchClick sends the query through the
 * presenter's order search, and searchResult merges each OrderResponse page into the shared list.
 * The inherited page and last fields carry paging state from one call to the next.
 */
package net.zennelia.admin.module.search

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.recyclerview.widget.RecyclerView

import net.zennelia.admin.R
import net.zennelia.admin.module.finance.order.OrderItemHolder
import net.zennelia.admin.module.web.NWebActivity
import net.zennelia.lib.core.bean.ISearch
import net.zennelia.lib.core.bean.Order
import net.zennelia.lib.core.bean.OrderResponse
import net.zennelia.lib.core.bean.Response

class OrderISearch : SearchFunCImpl() {

    override fun getHolder(inflater: LayoutInflater, parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return OrderItemHolder(inflater.inflate(R.layout.item_order, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, objects: List<ISearch>, listener: SearchAdapter.OnItemClickListener?) {
        // Both casts assume the adapter only holds Order items for this search; any other ISearch
        // type throws ClassCastException here.
        val itemHolder = holder as OrderItemHolder
        val order = objects[position] as Order
        itemHolder.setOrder(order, showShopId)
        itemHolder.itemView.setOnClickListener { v: View -> onOrderClick(v, order) }
    }

    private fun onOrderClick(v: View, order: Order) {
        val intent: Intent = NWebActivity.viewOrder(v.context, order)
        v.context.startActivity(intent)
    }

    override fun onSearchClick(presenter: SearchPresenter, params: MutableMap<String, String>) {
        presenter.orderSearch(params)
    }

    override fun searchResult(response: Response, data: MutableList<ISearch>, adapter: SearchAdapter) {
        val result = response as OrderResponse
        // Page 1 replaces the list, and higher pages append to it, so results build up across
        // load-more calls.
        if (page == 1) {
            data.clear()
        }
        last = result.isLast
        data.addAll(result.list)
        adapter.notifyDataSetChanged()

    }

    override fun setHint(etSearch: EditText) {
        etSearch.setHint(R.string.hint_order_search)
    }
}
