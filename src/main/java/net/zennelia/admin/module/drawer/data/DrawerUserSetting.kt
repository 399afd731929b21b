/*
 * Holds one saved drawer filter setting: the selected filter beans by key, a description, a
 * "0"/"1" selection flag, and a creation time that isSame treats as the setting's identity.
 */
package net.zennelia.admin.module.drawer.data

import net.zennelia.lib.core.bean.DrawerFilterSelectedBean

data class DrawerUserSetting(
    var data: Map<String, DrawerFilterSelectedBean>,
    var des: String = "",
    var select: String = "0",//0表示未选中，1表示选中
    var createTime: Long = System.currentTimeMillis(),
) {

    //判断是否是一份相同的设置
    fun isSame(drawerUserSetting: DrawerUserSetting) =
        createTime == drawerUserSetting.createTime


    //判断是否选中 / 更改选中状态
    var isSelect: Boolean
        get() = "1" == select
        set(isSelect) {
            // Reading treats any value other than "1" as unselected, so writing false always
            // stores "0".
            select = if (isSelect) {
                "1"
            } else {
                "0"
            }
        }
}
