/*
 * Pairs a drawer tab's name with its biKey, both empty by default.
 */
package net.zennelia.lib.core.bean

data class DrawerTab(
    var biKey: String = "",
    var name: String = ""
)
