package net.zennelia.lib.core.bean

import com.google.gson.annotations.SerializedName

//
// @description: 统计柱状图
//
data class StaffChart(
    @SerializedName("seller_id")
    val sellerId: String = "-1",
    @SerializedName("seller_name")
    val sellerName: String = "",
    @SerializedName("sale_price")
    val salePrice: String = "",
    @SerializedName("sale_quantity")
    val saleQuantity: String = "",
    @SerializedName("enter_sale_price")
    val enterSalePrice: String = "",
    @SerializedName("return_sale_price")
    val returnSalePrice: String = "",
    @SerializedName("enter_sale_quantity")
    val enterSaleQuantity: String = "",
    @SerializedName("return_sale_quantity")
    val returnSaleQuantity: String = "",
    @SerializedName("shop_id")
    val shopId:String = "",
)
