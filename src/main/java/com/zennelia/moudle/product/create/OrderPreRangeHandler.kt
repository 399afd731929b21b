package com.zennelia.moudle.product.create

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.zennelia.domain.model.ProductAttribute
import com.zennelia.moudle.product.R

/**
 * 预订时间范围: a start and an end value; OrderPreRangeTextListener keeps both in selectValue as a
 * (start, end) pair.
 */
class OrderPreRangeHandler(context: Context, productAttribute: ProductAttribute) : BaseProductAttributeHandler(context, productAttribute) {
    override fun generateView(): View {
        val attributeItem = productAttribute.data
        val listener = OrderPreRangeTextListener(attributeItem)
        val rootView = LayoutInflater.from(context).inflate(R.layout.item_product_range_view, null)
        rootView.findViewById<TextView>(R.id.tv_title).text = titleName(attributeItem.required, attributeItem.name)
        val etStart = rootView.findViewById<EditText>(R.id.et_start)
        val etEnd = rootView.findViewById<EditText>(R.id.et_end)
        etStart.addTextChangedListener(watcher { listener.onTextStartChanged(it) })
        etEnd.addTextChangedListener(watcher { listener.onTextEndChanged(it) })
        return rootView
    }

    private fun watcher(block: (String) -> Unit) = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            block(s?.toString() ?: "")
        }
    }
}
