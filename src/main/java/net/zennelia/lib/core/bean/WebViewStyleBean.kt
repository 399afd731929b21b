/*
 * Gson-mapped app bar styling: a title plus leading and trailing item lists, each empty when built
 * without arguments.
 */
package net.zennelia.lib.core.bean

import com.google.gson.annotations.SerializedName

data class WebViewStyleBean(
    @SerializedName("appbarLeading")
    val appbarLeading: List<AppbarTrailing> = listOf(),
    @SerializedName("appbarTitle")
    val appbarTitle: String = "",
    @SerializedName("appbarTrailing")
    val appbarTrailing: List<AppbarTrailing> = listOf()
)
