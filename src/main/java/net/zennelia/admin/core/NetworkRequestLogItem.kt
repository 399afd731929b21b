/*
 * Immutable record of one logged network request's time and URL.
 */
package net.zennelia.admin.core

data class NetworkRequestLogItem(
    val id: Long,
    val timeMillis: Long,
    val timeText: String,
    val requestUrl: String,
)
