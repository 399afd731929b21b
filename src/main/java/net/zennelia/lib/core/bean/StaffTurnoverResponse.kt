package net.zennelia.lib.core.bean

/**
 * 人员流转响应类
 * @property ret StaffTurnoverData
 */
data class StaffTurnoverResponse(
    var ret: StaffTurnoverData
) : Response()
