package com.zennelia.moudle.product.create

import android.content.Context
import com.zennelia.domain.model.ProductAttribute
import com.zennelia.domain.model.ProductAttributeType
import kotlin.jvm.JvmStatic

/**
 * Maps each attribute type to the handler that renders and updates it.
 */
object ProductAttributeFactory {
    /**
     * Lets Java callers call this as a static method without going through INSTANCE.
     */
    @JvmStatic
    fun generateByProductAttribute(context: Context, productAttribute: ProductAttribute): IProductAttributeHandler {
        // This when has no else branch, so it must cover every ProductAttributeType. A new type
        // will not compile until it gets a branch here. Each call builds a new handler, and none
        // is cached.
        return when (productAttribute.attributeType) {
            ProductAttributeType.ProductType -> ProductTypeHandler(context, productAttribute)
            ProductAttributeType.Color -> ColorHandler(context, productAttribute)
            ProductAttributeType.Size -> SizeHandler(context, productAttribute)
            ProductAttributeType.Online -> OnlineHandler(context, productAttribute)
            ProductAttributeType.Unit -> UnitHandler(context, productAttribute)
            ProductAttributeType.QuotationType -> QuotationTypeHandler(context, productAttribute)
            ProductAttributeType.PriceRange -> PriceRangeHandler(context, productAttribute)
            ProductAttributeType.SpecificationPrice -> SpecificationPriceHandler(context, productAttribute)
            ProductAttributeType.RetailPrice -> RetailPriceHandler(context, productAttribute)
            ProductAttributeType.SupplyMethod -> SupplyMethodHandler(context, productAttribute)
            ProductAttributeType.OrderPreRange -> OrderPreRangeHandler(context, productAttribute)
            ProductAttributeType.OrderQuantityRange -> OrderQuantityRangeHandler(context, productAttribute)
            ProductAttributeType.MinimumOrderQuantity -> MinimumOrderQuantityHandler(context, productAttribute)
            ProductAttributeType.MixWholesale -> MixWholesaleHandler(context, productAttribute)
            ProductAttributeType.ShippingType -> ShippingTypeHandler(context, productAttribute)
            ProductAttributeType.ShippingAddress -> ShippingAddressHandler(context, productAttribute)
            ProductAttributeType.ShippingFee -> ShippingFeeHandler(context, productAttribute)
            ProductAttributeType.ProductAttributes -> ProductAttributesHandler(context, productAttribute)
            ProductAttributeType.MessageTitle -> MessageTitleHandler(context, productAttribute)
            ProductAttributeType.Number -> NumberHandler(context, productAttribute)
        }
    }
}
