/*
 * Holds drawer filters keyed by string, starting as an empty mutable map.
 */
package net.zennelia.lib.core.bean

data class DrawerBean(
    /**
     * 该item展示的内容
     */
    var filter: MutableMap<String, DrawerFilterBean>? = mutableMapOf(),
)
