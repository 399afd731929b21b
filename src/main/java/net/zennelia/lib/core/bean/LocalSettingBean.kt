/*
 * Pairs a setting's data string with its utime string, both read-only.
 */
package net.zennelia.lib.core.bean

data class LocalSettingBean(val utime: String, val data: String)
