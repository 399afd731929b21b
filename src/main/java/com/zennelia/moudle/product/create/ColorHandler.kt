package com.zennelia.moudle.product.create

import android.content.Context
import com.zennelia.domain.model.ProductAttribute

/**
 * 颜色: the colour values shown as buttons, chosen through ProductColorSizeHelper.
 */
class ColorHandler(context: Context, productAttribute: ProductAttribute) :
    BaseSelectorDialogHandler(context, productAttribute, ProductColorSizeHelper.TYPE_COLOR)
