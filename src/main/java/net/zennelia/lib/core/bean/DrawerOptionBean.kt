/*
 * Leaf option node of a drawer filter group; it is never expandable because it returns no
 * children. Its flags treat 1 as on and any other value as off.
 */
package net.zennelia.lib.core.bean

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import java.io.Serializable

//抽屉筛选条件Item功能
open class DrawerOptionBean constructor(
    var optionName: String = "",
    var optionLangKey: String = "",
    var optionKey: String = "",
    var selected: Int = 0,
    var otherField: String = "",
    var iconUrl: String = "",
    var total: Int = 0,
    var extraParams: MutableMap<String, String> = mutableMapOf()
) :
    BaseExpandNode(), Serializable {

    companion object{
        const val EMPTY_RADIO = "empty_radio"
    }

    val isTotal: Boolean
        get() = total == 1
    /**
     *  选中状态
     * @return
     */
    var isSelected: Boolean
        get() = selected == 1
        set(isSelect) {
            selected = if (isSelect) 1 else 0
        }

    override fun getChildNode(): MutableList<BaseNode>? {
        return null
    }

    fun setTotal(isTotal: Boolean) {
        total = if (isTotal) 1 else 0
    }

    /**
     * Both day values read the "sday" and "eday" extra parameters and fall back to an empty string
     * when the key is absent.
     */
    val startDay: String
        get() = extraParams["sday"] ?: ""

    val endDay: String
        get() = extraParams["eday"] ?: ""

    /**
     * True only when the key exactly equals EMPTY_RADIO, and the comparison is case-sensitive.
     */
    val isLocalOption: Boolean
        get() = optionKey == EMPTY_RADIO
}
