package net.zennelia.lib.core.bean

import com.google.gson.annotations.SerializedName

//
// @description: 营业员详情数据
//
data class StaffDetailBean(
    @SerializedName("doc_id")
    val docId: String,
    @SerializedName("doc_number")
    val docNumber:String,
    @SerializedName("sale_price")
    val salePrice: String,
    @SerializedName("sale_quantity")
    val saleQuantity: String,
    @SerializedName("ctime")
    val ctime: String,
    @SerializedName("sku_id")
    val skuId: String,
    @SerializedName("size_name")
    val sizeName: String,
    @SerializedName("color_id")
    val colorId: String,
    @SerializedName("color_name")
    val colorName: String,
)
