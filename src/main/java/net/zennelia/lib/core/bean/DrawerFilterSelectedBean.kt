/*
 * Holds the saved result of one filter group: an all-selected flag (1 means on) and the chosen
 * option strings. hasSelected is true when either is set, so an all-selected result with an empty
 * list still counts.
 */
package net.zennelia.lib.core.bean

//抽屉筛选选中结果
data class DrawerFilterSelectedBean(
    var allSelected: Int = 0,
    var options: MutableList<String> = mutableListOf(),
    var extParams: MutableMap<String, String> = mutableMapOf(),
) {

    /**
     * 判断特定结果是否选择有项目
     * @return
     */
    fun hasOptionsSelected(): Boolean {
        return !options.isNullOrEmpty()
    }

    /**
     * 当前筛选条件是否有结果
     * @return
     */
    fun hasSelected(): Boolean {
        return isAllSelected || hasOptionsSelected()
    }

    var isAllSelected: Boolean
        get() = allSelected == 1
        set(isSelect) {
            allSelected = if(isSelect) 1 else 0
        }
}
