/*
 * Keeps one parsed list, replaced whole by setData through the subclass's translateData. Every
 * access is synchronized on the instance, and readers get copies, so a reader never sees a list
 * being swapped.
 */
package net.selderix.mcxd.gmbase.bean

import com.solriro.zennelia.common.utils.JsonUtils

/**
 * Holds one data file whose "data" is a list; subclasses turn its JSON into their item type.
 */
abstract class GMBaseArray<T>(private val file_name: String) {

    /**
     * Never modified in place; setData assigns a new list.
     */
    private var items: List<T> = arrayListOf()

    /**
     * Parses the JSON of the file's "data" list (null when there is none).
     */
    abstract fun translateData(json: String?): List<T>

    /**
     * A copy of the items, so callers can read it without holding the lock.
     */
    @Synchronized
    fun all(): List<T> {
        // A new ArrayList each call, so changes by the caller stay local.
        return ArrayList(items)
    }

    @Synchronized
    fun isDataEmpty(): Boolean {
        return items.isEmpty()
    }

    //直接设置整值，被动更新
    @Synchronized
    fun setData(newData: Map<String, Any>) {
        // Replaces everything, as GMBaseObject.setData does; the list sits under "data".
        items = translateData(newData["data"]?.let { JsonUtils.toJson(it) })
    }
}
