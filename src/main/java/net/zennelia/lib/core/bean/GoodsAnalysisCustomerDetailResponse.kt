/*
 * Holds one parsed reply from the server: a page of ClientBean rows in list, their count in
 * list_num, aggregate totals, and an is_last flag that callers check through isLast() to know
 * whether more pages follow. Gson fills every field by its SerializedName key.
 */
package net.zennelia.lib.core.bean

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin generates a no-argument constructor. Gson
 * uses it, so keys missing from the JSON keep these defaults instead of becoming null. Totals are
 * kept as strings and must be parsed before arithmetic. total_buy_num also accepts total_sale_num.
 */
data class GoodsAnalysisCustomerDetailResponse(
        @SerializedName("list_num")
        val listNum: Int = 0,
        @SerializedName("list")
        val list: List<ClientBean> = emptyList(),
        @SerializedName(
                value = "total_buy_num",
                alternate = ["total_sale_num"])
        val totalBuyNum: String = "",
        @SerializedName("total_refund_num")
        val totalRefundNum: String = "",
        @SerializedName("total_num")
        val totalNum: String = "",
        @SerializedName("total_price")
        val totalPrice: String = "",
        @SerializedName("total_return_price")
        val totalReturnPrice: String = "",
        @SerializedName("total_refund_price")
        val totalRefundPrice: String = "",
        @SerializedName("total_enter_price")
        val totalEnterPrice: String = "",
        @SerializedName("total_buy_price")
        val totalBuyPrice: String = "",
        @SerializedName("is_last")
        val isLast: Int = 0
): Response() {
        // Whether the is_last flag is set to 1
        fun isLast() = isLast == 1

        /**
         * One row of list. clientDtime and quantityOne default to "0" while the other strings
         * default to empty, so an absent quantity_one reads as "0".
         */
        data class ClientBean(
                @SerializedName("client_dtime")
                val clientDtime: String = "0",
                @SerializedName("client_shop_id")
                val clientShopId: Long = 0,
                @SerializedName("doc_type")
                val docType: Int = 0,
                @SerializedName("company_name")
                val companyName: String = "",
                @SerializedName("client_id")
                val clientId: Long = 0,
                @SerializedName("goods_id")
                val goodsId: Long = 0,
                @SerializedName("quantity_one")
                val quantityOne: String = "0",
                @SerializedName("id")
                val id: String = "",
                @SerializedName("shop_id")
                val shopId: String = "",
                @SerializedName("name")
                val name: String = "",
                @SerializedName("quantity")
                val quantity: String = "",
                @SerializedName("ctime")
                val ctime: String = "",
                @SerializedName("status")
                val status: Int = 0
        )
}
