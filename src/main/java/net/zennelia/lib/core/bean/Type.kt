/*
 * Integer row-kind constants that tell a normal row from a totals row.
 */
package net.zennelia.lib.core.bean

interface Type{
    companion object{
        const val TYPE_NORMAL = 0
        const val TYPE_TOTAL = 1
    }
}
