/*
 * Callback contract for a staff performance screen; the presenter hands it the turnover data it
 * loaded.
 */
package net.zennelia.admin.module.more

import net.zennelia.admin.base.IView
import net.zennelia.lib.core.bean.StaffTurnoverData

/**
 * The staff performance screen: shows a staff member's totals, before and after a clear.
 */
interface ClearStaffPerformanceView : IView {
    fun staffTurnover(ret: StaffTurnoverData)
}
