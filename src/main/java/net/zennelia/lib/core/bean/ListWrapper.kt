/*
 * Generic page of results; isLast is true only when is_last equals 1.
 */
package net.zennelia.lib.core.bean

class ListWrapper<T> {
    var list: List<T>? = null
    var is_last = 0
    var list_num = "0"
    val isLast: Boolean
        get() = is_last == 1

}
