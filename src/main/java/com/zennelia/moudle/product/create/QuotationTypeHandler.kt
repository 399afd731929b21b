package com.zennelia.moudle.product.create

import android.content.Context
import com.zennelia.domain.model.ProductAttribute
import com.zennelia.moudle.widget.RadioConfig

/**
 * 报价方式: one choice; the price range or specification price attribute depends on it.
 */
class QuotationTypeHandler(context: Context, productAttribute: ProductAttribute) :
    BaseRadioGroupHandler(context, productAttribute, RadioConfig(isDefaultPic = false, forbidChoose = false))
