/*
 * An OkHttp Dns that returns the manager's pinned IP for a hostname when the active line maps it,
 * wrapping the IPv4 literal without a lookup; otherwise it defers to the system resolver.
 */
package com.solriro.common.network

import com.solriro.zennelia.common.utils.L
import java.net.InetAddress
import okhttp3.Dns

object NetworkLineDns : Dns {

    override fun lookup(hostname: String): List<InetAddress> {
        val bindingIp = NetworkLineManager.resolveLineIp(hostname)
        if (!bindingIp.isNullOrBlank()) {
            L.i("网络线路 DNS 命中: $hostname -> $bindingIp")
            return listOf(InetAddress.getByName(bindingIp))
        }
        if (NetworkLineManager.getCurrentLineType() != NetworkLineManager.TYPE_SYSTEM_DNS) {
            L.i("网络线路 DNS 未命中配置 host，走系统 DNS: $hostname")
        }
        L.i("网络线路 DNS 走系统 DNS: $hostname")
        return Dns.SYSTEM.lookup(hostname)
    }
}
