package net.zennelia.admin.module.more.modle

/**
 * 星期的实体类
 */
data class WeekDayBean(
    var id: Int,                // 星期几 比如 星期一=1
    var strIntRes: Int,         // 星期的字符串的id
    var isSelected: Boolean,    // 是否选中
    ) {
    /**
     * Returns the string resource id, not the day number. Use id for 1 to 7.
     */
    val weekDay: Int
        get() = strIntRes
}
