/*
 * Builds the colour and size view by passing attributeType to ProductColorSizeHelper, together
 * with a label function that returns a ProductColorSize's name and an empty string for anything
 * else.
 */
package com.zennelia.moudle.product.create

import android.content.Context
import android.view.View
import com.zennelia.domain.model.ProductAttribute
import com.zennelia.moudle.product.create.convert.ProductColorSize

/**
 * 产品信息-颜色尺码 处理类
 */
open class BaseSelectorDialogHandler(context: Context, productAttribute: ProductAttribute, private val attributeType: Int): BaseProductAttributeHandler(context, productAttribute) {
    override fun generateView(): View {
        return ProductColorSizeHelper.addColorSizeView(attributeType, context, productAttribute){ t -> if (t is ProductColorSize) t.name else "" }
    }

    override fun updateView() {
    }

}
