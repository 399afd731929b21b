/*
 * One colour and size pairing with its ids, names, cargo number, sale amount and prices.
 */
package com.zennelia.domain.response

/**
 * isChoose and flag have JVM-transient fields, so serializers honouring that modifier skip them;
 * amount and price strings default to empty.
 */
data class ColorSizeValue(var colorId: Long,
                          var colorName: String?,
                          var sizeId: Long,
                          var sizeName: String?,
                          var cargoNumber: String?,
                          var amountOnSale: String? = "",
                          @Transient
                          var isChoose: Boolean = false,
                          @Transient
                          var flag: Int = 1,
                          var price: String? = "",
                          var retailPrice: String? = "")
