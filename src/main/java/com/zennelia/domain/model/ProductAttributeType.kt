/*
 * Enumerates the attribute kinds that ProductAttribute and RelyTypeCode refer to, covering title,
 * specifications, pricing, ordering and shipping.
 */
package com.zennelia.domain.model

enum class ProductAttributeType {
    ProductType,
    MessageTitle,
    ProductAttributes,
    Color,
    Size,
    Online,
    Unit,
    QuotationType,
    PriceRange,
    SpecificationPrice,
    RetailPrice,
    Number,
    SupplyMethod,
    OrderPreRange,
    OrderQuantityRange,
    MinimumOrderQuantity,
    MixWholesale,
    ShippingType,
    ShippingAddress,
    ShippingFee
}
