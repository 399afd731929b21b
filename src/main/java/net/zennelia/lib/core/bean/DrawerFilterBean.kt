/*
 * Models one drawer filter group as a collapsed tree node whose children are its option items,
 * with integer flags (1 means on) read through Boolean views. The setup helpers change the options
 * list in place and insert a search or search-text entry at index 0. initSearch should run before
 * addSearchBean, because addSearchBean reads the hasSearch flag that initSearch derives from the
 * option count.
 */
package net.zennelia.lib.core.bean

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import java.io.Serializable

data class DrawerFilterBean(
    var selectName: String = "",
    var selectLangKey: String = "",
    var selectKey: String = "",
    var iconUrl: String = "",
    var selectSort: Int = 0,
    var selectType: Int = 1,//筛选类型，1单选，2多选，3多选 选项，4 搜索，5 时间
    var hasSearch: Int = 0, //搜索是否可用
    var allSelected: Int = 0,
    var memoryFilter: Int = 1,//是否持久化配置
    var options: MutableList<DrawerOptionBean> = mutableListOf(),
    var visibleWhen: MutableList<DrawerVisibleWhenBean> = mutableListOf()
) :
    BaseExpandNode(), Serializable {
    /**
     * 是否单选
     * @return
     */
    val isSingleSelected: Boolean
        get() = selectType == 1

    /**
     * 是否多选
     * @return
     */
    val isSpecialMulti: Boolean
        get() = selectType == 2

    /**
     * 是否多选
     * @return
     */
    fun hasOptionMulti(): Boolean {
        return selectType == 3
    }

    val isSearchTextType: Boolean
        get() = 4 == selectType
    val isTimeType: Boolean
        get() = 5 == selectType

    var isSelectedAll: Boolean
        get() = allSelected == 1
        set(isSelect) {
            allSelected = if(isSelect) 1 else 0
        }

    init {
        isExpanded = false
    }

    /**
     * Returns null rather than an empty list, so a group with no options shows no children; the
     * cast hands back the options list itself.
     */
    override fun getChildNode(): MutableList<BaseNode>? {
        return if (options.isNullOrEmpty()) null else options as MutableList<BaseNode>
    }

    /**
     * 除搜索项外全部选中时标记为全选，搜索文本类型不标记全选
     */
    fun initSelectedAll() {
        // Search entries are skipped, so an empty list or a list holding only a search entry
        // reaches true below.
        for (option in options) {
            if (option is DrawerSearchBean) {
                continue
            } else if (!option.isSelected) {
                isSelectedAll = false
                return
            }
        }
        isSelectedAll = true

        // Overrides the result above, so a search-text group is never marked as all selected.
        if (isSearchTextType) {
            isSelectedAll = false
        }
    }

    fun initSearch() {
        // The count includes any search entry already inserted. For example, 21 options set
        // hasSearch to 1 and 20 options set it to 0.
        hasSearch = if (options.size > 20) 1 else 0
    }

    fun showSubItem(): Boolean {
        return options.size < 200//选项过多时不展示子项
    }

    /**
     * 添加搜索Item
     */
    fun addSearchBean() {
        if (isSearchTextType || isTimeType)
            return
        // A single-select group with 10 options and hasSearch 0 gets no search entry, while a
        // multi-select group with 10 options does; with 200 or more options none is added.
        if (showSubItem() && (!isSingleSelected || hasSearchItem())) {
            options.add(0, DrawerSearchBean(selectSort))
        }
    }

    /**
     * 是否不持久化筛选条件
     * @return
     */
    fun clearMemory(): Boolean {
        return memoryFilter != 1
    }

    fun hasSearchItem(): Boolean {
        return hasSearch == 1
    }

    /**
     * 单选类型，没一个选中的情况；时间类型始终返回true
     * @return
     */
    fun singleNoSelect(): Boolean {
        // A single-select group with no options also reports true.
        if (isSingleSelected) {
            for (option in options) {
                if (option !is DrawerSearchBean && option.isSelected) {
                    return false
                }
            }
            return true
        }else if (isTimeType){
            return true
        }
        return false
    }

    fun addDrawerSearchTextBean(drawerFilterSelectedBean: DrawerFilterSelectedBean?){
        if (isSearchTextType){
            val drawerSearchTextBean = DrawerSearchTextBean(selectSort)
            // The first saved value fills both key and name; with nothing saved, the entry is
            // still marked selected but has empty text.
            if (drawerFilterSelectedBean != null && drawerFilterSelectedBean.options.size > 0) {
                drawerSearchTextBean.selected = 1
                drawerSearchTextBean.optionKey = drawerFilterSelectedBean.options[0]
                drawerSearchTextBean.optionName = drawerFilterSelectedBean.options[0]
            } else {
                drawerSearchTextBean.selected = 1
                drawerSearchTextBean.optionKey = ""
                drawerSearchTextBean.optionName = ""
            }
            options.add(0,drawerSearchTextBean)
        }
    }
}
