package com.zennelia.moudle.product.create

import android.content.Context
import com.zennelia.domain.model.ProductAttribute
import com.zennelia.moudle.widget.RadioConfig

/**
 * 混批: one choice of the first element's values.
 */
class MixWholesaleHandler(context: Context, productAttribute: ProductAttribute) :
    BaseRadioGroupHandler(context, productAttribute, RadioConfig(isDefaultPic = false, forbidChoose = false))
