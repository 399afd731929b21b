/*
 * Holds the active DNS line and the hostname-to-IP map that NetworkLineDns consults. A JSON config
 * string is parsed into a NetworkLineConfig, or a single system-DNS line on any failure, and then
 * a line is picked and its hosts are validated and lowercased. Writers take the object's lock and
 * replace whole values, while readers use the volatile fields without locking. The listener hears
 * only of real changes to the type or map, after the lock is released.
 */
package com.solriro.common.network

import com.solriro.zennelia.common.utils.L
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject
import kotlin.jvm.JvmStatic

object NetworkLineManager {

    const val TYPE_SYSTEM_DNS = "system_dns"

    @Volatile
    private var lineChangedListener: OnLineChangedListener? = null

    @Volatile
    private var lineConfig: NetworkLineConfig = createFallbackConfig()

    @Volatile
    private var currentLineType: String = TYPE_SYSTEM_DNS

    @Volatile
    private var lineHostIpMap: Map<String, String> = emptyMap()

    /**
     * Config swap and line selection take the lock separately; a null preferred type becomes
     * blank, which selects the config's default.
     */
    @JvmStatic
    fun updateConfigFromAppBasicConfig(json: String?, preferredLineType: String?) {
        synchronized(this) {
            lineConfig = parseConfig(json) ?: createFallbackConfig()
        }
        applyLine(preferredLineType.orEmpty())
    }

    @JvmStatic
    fun applyLine(type: String?): String {
        var changed = false
        var resolvedLineType = TYPE_SYSTEM_DNS
        // Old values are captured under the same lock; the map compares by content, so re-applying
        // an identical line sends no callback.
        synchronized(this) {
            val oldLineType = currentLineType
            val oldLineHostIpMap = lineHostIpMap
            resolvedLineType = applyLineLocked(type)
            changed = oldLineType != currentLineType || oldLineHostIpMap != lineHostIpMap
        }
        // The callback runs outside the lock on the caller's thread.
        if (changed) {
            lineChangedListener?.onLineChanged(resolvedLineType)
        }
        return resolvedLineType
    }

    @JvmStatic
    fun getCurrentLineType(): String = currentLineType

    @JvmStatic
    fun setOnLineChangedListener(listener: OnLineChangedListener?) {
        lineChangedListener = listener
    }

    /**
     * Keys are stored lowercased, so "API.Example.com" and "api.example.com" hit the same entry;
     * null tells the caller to use system DNS.
     */
    fun resolveLineIp(hostname: String): String? {
        if (currentLineType == TYPE_SYSTEM_DNS) {
            return null
        }
        return lineHostIpMap[hostname.lowercase(Locale.ROOT)]
    }

    /**
     * Must run under the lock. Example: requesting a disabled "b" with default "a" enabled falls
     * back to "a"; if neither is enabled, or the chosen line is the system type, the map is
     * cleared.
     */
    private fun applyLineLocked(lineType: String?): String {
        val requestedLineType = lineType?.takeIf { it.isNotBlank() }
            ?: lineConfig.defaultNetworkLineType
        val targetLine = findEnabledLine(requestedLineType)
            ?: findEnabledLine(lineConfig.defaultNetworkLineType)

        if (targetLine == null || targetLine.type == TYPE_SYSTEM_DNS) {
            applySystemDns("线路为空或默认线路")
            return currentLineType
        }

        // Hosts with a blank name or a non-IPv4 ip are dropped; among duplicates differing only in
        // case, associateBy keeps the last one.
        val validHosts = targetLine.hosts
            .filter { it.host.isNotBlank() && isValidIp(it.ip) }
        val newHostIpMap = validHosts.associateBy(
            keySelector = { it.host.lowercase(Locale.ROOT) },
            valueTransform = { it.ip }
        )

        // A line with no usable hosts is treated as system DNS rather than applied with an empty
        // map.
        if (newHostIpMap.isEmpty()) {
            applySystemDns("线路 ${targetLine.type} 没有有效 host 配置")
            return currentLineType
        }

        currentLineType = targetLine.type
        lineHostIpMap = newHostIpMap
        L.i("网络线路已切换: type=$currentLineType hosts=$lineHostIpMap")
        return currentLineType
    }

    private fun applySystemDns(reason: String) {
        currentLineType = TYPE_SYSTEM_DNS
        lineHostIpMap = emptyMap()
        L.i("网络线路使用系统 DNS: $reason")
    }

    private fun createFallbackConfig(): NetworkLineConfig {
        return NetworkLineConfig()
    }

    /**
     * Returns null for blank input, a missing lines_config object, an absent or empty
     * network_lines array, or any JSON error, so the caller falls back; non-object entries are
     * skipped and missing strings read as blank.
     */
    private fun parseConfig(appBasicConfigJson: String?): NetworkLineConfig? {
        if (appBasicConfigJson.isNullOrBlank()) {
            return null
        }

        return try {
            val linesConfig = JSONObject(appBasicConfigJson).optJSONObject(KEY_LINES_CONFIG) ?: return null
            val defaultType = linesConfig.optString(KEY_DEFAULT_NETWORK_LINE_TYPE, TYPE_SYSTEM_DNS)
            val lines = linesConfig.optJSONArray(KEY_NETWORK_LINES)
                ?.let { array ->
                    buildList {
                        for (i in 0 until array.length()) {
                            val lineObject = array.optJSONObject(i) ?: continue
                            val hosts = lineObject.optJSONArray(KEY_HOSTS)
                                ?.let { hostArray ->
                                    buildList {
                                        for (j in 0 until hostArray.length()) {
                                            val hostObject = hostArray.optJSONObject(j) ?: continue
                                            add(
                                                NetworkLineHost(
                                                    host = hostObject.optString(KEY_HOST),
                                                    ip = hostObject.optString(KEY_IP)
                                                )
                                            )
                                        }
                                    }
                                } ?: emptyList()
                            add(
                                NetworkLine(
                                    name = lineObject.optString(KEY_NAME),
                                    type = lineObject.optString(KEY_TYPE),
                                    enabled = lineObject.optString(KEY_ENABLED),
                                    hosts = hosts
                                )
                            )
                        }
                    }
                }
                ?.takeIf { it.isNotEmpty() }
                ?: return null

            // A blank default type is replaced with system DNS.
            NetworkLineConfig(
                networkLines = lines,
                defaultNetworkLineType = defaultType.takeIf { it.isNotBlank() } ?: TYPE_SYSTEM_DNS
            )
        } catch (e: Exception) {
            L.e("解析网络线路配置失败: ${e.message}")
            null
        }
    }

    /**
     * The first match wins when several enabled lines share a type.
     */
    private fun findEnabledLine(lineType: String): NetworkLine? =
        lineConfig.networkLines.firstOrNull { it.type == lineType && it.isEnabled() }

    private fun isValidIp(ip: String): Boolean {
        val ipv4Regex = Regex(
            "^(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)" +
                "\\.(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)" +
                "\\.(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)" +
                "\\.(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$"
        )
        return ipv4Regex.matches(ip)
    }

    /**
     * JSON shape: lines_config holds default_network_line_type and network_lines, each line having
     * name, type, enabled and a hosts array of host/ip objects.
     */
    private const val KEY_LINES_CONFIG = "lines_config"
    private const val KEY_DEFAULT_NETWORK_LINE_TYPE = "default_network_line_type"
    private const val KEY_NETWORK_LINES = "network_lines"
    private const val KEY_NAME = "name"
    private const val KEY_TYPE = "type"
    private const val KEY_ENABLED = "enabled"
    private const val KEY_HOSTS = "hosts"
    private const val KEY_HOST = "host"
    private const val KEY_IP = "ip"

    /**
     * Receives the resolved line type after a change.
     */
    interface OnLineChangedListener {
        fun onLineChanged(type: String)
    }
}
