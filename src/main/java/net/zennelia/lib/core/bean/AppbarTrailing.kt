/*
 * Gson-mapped key, type and content strings, each empty by default.
 */
package net.zennelia.lib.core.bean

import com.google.gson.annotations.SerializedName

data class AppbarTrailing (
    @SerializedName("key") val key : String = "",
    @SerializedName("type") val type : String = "",
    @SerializedName("content") val content : String = ""
)
