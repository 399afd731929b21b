/*
 * Builds an EditView on the number keyboard, limited to 10 characters with no counter and
 * prefilled from selectValue; AttributeTextChangedListener stores each edit on the attribute.
 */
package com.zennelia.moudle.product.create

import android.content.Context
import android.view.View
import com.zennelia.domain.model.ProductAttribute
import com.zennelia.moudle.widget.EditConfig
import com.zennelia.moudle.widget.EditView
import com.zennelia.moudle.widget.InfoItem

/**
 * 最小起订量: a number typed on the number keyboard. Each edit is written to selectValue.
 */
class MinimumOrderQuantityHandler(context: Context, productAttribute: ProductAttribute) : BaseProductAttributeHandler(context, productAttribute) {
    override fun generateView(): View {
        val attributeItem = productAttribute.data
        // Null shows as an empty field; a stored value appears through toString, so 100 shows as
        // "100".
        val editConfig = EditConfig(hint = attributeItem.name, msg = attributeItem.selectValue?.toString() ?: "",
                totalNumber = 10, isShowTotalNumber = false, isNumberKeyboard = true)
        return EditView(context).apply {
            setInfoItem(InfoItem(attributeItem.name, attributeItem.required, editConfig), AttributeTextChangedListener(attributeItem))
        }
    }
}
