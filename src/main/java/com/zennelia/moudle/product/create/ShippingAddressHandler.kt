package com.zennelia.moudle.product.create

import android.content.Context
import com.zennelia.domain.model.ProductAttribute
import com.zennelia.moudle.product.create.session.AttributeSession

/**
 * 发货地址: the region picked on AttrSecondActivity (type 1).
 */
class ShippingAddressHandler(context: Context, productAttribute: ProductAttribute) :
    BaseAttributeSelectHandler(context, productAttribute, AttributeSession.RequestCodeForAddr)
