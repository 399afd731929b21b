package com.zennelia.domain.response

/**
 * One colour-size pair; quantity and prices are strings defaulting to "0", and only price may be
 * null.
 */
data class SizeValueBuilder(
    var colorId: Long,// 颜色id
    var colorName: String,// 颜色name
    var sizeId:Long, // 尺寸id
    var sizeName: String,   // 尺寸名字
    var isChoose: Boolean = false,// 是否勾选
    var flag: Int = 1,
    var cargoNumber: String?,              //货号
    var amountOnSale: String = "0",        //在售数量
    var price: String? = "0",// 价格
    var retailPrice: String = "0",// 吊牌价
 )
