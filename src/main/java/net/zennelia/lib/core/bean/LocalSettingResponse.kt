package net.zennelia.lib.core.bean

/**
 * A Response carrying settings keyed by string, in insertion order by default.
 */
data class LocalSettingResponse(val list: MutableMap<String, LocalSettingBean> = LinkedHashMap()) : Response()
