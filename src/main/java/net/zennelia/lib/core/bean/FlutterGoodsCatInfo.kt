/*
 * Holds a goods category's id and name, both non-null.
 */
package net.zennelia.lib.core.bean

data class FlutterGoodsCatInfo(
    val id: String,
    val name: String
)
