/*
 * One hostname-to-IP pair of a line, as parsed from JSON.
 */
package com.solriro.common.network

data class NetworkLineHost(
    val host: String,
    val ip: String
)
