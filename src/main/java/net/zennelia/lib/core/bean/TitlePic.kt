package net.zennelia.lib.core.bean

import com.google.gson.annotations.SerializedName

/**
 * 标题图片
 * @property url String
 * @property name String
 * @property width Int
 * @property height Int
 */
data class TitlePic(
    @SerializedName("url")
    val url: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("width")
    val width: Int = 0,
    @SerializedName("height")
    val height: Int = 0
)
