/*
 * Nine constants whose names match FlagInt's constants one to one.
 */
package com.zennelia.domain.response

enum class Flag {
    Empty,
    Price,
    SaleNum,
    RetailPrice,
    CargoNumber,
    PriceBatchOperation,
    SaleNumBatchOperation,
    RetailPriceBatchOperation,
    CargoNumberBatchOperation
}
