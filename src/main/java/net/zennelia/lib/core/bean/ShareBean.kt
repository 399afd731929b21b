/*
 * Describes one share request: target platforms, content fields and the share action code, read by
 * Gson from JSON.
 */
package net.zennelia.lib.core.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson fills platform from the key plateform or platform; actionType defaults to SHARE_NOW's code
 * 1.
 */
data class ShareBean(
    @SerializedName(value = "plateform", alternate = ["platform"]) var platform: List<String> = emptyList(),
    var type: String? = null,
    val thumbUrl: String? = null,
    val title: String? = null,
    val description: String? = null,
    val imageUrl: String? = null,
    val webUrl: String? = null,
    val module: String? = "", // 分享的模块
    val actionType: Int = ShareActionType.SHARE_NOW.type,
    val imageData: String? = null,
    val contentCategory: String? = null,
    val from: String? = null,
    val byteData: ByteArray? = null,
) {

    /**
     * True only when type is exactly "link"; a null type gives false.
     */
    fun isShareLink(): Boolean {
        return "link" == type
    }
}
