package com.zennelia.moudle.product.create

import android.content.Context
import com.zennelia.domain.model.ProductAttribute
import com.zennelia.moudle.widget.RadioConfig

/**
 * 运费设置方式: one choice; the shipping fee attribute depends on it.
 */
class ShippingTypeHandler(context: Context, productAttribute: ProductAttribute) :
    BaseRadioGroupHandler(context, productAttribute, RadioConfig(isDefaultPic = false, forbidChoose = false))
