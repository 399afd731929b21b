/*
 * Base for filter entries with an id, name, optional retail type and icon, sortable by id.
 */
package net.zennelia.lib.core.bean

import androidx.annotation.DrawableRes

sealed class FilterBean(
    var id: Long = -1,
    var name: String = "",
    var retailType: Long? = null,
    @DrawableRes var icon: Int? = null
) : ISearch, Comparable<FilterBean> {

    override fun compareTo(other: FilterBean): Int {
        // Subtracts the ids and converts the result to Int: ids 5 and 3 give 2, so 5 sorts after
        // 3.
        return (this.id - other.id).toInt()
    }

}
