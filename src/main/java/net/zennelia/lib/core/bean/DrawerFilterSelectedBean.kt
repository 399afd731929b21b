package net.zennelia.lib.core.bean

//抽屉筛选选中结果
data class DrawerFilterSelectedBean(
    var allSelected: Int = 0,
    var options: List<String> = mutableListOf(),
    var extParams: Map<String, String> = mutableMapOf(),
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
        // All selected counts as a result even when options is empty.
        return isAllSelected() || hasOptionsSelected()
    }

    fun isAllSelected(): Boolean {
        return allSelected == 1
    }

    fun setAllSelected(isSelect: Boolean) {
        allSelected = if(isSelect) 1 else 0
    }
}
