/*
 * Holds a customer lookup reply parsed by Gson: the customer record, debt, recharge and balance
 * amounts and a coupon.
 */
package net.zennelia.lib.core.bean

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

data class CustomerInfoResponse(

    @SerializedName(value = "info", alternate = ["client"]) var info: CustomerInfoBean? = null,
    var debt: BigDecimal? = null,
    var negative_cashier: BigDecimal? = BigDecimal.ZERO,
    @SerializedName("recharge_amount") var rechargeAmount: String = "0",
    @SerializedName("balance_amount") var balanceAmount: String = "0",
    @SerializedName("coupon") var coupon: Coupon? = null,
    @SerializedName("show_trade_trend") var showTradeTrend: Boolean = false,
) : Response()
