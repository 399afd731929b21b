package com.zennelia.moudle.product.create

import com.zennelia.domain.response.AttributeItem
import com.zennelia.moudle.widget.OnRangeTextChangedListener

/**
 * Start and end edits write the same field, so only the most recently edited text is kept.
 */
class OrderPreRangeTextListener(private val attributeItem: AttributeItem): OnRangeTextChangedListener {

    override fun onTextStartChanged(msg: String) {
        attributeItem.selectValue = msg
    }

    override fun onTextEndChanged(msg: String) {
        attributeItem.selectValue = msg
    }
}
