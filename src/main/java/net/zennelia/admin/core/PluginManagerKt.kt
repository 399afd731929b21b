/*
 * Generic form of the plugin setting unwrapping. It strips one leading and one trailing quote and
 * all backslashes, then parses the result into T. It returns null when the setting is null or Gson
 * returns null.
 */
@file:JvmName("PluginManagerKt")

package net.zennelia.admin.core

import com.solriro.common.gmbase.bean.Plugin

import net.zennelia.admin.util.GsonUtils

inline fun <reified T> Plugin.getSettings(): T? {
    setting?.let {
        var settingStr = it.toString()
        if (settingStr.startsWith(("\""))) {
            settingStr = settingStr.substring(1)
        }
        if (settingStr.endsWith("\"")) {
            settingStr = settingStr.substring(0, settingStr.length - 1)
        }
        settingStr = settingStr.replace("\\", "")
        return GsonUtils.getInstance().jsonToBean(
            settingStr,
            T::class.java
        )
    }
    return null
}
