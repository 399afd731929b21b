package com.zennelia.moudle.product.create

import android.content.Context
import com.zennelia.domain.model.ProductAttribute
import com.zennelia.moudle.widget.RadioConfig

/**
 * 产品类型: one choice of the first element's values.
 */
class ProductTypeHandler(context: Context, productAttribute: ProductAttribute) :
    BaseRadioGroupHandler(context, productAttribute, RadioConfig(isDefaultPic = false, forbidChoose = false))
