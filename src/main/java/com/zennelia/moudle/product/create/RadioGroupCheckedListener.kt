/*
 * Saves the checked radio item's id as the attribute's selection, then tells the hosting
 * CreateProductActivity which handler changed and the new id.
 */
package com.zennelia.moudle.product.create

import com.zennelia.domain.response.AttributeItem
import com.zennelia.moudle.widget.OnCheckedListener
import com.zennelia.moudle.widget.RadioItem

class RadioGroupCheckedListener(private val attributeItem: AttributeItem, private val handler: BaseRadioGroupHandler) : OnCheckedListener {
    /**
     * The cast fails unless the handler's context is a CreateProductActivity. A null id throws at
     * !!, and the Long id is narrowed with toInt.
     */
    override fun onCheckedChange(radioBtn: RadioItem) {
        attributeItem.selectValue = radioBtn.id
        (handler.context as CreateProductActivity).updateWhenRelyConditionChanged(handler, radioBtn.id?.toInt()!!)
    }
}
