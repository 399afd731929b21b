package com.zennelia.moudle.product.create

import android.content.Context
import com.zennelia.domain.model.ProductAttribute
import com.zennelia.moudle.widget.RadioConfig

/**
 * 是否上网销售: one choice of the first element's values.
 */
class OnlineHandler(context: Context, productAttribute: ProductAttribute) :
    BaseRadioGroupHandler(context, productAttribute, RadioConfig(isDefaultPic = false, forbidChoose = false))
