/*
 * Line list and default type, defaulting to a lone system-DNS line.
 */
package com.solriro.common.network

data class NetworkLineConfig(
    val networkLines: List<NetworkLine> = listOf(NetworkLine.systemDefault()),
    val defaultNetworkLineType: String = NetworkLineManager.TYPE_SYSTEM_DNS
)
