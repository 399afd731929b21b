/*
 * Holds a page of ProfitDetail entries; the isLast getter is renamed to getIsLast so it doesn't
 * clash on the JVM with the isLast() function.
 */
package net.zennelia.lib.core.bean

import com.google.gson.annotations.SerializedName

class ProfitDetailResponse(
    @SerializedName("is_last")
    @get:JvmName("getIsLast")
    val isLast: Int=0,
    @SerializedName("list")
    val list: List<ProfitDetail> = emptyList()
) : Response() {
    /**
     * True only when the flag is 1; the default 0 or any other value gives false.
     */
    fun isLast() = isLast == 1
}
