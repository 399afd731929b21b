/*
 * Copies each text change into the attribute item's selectValue, so the item holds the latest
 * typed text.
 */
package com.zennelia.moudle.product.create

import com.zennelia.domain.response.AttributeItem
import com.zennelia.moudle.widget.OnTextChangedListener

class AttributeTextChangedListener(private val attributeItem: AttributeItem) :OnTextChangedListener {
    override fun onTextChanged(msg: String) {
        attributeItem.selectValue = msg
    }
}
