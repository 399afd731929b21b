/*
 * Holds return and ordering limits read by Gson, with the is-functions turning the integer and
 * decimal fields into booleans.
 */
package net.zennelia.lib.core.bean

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

data class ReturnControlSetting(
	@SerializedName("return_control") var returnControl: Int,
	@SerializedName("forbid_order") var forbidOrder: Int,
	@SerializedName("return_number") var returnNumber: Int,
	@SerializedName("return_days") var returnDays: Int,
	@SerializedName("replenish_goods") var replenishGoods: Int,
	@SerializedName("goods_warehouse_num") var goodsWarehouseNum: BigDecimal
) {
	/**
	 * These flags are on only at exactly 1; 0, 2 or any other value reads as false.
	 */
	fun isForbidOrder() = forbidOrder == 1
	fun isReplenishGoods() = replenishGoods == 1
	fun isReturnControl() = returnControl == 1
	/**
	 * Unlike the flags, a day count of 0 or more reads as set, and only a negative count gives
	 * false.
	 */
	fun isReturnDays() = returnDays >= 0
	fun isReturnNumber() = returnNumber == 1
	/**
	 * BigDecimal comparison ignores scale, so 0.00 counts as set, and only a negative amount gives
	 * false.
	 */
	fun isStockNumber() = goodsWarehouseNum >= BigDecimal.ZERO
}
