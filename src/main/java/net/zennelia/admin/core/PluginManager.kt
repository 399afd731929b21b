/*
 * Reads feature switches from DataManager plugins looked up by numeric id. Each method returns
 * early when the plugin is missing or disabled. Otherwise it unwraps the setting text before Gson
 * parses it: it trims one surrounding quote at each end and deletes every backslash, the same
 * unwrapping Plugin.getSettings does.
 */
package net.zennelia.admin.core

import net.zennelia.admin.util.GsonUtils
import net.zennelia.lib.core.bean.MutableStockPluginSetting

object PluginManager {

    /**
     * 获取盘点信拟盘点成本设置;
     */
    @JvmStatic
    fun getMutableStockPluginSetting():MutableStockPluginSetting?{
        // Returns null only for a missing or disabled plugin. An enabled plugin always yields an
        // object, with a default instance when the setting is null or Gson returns null.
        val plugin = DataManager.getInstance().getPlugin(211)?: return null
        if(plugin.isEnable){
            val settingJson = plugin.setting
            if(settingJson != null) {
                var settingStr = settingJson.toString()
                if (settingStr.startsWith(("\""))) {
                    settingStr = settingStr.substring(1)
                }
                if (settingStr.endsWith("\"")) {
                    settingStr = settingStr.substring(0, settingStr.length - 1)
                }
                // For example, the text "{\"a\":1}" with outer quotes ends up as {"a":1}.
                settingStr = settingStr.replace("\\", "")
                return GsonUtils.getInstance().jsonToBean(
                    settingStr,
                    MutableStockPluginSetting::class.java
                ) ?: MutableStockPluginSetting()
            }
            return MutableStockPluginSetting()
        }
        return null
    }

    //是否显示覆盖细节
    fun isShowCoverDetail(): Boolean {
        val plugin = DataManager.getInstance().getPlugin(196)
        if (plugin == null || !plugin.isEnable) {
            return false
        }

        val settingJson = plugin.setting

        var map: Map<*, *>? = null
        if (settingJson != null) {
            var settingStr = settingJson.toString()
            if (settingStr.startsWith(("\""))) {
                settingStr = settingStr.substring(1)
            }
            if (settingStr.endsWith("\"")) {
                settingStr = settingStr.substring(0, settingStr.length - 1)
            }
            settingStr = settingStr.replace("\\", "")

            map = GsonUtils.getInstance().jsonToBean(settingStr, Map::class.java)
        }

        if (map != null && map.containsKey("salesorder")) {

            val salesOrderMap = map.get("salesorder") as Map<*, *>
            try {
                val isShow = salesOrderMap["show_share_cover_detail"].toString().toDouble()
                if (1.0 == isShow) {
                    return true
                }
            } catch (e: Exception) {
            }
        }
        return false
    }
}
