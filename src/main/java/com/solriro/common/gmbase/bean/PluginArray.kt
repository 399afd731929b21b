/*
 * Parses a JSON plugin list and indexes each plugin by its plugins_id in map. The lookup and
 * enable check read only that index, so they see whatever the last translateData call parsed.
 */
package com.solriro.common.gmbase.bean

import com.google.gson.reflect.TypeToken
import com.solriro.zennelia.common.utils.JsonUtils
import net.selderix.mcxd.gmbase.bean.GMBaseArray

class PluginArray : GMBaseArray<Plugin>("plugin_array") {

    val map = mutableMapOf<Int, Plugin>()

    fun getPluginById(id: Int): Plugin? {
        return map[id]
    }

    fun isPluginEnable(id: Int): Boolean {
        val plugin = getPluginById(id)
        // An id with no entry counts as disabled.
        return plugin != null && plugin.isEnable
    }

    override fun translateData(json: String?): MutableList<Plugin> {
        val list: MutableList<Plugin> = if (json.isNullOrEmpty()) {
            arrayListOf()
        } else {
            JsonUtils.getGson().fromJson<MutableList<Plugin>>(json, PluginListTypeToken().type)!!
        }
        // Clearing first drops plugins missing from the new JSON; with duplicate ids, the later
        // entry wins.
        map.clear()
        list.forEach {
            map[it.plugins_id] = it
        }
        return list
    }

}

// Carries the generic list type for Gson deserialization.
internal class PluginListTypeToken : TypeToken<MutableList<Plugin>>();
