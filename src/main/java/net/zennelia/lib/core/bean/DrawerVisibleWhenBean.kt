/*
 * Holds a field, an op and values, all nullable and empty by default.
 */
package net.zennelia.lib.core.bean

import java.io.Serializable

data class DrawerVisibleWhenBean(
    var field: String? = "",
    var op: String? = "",
    var values: MutableList<String>? = mutableListOf() //要判断的数据
) : Serializable
