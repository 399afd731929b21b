/*
 * Pairs a version id with whether it has been read.
 */
package net.zennelia.lib.core.bean.version

data class VersionReadTag(var id: String, var isRead: Boolean)
