/*
 * Shows the attribute's price ranges in a non-scrolling RecyclerView backed by AttrRangeAdapter.
 * The item list always starts with a header wrapper flagged true that holds four column labels. It
 * is followed by one wrapper flagged false for each stored PriceRangeValue, or by a single blank
 * one when nothing is stored. updateView only refreshes the adapter that generateView created, so
 * it must not run first.
 */
package com.zennelia.moudle.product.create

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.zennelia.domain.model.ProductAttribute
import com.zennelia.domain.response.PriceRangeValue
import com.zennelia.domain.response.PriceRangeWrapper
import com.zennelia.moudle.product.R
import com.zennelia.moudle.product.create.adapter.AttrRangeAdapter
import com.solriro.common.widget.DividerItemDecoration
import com.solriro.common.widget.WithoutScrollRecyclerView

class PriceRangeHandler(context: Context, productAttribute: ProductAttribute) : BaseProductAttributeHandler(context, productAttribute) {
    private lateinit var mAdapter: AttrRangeAdapter

    override fun generateView(): View {
        val attributeItem = productAttribute.data
        val rootView = LayoutInflater.from(context).inflate(R.layout.item_common_attr_range_recyclerview, null)
        val tvTitle = rootView.findViewById<TextView>(R.id.tv_title)
        tvTitle.text = titleName(attributeItem.required, attributeItem.name)
        val recyclerView = rootView.findViewById<WithoutScrollRecyclerView>(R.id.recyclerView)

        val items = mutableListOf<PriceRangeWrapper>()
        var priceRangeValue: PriceRangeValue
        priceRangeValue = PriceRangeValue("操作", "预览", "购买数量", "产品单价")

        items.add(PriceRangeWrapper(true, priceRangeValue))

        // selectValue must be null or a List. Any other type throws ClassCastException at the cast
        // below, and the element type is not checked there.
        val selectValue = attributeItem.selectValue
        if (null == selectValue) {
            // Null and empty both produce one blank row, so the list never holds the header alone.
            items.add(PriceRangeWrapper(false, PriceRangeValue()))
        } else {
            selectValue as List<PriceRangeValue>
            if (selectValue.isEmpty()) {
                items.add(PriceRangeWrapper(false, PriceRangeValue()))
            } else {
                for (selectItem in selectValue) {
                    items.add(PriceRangeWrapper(false, selectItem))
                }
            }
        }

        // The context must be a CreateProductActivity, or this cast throws.
        mAdapter = AttrRangeAdapter( context as CreateProductActivity, items, attributeItem)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(DividerItemDecoration(1,1, ContextCompat.getColor(recyclerView.context, R.color.colorCellLine)))
        recyclerView.adapter = mAdapter
        // With every duration set to zero, adds, removes, changes and moves appear without
        // animation.
        val itemAnimator = DefaultItemAnimator()
        itemAnimator.addDuration = 0
        itemAnimator.removeDuration = 0
        itemAnimator.changeDuration = 0
        itemAnimator.moveDuration = 0
        recyclerView.itemAnimator = itemAnimator
        return rootView
    }

    override fun updateView() {
        // updateDetail runs before notifyDataSetChanged, so the redraw happens after the adapter
        // has done its update.
        mAdapter.updateDetail()
        mAdapter.notifyDataSetChanged()
    }
}
