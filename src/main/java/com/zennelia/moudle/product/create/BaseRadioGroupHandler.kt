/*
 * Builds a single-choice CheckView from the first element's values and checks the one whose id
 * matches the stored selection. It wires RadioGroupCheckedListener so that each new check is saved
 * on the item and reported to the activity.
 */
package com.zennelia.moudle.product.create

import android.content.Context
import android.view.View
import com.zennelia.domain.model.ProductAttribute
import com.zennelia.moudle.widget.CheckItem
import com.zennelia.moudle.widget.CheckView
import com.zennelia.moudle.widget.RadioConfig
import com.zennelia.moudle.widget.RadioItem

/**
 * 单选 类型 处理类
 */
open class BaseRadioGroupHandler(context: Context, productAttribute: ProductAttribute, private val radioConfig: RadioConfig) :
    BaseProductAttributeHandler(context, productAttribute) {


    override fun generateView(): View {
        val attributeItem = productAttribute.data
        val radioItems = mutableListOf<RadioItem>()
        val firstAttr = attributeItem.element[0]
        // The stored selection is a list of pairs whose first pair's second value is the chosen
        // id, e.g. [(3, 9)] gives 9; -1 means none.
        val selectValueId = if (firstAttr?.selectValue == null){
            -1L
        }else{
            (firstAttr.selectValue as List<Pair<Long, Long>>).get(0).second
        }
        firstAttr?.attrValues?.forEach {
            // A null valueID is never equal to the Long id, so such an item starts unchecked.
            radioItems.add(RadioItem(id = it?.valueID, btnName = it?.value, isChecked = it?.valueID == selectValueId))
        }
        return CheckView(context).apply {
            setSingleSelect(CheckItem(attributeItem.name, attributeItem.required, radioConfig = radioConfig, radioItems), RadioGroupCheckedListener(attributeItem, this@BaseRadioGroupHandler))
        }
    }

    override fun updateView() {
    }

}
