/*
 * A drawer option for search text that stores a selected sort index.
 */
package net.zennelia.lib.core.bean

import com.chad.library.adapter.base.entity.node.BaseNode
import java.io.Serializable

data class DrawerSearchTextBean(
    var selectSort: Int = 0
) : DrawerOptionBean(), Serializable {

    /**
     * Returning null makes this a leaf node.
     */
    override fun getChildNode(): MutableList<BaseNode>? {
        return null
    }

}
