/*
 * Response subclass carrying a mutable StaffSetting list, which starts empty when none is given.
 */
package net.zennelia.lib.core.bean

data class StaffCommissionResponse(var list: MutableList<StaffSetting> = mutableListOf()) : Response()
