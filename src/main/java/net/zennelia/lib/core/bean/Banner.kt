/*
 * Describes a banner whose click and show flags are strings, both defaulting to "0".
 */
package net.zennelia.lib.core.bean

import com.google.gson.annotations.SerializedName

data class Banner(
    val title: String = String(),
    val img: String = String(),
    @SerializedName("banner_img") val bannerImg: String = String(),
    val url: String = String(),
    val click: String = "0",
    val show: String = "0"
) {
    /**
     * Only the exact string "1" counts as true; anything else is false.
     */
    fun clickable() = click == "1"

    fun showable() = show == "1"
}
