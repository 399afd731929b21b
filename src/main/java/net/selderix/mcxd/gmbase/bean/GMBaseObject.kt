/*
 * Keeps one named key-value store in memory and reports writes to DataCenterManager.mListener,
 * labelled with file_name. set and setValues change data and hand the changed entries to saveData.
 * setData replaces everything from the "data" entry of a map without saving, then passes that
 * entry as JSON to translateData, which subclasses may override. Reads use get, getData or
 * isDataEmpty.
 */
package net.selderix.mcxd.gmbase.bean

import com.solriro.zennelia.common.utils.JsonUtils
import com.solriro.zennelia.common.utils.L
import net.selderix.mcxd.gmbase.DataCenterManager

abstract class GMBaseObject<T>(private val file_name: String) {
    companion object {
        const val ZERO = "0"
        const val ONE = "1"
    }

    private val source: MutableMap<String, Any> = linkedMapOf()
    private val data: MutableMap<String, T> = linkedMapOf()

    //是否允许更新数据
    private var updatable = true

    /**
     * Absent keys give an empty string; non-String values come back as JSON text.
     */
    @Synchronized
    operator fun get(key: String): String =
        data[key]?.let {
            (if (it !is String)
                JsonUtils.toJson(it)
            else
                it)!!
        } ?: ""

    @Synchronized
    open fun getData(): Map<String, T> {
        return LinkedHashMap<String, T>().apply { putAll(data) }
    }

    @Synchronized
    fun isDataEmpty(): Boolean {
        return data.isEmpty()
    }

    open fun translateData(json: String?) {

    }

    @Synchronized
    open operator fun set(key: String, value: T): Boolean {
        L.i("数据中心更新文件:${file_name} key: ${key} value: ${value}")
        return if (updatable) {
            data[key] = value
            val map = mutableMapOf<String, Any>()
            map[key] = value as Any
            // Sends a one-entry map on each call, whereas setValues sends all of its entries in
            // one saveData call.
            DataCenterManager.mListener?.saveData(file_name, map)
            true
        } else {
            false
        }
    }

    fun setBoolean(key: String, value: Boolean) {
        set(key, (if (value) ONE else ZERO)  as T)
    }

    //直接设置整值，被动更新
    @Synchronized
    fun setData(newData: Map<String, Any>) {
        source.clear()
        source.putAll(newData)

        data.clear()
        // Expects newData to hold a map under "data".
        data.putAll(source["data"] as MutableMap<String, T>)

        translateData(JsonUtils.toJson(source["data"]))
    }

    //更新数据
    @Synchronized
    fun setValues(map: Map<String, T>) {
        if (map.isEmpty()) return
        if (!updatable) return
        map.forEach {
            data[it.key] = it.value
        }
        DataCenterManager.mListener?.saveData(file_name, map as MutableMap<String, Any>)
    }

}
