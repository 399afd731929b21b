/*
 * Describes the callbacks StaffCommissionActivity receives: the loaded settings, and the success
 * or failure of a save.
 */
package net.zennelia.admin.module.analysis

import net.zennelia.admin.base.IView
import net.zennelia.lib.core.bean.Response
import net.zennelia.lib.core.bean.StaffSetting

/**
 * StaffCommissionActivity as its presenter sees it.
 */
interface StaffCommissionView : IView {
    fun obtainSuccess(staffSettings: MutableList<StaffSetting>)

    fun submitSuccess(response: Response)

    /**
     * Carries a message for a save that did not succeed.
     */
    fun submitFail(msg: String)
}
