package com.zennelia.moudle.product.create

import com.zennelia.domain.response.AttributeItem
import com.zennelia.moudle.widget.OnRangeTextChangedListener

/**
 * Start and end edits each replace their own side of selectValue, a (start, end) pair, so both
 * bounds are kept.
 */
class OrderPreRangeTextListener(private val attributeItem: AttributeItem): OnRangeTextChangedListener {

    override fun onTextStartChanged(msg: String) {
        attributeItem.selectValue = Pair(msg, (attributeItem.selectValue as? Pair<*, *>)?.second ?: "")
    }

    override fun onTextEndChanged(msg: String) {
        attributeItem.selectValue = Pair((attributeItem.selectValue as? Pair<*, *>)?.first ?: "", msg)
    }
}
