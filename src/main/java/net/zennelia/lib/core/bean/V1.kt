package net.zennelia.lib.core.bean

import com.google.gson.annotations.SerializedName

/**
 * The first help-center version: its page.
 */
data class V1(
    val url: String = "",
    @SerializedName("url_type") val urlType: Int = 0
)
