/*
 * Models a selectable row that Gson fills from snake_case JSON keys. type holds TYPE_SHOP or
 * TYPE_STAFF, and callers may change isSelect and leftName.
 */
package net.zennelia.lib.core.bean

import com.google.gson.annotations.SerializedName

class FlowStaffBelongBean {

    companion object {
        const val TYPE_SHOP = 0 // 选择了店铺
        const val TYPE_STAFF = 1 // 选择了员工
    }

    /**
     * groupId, id and shopId have private setters, so other Kotlin code can only read them.
     */
    @SerializedName("group_id")
    var groupId: Long = 0
        private set

    var id: Long = 0
        private set

    /**
     * 是否选中
     */
    var isSelect: Boolean = false

    @SerializedName("shop_id")
    var shopId: Long = 0
        private set

    /**
     * 类型，是店铺还是员工
     */
    var type: Int = 0

    /**
     * 左侧名称
     */
    var leftName: String = ""

    /**
     * name, shopName and groupName are vals, so Kotlin code cannot reassign them.
     */
    val name: String = ""

    @SerializedName("shop_name")
    val shopName: String = ""

    @SerializedName("group_name")
    val groupName: String = ""

}
