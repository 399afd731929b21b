/*
 * Gson-mapped color whose JSON keys B, G and R fill integer channels.
 */
package net.zennelia.admin.module.account.bean

import com.google.gson.annotations.SerializedName

data class BdColor(
    @SerializedName("B")
    val b: Int,
    @SerializedName("G")
    val g: Int,
    @SerializedName("R")
    val r: Int
)
