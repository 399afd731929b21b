/*
 * Reads the app's default configuration and pushes parts of it into the network layer. It first
 * lets the base class take the JSON, then updates the channel configuration, then parses the
 * "network" node into a NetworkConfig for NetworkMonitorManager. If the text is missing, the node
 * is absent, the values are invalid or parsing throws, the monitor keeps its current
 * configuration.
 */
package com.solriro.common.gmbase.bean

import com.solriro.common.network.NetworkConfig
import com.solriro.common.network.NetworkLineManager
import com.solriro.common.network.NetworkMonitorManager
import com.solriro.zennelia.common.utils.L
import net.selderix.mcxd.gmbase.DataCenterManager
import net.selderix.mcxd.gmbase.bean.GMBaseObject
import org.json.JSONObject

/**
 *
 * 应用默认配置数据类型
 *
 */
class AppBasicConfigObject : GMBaseObject<String>("app_basic_config_object") {
    
    companion object {
        const val NETWORK = "network"
        const val RECORD_RETENTION = "record_retention"
        const val RECENT_TIME_WINDOW = "recent_time_window"
        const val SLOW_REQUEST_THRESHOLD = "slow_request_threshold"
        const val MIN_SLOW_COUNT = "min_slow_count"
        const val SLOW_RATIO_THRESHOLD = "slow_ratio_threshold"
        const val MIN_TOTAL_COUNT = "min_total_count"
    }
    
    /**
     * The channel update runs before the empty check, so it happens even for null or empty JSON,
     * using the line type held by the app data object.
     */
    override fun translateData(json: String?) {
        super.translateData(json)
        //更新通道配置
        NetworkLineManager.updateConfigFromAppBasicConfig(json, DataCenterManager.getAppDataObject().get(AppDataObject.NETWORK_LINE_TYPE))
        
        // 解析网络配置信息
        try {
            // Returning here skips only the monitor setup; the channel update above has already
            // run.
            if (json.isNullOrEmpty()) {
                L.w("配置数据为空，使用默认网络配置")
                return
            }
            
            // Malformed text makes the JSONObject constructor throw, which the catch below logs.
            val jsonObject = JSONObject(json)
            val networkObj = jsonObject.optJSONObject(NETWORK)
            
            if (networkObj == null) {
                L.w("未找到网络配置节点，使用默认配置")
                return
            }
            
            // 确保使用正确的数据类型，提供默认值
            val recordRetention = networkObj.optString(RECORD_RETENTION, "600").toLongOrNull() ?: 600L
            val recentTimeWindow = networkObj.optString(RECENT_TIME_WINDOW, "600").toLongOrNull() ?: 600L
            val slowRequestThreshold = networkObj.optString(SLOW_REQUEST_THRESHOLD, "30").toLongOrNull() ?: 30L
            val minSlowCount = networkObj.optString(MIN_SLOW_COUNT, "10").toIntOrNull() ?: 10
            val slowRatioThreshold = networkObj.optString(SLOW_RATIO_THRESHOLD, "0.5").toDoubleOrNull() ?: 0.5
            val minTotalCount = networkObj.optString(MIN_TOTAL_COUNT, "20").toIntOrNull() ?: 20
            
            // The arguments are positional and must stay in the order of the NetworkConfig
            // constructor parameters.
            val networkConfig = NetworkConfig(
                recordRetention,
                recentTimeWindow,
                slowRequestThreshold,
                minSlowCount,
                slowRatioThreshold,
                minTotalCount
            )
            
            // Only a configuration that passes isValid reaches the monitor; otherwise the previous
            // one stays.
            if (networkConfig.isValid()) {
                NetworkMonitorManager.getInstance().setNetworkConfig(networkConfig)
            } else {
                L.w("网络配置参数无效，使用默认配置")
            }
        } catch (e: Exception) {
            L.e("解析网络配置失败: ${e.message}")
            e.printStackTrace()
        }
    }
}
