/*
 * Answers plugin questions by looking plugins up by numeric id in the DataCenterManager plugin
 * array. Each flag property first checks that its plugin is enabled, then parses the plugin's
 * setting_string as JSON and tests one field. A missing plugin, empty settings, bad JSON or an
 * absent field all give false. Every read repeats the lookup and the parse, so nothing is cached.
 */
package net.zennelia.lib.core.util

import android.text.TextUtils
import com.solriro.common.gmbase.bean.Plugin
import net.selderix.mcxd.gmbase.DataCenterManager
import org.json.JSONException
import org.json.JSONObject

object PluginUtils {
    fun getPlugin(id: Int): Plugin? {
        return DataCenterManager.getPluginArray().getPluginById(id)
    }

    fun isPluginEnable(id: Int): Boolean {
        return DataCenterManager.getPluginArray().isPluginEnable(id)
    }

    /**
     * 是否是按单打印对账单
     */
    val isStatementByOrder: Boolean
        get() {
            // Plugin 194 must be enabled and have settings; only a client_bill_mode of "order"
            // gives true, and any other value gives false.
            if (isPluginEnable(194)) {
                val plugin = getPlugin(194)
                if (plugin != null && !TextUtils.isEmpty(plugin.setting_string)) {
                    try {
                        val jsonObject = JSONObject(plugin.setting_string)
                        val billMode = jsonObject.getString("client_bill_mode")
                        if (!TextUtils.isEmpty(billMode)) {
                            if (billMode == "order") {
                                return true
                            }
                        }
                    } catch (e: JSONException) {
                    }
                }
            }
            return false
        }

    /**
     * 是否将库存X1单位换算显示
     */
    val isStockX1Show: Boolean
        get() {
            if (isPluginEnable(207)) {
                val plugin = getPlugin(207)
                if (plugin != null && !TextUtils.isEmpty(plugin.setting_string)) {
                    try {
                        val jsonObject = JSONObject(plugin.setting_string)
                        val unit_result = jsonObject.getString("unit_result")
                        // Only the exact string "1" turns the converted display on; "0" or any
                        // other value gives false.
                        if (unit_result == "1") {
                            return true
                        }
                    } catch (e: JSONException) {
                    }
                }
            }
            return false
        }
}
