package net.zennelia.lib.core.bean

import com.google.gson.annotations.SerializedName

/**
 * 生产计划信息
 * @property viewProductionPlansUrl String
 */
data class TexInfo(
    @SerializedName("view_production_plans_url")
    val viewProductionPlansUrl: String = "",
)
