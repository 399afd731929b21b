/*
 * Host callbacks for ResetChooseLayout: reset, show/hide state, save (its result decides the
 * success toast), and selection or deletion of a saved setting.
 */
package net.zennelia.admin.module.drawer

import net.zennelia.admin.module.drawer.data.DrawerUserSetting

interface ResetChooseListener {
    fun resetClick()
    fun layoutState(show: Boolean)

    fun save(drawerUserSetting: DrawerUserSetting?): Boolean

    fun onFilterClick(drawerUserSetting: DrawerUserSetting)

    fun onFilterDeleteClick(drawerUserSetting: DrawerUserSetting)
}
