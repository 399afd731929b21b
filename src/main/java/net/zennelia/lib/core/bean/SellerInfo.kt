/*
 * Carries a seller's id, account and name for Gson, mapping seller_id to sellerId.
 */
package net.zennelia.lib.core.bean

import com.google.gson.annotations.SerializedName

data class SellerInfo(@SerializedName("seller_id") val sellerId: String = "",
					  @SerializedName("account") val account: String = "",
					  @SerializedName("name") val name: String = "")
