/*
 * Codes 1 to 9 named like Flag's constants; each equals that constant's ordinal plus one, so
 * SaleNum is 3.
 */
package com.zennelia.domain.response

object FlagInt{
    const val Empty = 1
    const val Price = 2
    const val SaleNum = 3
    const val RetailPrice = 4
    const val CargoNumber = 5
    const val PriceBatchOperation = 6
    const val SaleNumBatchOperation = 7
    const val RetailPriceBatchOperation = 8
    const val CargoNumberBatchOperation = 9
}
