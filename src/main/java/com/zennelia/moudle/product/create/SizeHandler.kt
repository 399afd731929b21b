package com.zennelia.moudle.product.create

import android.content.Context
import com.zennelia.domain.model.ProductAttribute

/**
 * 尺码: the size values shown as buttons, chosen through ProductColorSizeHelper.
 */
class SizeHandler(context: Context, productAttribute: ProductAttribute) :
    BaseSelectorDialogHandler(context, productAttribute, ProductColorSizeHelper.TYPE_SIZE)
