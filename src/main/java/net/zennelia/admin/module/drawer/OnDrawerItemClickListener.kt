/*
 * Callback contract with one method that receives a DrawerFilterBean and two boolean flags.
 */
package net.zennelia.admin.module.drawer

import net.zennelia.lib.core.bean.DrawerFilterBean

interface OnDrawerItemClickListener {
    fun drawerItemClick(root: Boolean, data: DrawerFilterBean, clickDate: Boolean)
}
