package net.zennelia.lib.core.bean

import com.google.gson.annotations.SerializedName

/**
 * 商品汇总
 */
data class GoodsTotalSummary(
        @SerializedName("sale_price_total") val salePriceTotal: String = "0",//出货价金额
        @SerializedName("sale_quantity_total") val saleQuantityTotal: String = "0",//出货数量
        @SerializedName("enter_sale_price_total") val enterSalePriceTotal: String = "0",//入库价金额
        @SerializedName("return_sale_price_total") val returnSalePriceTotal: String = "0",//返货价金额
        @SerializedName("enter_sale_quantity_total") val enterSaleQuantityTotal: String = "0",//入库数量
        @SerializedName("return_sale_quantity_total") val returnSaleQuantityTotal: String = "0" //退货数量
)
