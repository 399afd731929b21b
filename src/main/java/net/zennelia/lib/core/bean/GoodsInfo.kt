/*
 * Holds one line of goods as Gson reads it from JSON, mapping snake_case keys onto camelCase
 * properties and keeping every value as text, the numeric ones included.
 */
package net.zennelia.lib.core.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor that Gson can
 * use; keys missing from the JSON then leave their fields as empty strings.
 */
data class GoodsInfo(
    @SerializedName("sku_id")
    val skuId: String = "",
    @SerializedName("item_ref")
    val itemRef: String = "",
    @SerializedName("color")
    val color: String = "",
    @SerializedName("category")
    val category: String = "",
    @SerializedName("num_per_pack")
    val numPerPack: String = "",
    @SerializedName("quantity")
    val quantity: String = "",
    @SerializedName("price_change")
    val priceChange: String = "",
    @SerializedName("price")
    val price: String = "",
    @SerializedName("pre_price")
    val prePrice: String = "",
    @SerializedName("sale")
    val sale: String = "",
    @SerializedName("warehouse_id")
    val warehouseId: String = "",
    @SerializedName("shipped_quantity")
    val shippedQuantity: String = "",
    @SerializedName("can_ship_quantity")
    val canShipQuantity: String = "",
    @SerializedName("subtotal")
    val subtotal: String = ""
)
