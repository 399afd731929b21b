/*
 * Holds the id and name of a chosen staff member and tells whether a staff member was actually
 * picked.
 */
package net.zennelia.lib.core.bean

import android.text.TextUtils
import java.io.Serializable

/**
 * description：流水归属选择的店员
 */
data class FlowBelongStaff(
        var id: String? = null,
        var name: String = ""
) : Serializable {

    /**
     * 判断是否有选择店员
     *
     * @return true 是选择了
     */
    fun hasChooseStaff(): Boolean {
        // A null, empty or "0" id counts as no choice, and an id of "12" returns true.
        return !TextUtils.isEmpty(id) && "0" != id
    }

}
