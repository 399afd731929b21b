/*
 * Holds one page of goods with its count and last-page flag; only an is_last value of 1 counts as
 * the final page.
 */
package net.zennelia.lib.core.bean

import com.google.gson.annotations.SerializedName

data class GoodsResponse(
        var total: TotalBean? = null,
        @SerializedName("list_num")
        var listNum: Int = 0,
        @SerializedName("is_last")
        var last: Int = 0,
        var list: MutableList<GoodsBean>,
) : Response() {
    // 是否已经是最后一页了
    fun isLast() = last == 1
}
