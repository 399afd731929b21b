/*
 * Flattens info items into a display list grouped by their group. Each group contributes a
 * LINE_TYPE header row, followed by either its matching items or one HIDE_TYPE placeholder row.
 * Header and placeholder rows are built from the group's name and id, so they share the groupId of
 * the real items. updateInfo later finds a placeholder by that groupId and type and swaps in the
 * group's items in place.
 */
package net.zennelia.admin.module.account.bean

import com.google.gson.JsonObject
import java.util.LinkedList

object SoftwarePackageInfoHelper {
    /**
     * Markers stored in InfoItem.type to tell synthetic rows from real items.
     */
    const val LINE_TYPE = "LINE_TYPE"
    const val HIDE_TYPE = "HIDE_TYPE"
    const val REMARK_TYPE = "REMARK_TYPE"

    /**
     * 按组排序的方式拼接数组信息
     */
    @JvmStatic
    fun assembleInfoByGroupSort(list: LinkedList<InfoItem>, groups: LinkedList<Group>): LinkedList<InfoItem> {
        // Output follows the order of groups, and each group scans the whole item list, so cost is
        // groups times items.
        val assembleList = LinkedList<InfoItem>()
        val iterator = groups.iterator()
        while (iterator.hasNext()) {
            val group = iterator.next()
            assembleList.add(InfoItem(BdColor(0, 0, 0), "", "", "", "", "", "", "", "",
                    group.name, group.id, JsonObject(), group.name, LINE_TYPE))
            // Here fold "1" shows the items. Items whose groupId matches no group are left out of
            // the result.
            if (group.fold == "1") {
                val iterator = list.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    if (item.groupId == group.id) {
                        assembleList.add(item)
                    }
                }
            } else {
                // The placeholder's text is the group name.
                assembleList.add(InfoItem(BdColor(0, 0, 0), "", "", "", "", "", "", "", "",
                        group.name, group.id, JsonObject(), group.name, HIDE_TYPE))
            }
        }
        return assembleList
    }

    /**
     * 按组列表的方式的方式拼接数组信息
     */
    @JvmStatic
    fun assembleInfoByListSort(list: LinkedList<InfoItem>, groups: LinkedList<Group>, msg: String): LinkedList<InfoItem> {
        val assembleList = LinkedList<InfoItem>()
        // Collects distinct groupIds in the order items first use them. Output therefore follows
        // item order, and groups with no items are omitted.
        val set = LinkedHashSet<String>()
        val map = LinkedHashMap<String, Group>()
        for (item in list) {
            set.add(item.groupId)
        }
        for (k in set) {
            for (item in groups) {
                if (k == item.id) {
                    // If groups repeats an id, the later group replaces the value but keeps the
                    // first position.
                    map[k] = item
                }
            }
        }
        for (entry in map.entries) {
            assembleList.add(InfoItem(BdColor(0, 0, 0), "", "", "", "", "", "", "", "",
                    entry.value.name, entry.value.id, JsonObject(), entry.value.name, LINE_TYPE))
            // Here fold "0" shows the items. For example, items B, A, B with A at "0" and B at "1"
            // give: header B, hide B, header A, item A.
            if (entry.value.fold == "0") {
                val iterator = list.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    if (item.groupId == entry.value.id) {
                        assembleList.add(item)
                    }
                }
            } else {
                // This placeholder carries msg as its text instead of the group name.
                assembleList.add(InfoItem(BdColor(0, 0, 0), "", "", "", "", "", "", "", "",
                        entry.value.name, entry.value.id, JsonObject(), msg, HIDE_TYPE))
            }
        }
        return assembleList
    }

    /**
     * 单独更新组内信息
     */
    @JvmStatic
    fun updateInfo(assembleList: LinkedList<InfoItem>, list: LinkedList<InfoItem>, groupId: String): LinkedList<InfoItem> {
        // Mutates and returns the same list. If no placeholder matches, the list is unchanged.
        val iterator = assembleList.listIterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item.groupId == groupId && item.type == HIDE_TYPE) {
                //去掉 hide item
                iterator.remove()
                //纳入 新的 item
                val it = list.iterator()
                while (it.hasNext()) {
                    val newItem = it.next()
                    if (newItem.groupId == groupId) {
                        // ListIterator.add inserts at the removed placeholder's spot, in list
                        // order, and the outer loop does not revisit the added items. If there are
                        // no matches, only the header remains.
                        iterator.add(newItem)
                    }
                }
            }
        }
        return assembleList
    }
}
