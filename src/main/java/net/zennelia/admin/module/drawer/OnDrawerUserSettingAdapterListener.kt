/*
 * Callbacks raised by DrawerUserSettingAdapter: one when a row is selected, and one after a row is
 * removed, with its position and a flag for an emptied list.
 */
package net.zennelia.admin.module.drawer

import net.zennelia.admin.module.drawer.data.DrawerUserSetting

interface OnDrawerUserSettingAdapterListener {
    fun onFilterClick(drawerUserSetting: DrawerUserSetting)

    fun onFilterDeleteClick(position: Int, drawerUserSetting: DrawerUserSetting, isDeleteAll: Boolean)
}
