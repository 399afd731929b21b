/*
 * A named DNS line whose hosts map hostnames to fixed IPs; it counts as enabled only when its
 * enabled string is exactly "1".
 */
package com.solriro.common.network

data class NetworkLine(
    val name: String,
    val type: String,
    val enabled: String,
    val hosts: List<NetworkLineHost> = emptyList()
) {
    fun isEnabled(): Boolean = enabled == ENABLED

    companion object {
        const val ENABLED = "1"

        fun systemDefault(): NetworkLine = NetworkLine(
            name = NetworkLineManager.TYPE_SYSTEM_DNS,
            type = NetworkLineManager.TYPE_SYSTEM_DNS,
            enabled = ENABLED
        )
    }
}
