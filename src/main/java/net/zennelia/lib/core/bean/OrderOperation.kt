/*
 * Gson-mapped pair of an operation code and an optional show value.
 */
package net.zennelia.lib.core.bean

import com.google.gson.annotations.SerializedName

data class OrderOperation(
        @SerializedName("code") val code:String="",
        @SerializedName("show") val show:Int?=null
)
