package net.zennelia.lib.core.bean

import com.google.gson.annotations.SerializedName

/**
 * 产品分析 - 员工明细
 */
data class GoodsAnalysisStaffResponse(
    @SerializedName("total")
    val total: GoodsTotalSummary = GoodsTotalSummary(),
    @SerializedName("list")
    val list: List<StaffDetailBean> = mutableListOf(),
    @SerializedName("list_num")
    val listNum: Int = 0
):Response()
