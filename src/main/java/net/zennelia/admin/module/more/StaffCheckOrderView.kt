/*
 * View callbacks for the viewing-days screen; the day count may arrive as null.
 */
package net.zennelia.admin.module.more

import net.zennelia.admin.base.IView

/**
 * The staff's document-viewing days screen: the stored day count, and the end of a save.
 */
interface StaffCheckOrderView : IView {
    fun saveSuccess()

    fun getDayResult(viewDocDays: String?)
}
