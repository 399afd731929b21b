/*
 * Flag's constants in order, with Title, Color and Size inserted after Empty.
 */
package com.zennelia.domain.response

enum class Mark {
    Empty,
    Title,
    Color,
    Size,
    Price,
    SaleNum,
    RetailPrice,
    CargoNumber,
    PriceBatchOperation,
    SaleNumBatchOperation,
    RetailPriceBatchOperation,
    CargoNumberBatchOperation
}
