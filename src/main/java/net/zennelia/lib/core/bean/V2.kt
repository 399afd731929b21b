package net.zennelia.lib.core.bean

import com.google.gson.annotations.SerializedName

/**
 * The second help-center version: its page and how to open it (url_type).
 */
data class V2(
    val url: String = "",
    @SerializedName("url_type") val urlType: Int = 0
)
