/*
 * Mutable category record holding a name, id and description, each starting as an empty string.
 */
package net.zennelia.lib.core.bean

data class CatInfoBean(
    var name: String = "",
    var id: String = "",
    var desc: String = ""
)
