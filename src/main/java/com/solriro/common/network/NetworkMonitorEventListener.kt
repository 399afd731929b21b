/*
 * Times each phase of a single OkHttp call and reports the result to NetworkMonitorManager. The
 * factory builds a new listener for every call, so all the timing fields belong to that one call.
 * OkHttp fires the phase callbacks in order, and each one stamps the wall-clock time in
 * milliseconds into a start or end field. callStart tells the manager a request has begun. callEnd
 * or callFailed tells it the request has ended, then works out the phase durations, wraps them in
 * a DetailedRequestRecord and records it. Slow requests also report DNS and connect metrics when
 * the domain and IP are known.
 */
package com.solriro.common.network

import com.solriro.zennelia.common.utils.L
import java.io.IOException
import java.net.ConnectException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

/**
 * 网络监控事件监听器
 * 用于监控OkHttp请求的详细耗时，包括DNS解析、连接建立、请求发送、响应接收等各个阶段
 */
class NetworkMonitorEventListener private constructor(
    private val requestId: String,
    private val url: String,
    private val method: String
) : EventListener() {

    // 时间记录
    private var callStartTime: Long = 0
    /**
     * A value of 0 means the phase was never seen, and a duration is computed only when both its
     * stamps are positive; a reused pooled connection skips the DNS and connect callbacks, so
     * those phases come out as -1.
     */
    private var dnsStartTime: Long = 0
    private var dnsEndTime: Long = 0
    private var connectStartTime: Long = 0
    private var connectEndTime: Long = 0
    private var secureConnectStartTime: Long = 0
    private var secureConnectEndTime: Long = 0
    private var requestHeadersStartTime: Long = 0
    private var requestHeadersEndTime: Long = 0
    private var requestBodyStartTime: Long = 0
    private var requestBodyEndTime: Long = 0
    private var responseHeadersStartTime: Long = 0
    private var responseHeadersEndTime: Long = 0
    private var responseBodyStartTime: Long = 0
    private var responseBodyEndTime: Long = 0

    // 响应信息
    private var httpStatusCode: Int = -1
    /**
     * -1 means unknown; it is filled from the response's content length or, failing that, from the
     * bytes read from the body.
     */
    private var responseSize: Long = -1

    // 错误信息
    private var errorType: String? = null
    private var errorMessage: String? = null
    /**
     * All three stay null on a successful call.
     */
    private var exceptionStackTrace: String? = null

    // 连接信息
    private var resolvedIpAddress: String? = null
    /**
     * Set only when DNS runs for this call, so it stays null on a reused connection.
     */
    private var domainName: String? = null

    /**
     * Holds whatever recordRequestStart returned at callStart and is copied unchanged into the
     * record.
     */
    private var concurrentRequestCount = 0

    companion object {
        private const val TAG = "NetworkMonitorEventListener"

        /**
         * 创建EventListener工厂
         */
        @JvmStatic
        fun factory(): EventListener.Factory {
            // Runs once per call, so no field ever carries over between calls.
            return EventListener.Factory { call ->
                val request = call.request()
                // Made from the creation time in milliseconds and the request's hash code, for
                // example "1000_42".
                val requestId = System.currentTimeMillis().toString() + "_" + request.hashCode()
                val url = request.url.toString()
                val method = request.method

                NetworkMonitorEventListener(requestId, url, method)
            }
        }
    }

    override fun callStart(call: Call) {
        super.callStart(call)
        // Start of totalDuration; every stamp uses the wall clock, so the durations assume the
        // clock does not jump during the call.
        callStartTime = System.currentTimeMillis()
        
        // 记录请求开始
        concurrentRequestCount = NetworkMonitorManager.getInstance().recordRequestStart()
    }

    override fun dnsStart(call: Call, domainName: String) {
        super.dnsStart(call, domainName)
        dnsStartTime = System.currentTimeMillis()
        this.domainName = domainName
    }

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        super.dnsEnd(call, domainName, inetAddressList)
        dnsEndTime = System.currentTimeMillis()
        // Keeps only the first address, or null when the list is empty.
        resolvedIpAddress = inetAddressList.firstOrNull()?.hostAddress
    }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        super.connectStart(call, inetSocketAddress, proxy)
        connectStartTime = System.currentTimeMillis()
    }

    override fun secureConnectStart(call: Call) {
        super.secureConnectStart(call)
        secureConnectStartTime = System.currentTimeMillis()
    }

    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        super.secureConnectEnd(call, handshake)
        secureConnectEndTime = System.currentTimeMillis()
    }

    override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol)
        connectEndTime = System.currentTimeMillis()
    }

    override fun requestHeadersStart(call: Call) {
        super.requestHeadersStart(call)
        requestHeadersStartTime = System.currentTimeMillis()
    }

    override fun requestHeadersEnd(call: Call, request: Request) {
        super.requestHeadersEnd(call, request)
        requestHeadersEndTime = System.currentTimeMillis()
    }

    override fun requestBodyStart(call: Call) {
        super.requestBodyStart(call)
        requestBodyStartTime = System.currentTimeMillis()
    }

    override fun requestBodyEnd(call: Call, byteCount: Long) {
        super.requestBodyEnd(call, byteCount)
        requestBodyEndTime = System.currentTimeMillis()
    }

    override fun responseHeadersStart(call: Call) {
        super.responseHeadersStart(call)
        responseHeadersStartTime = System.currentTimeMillis()
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        super.responseHeadersEnd(call, response)
        responseHeadersEndTime = System.currentTimeMillis()
        httpStatusCode = response.code
        // A missing body or an unknown length both give -1, which lets responseBodyEnd fill in the
        // real byte count later.
        responseSize = response.body?.contentLength() ?: -1
    }

    override fun responseBodyStart(call: Call) {
        super.responseBodyStart(call)
        responseBodyStartTime = System.currentTimeMillis()
    }

    override fun responseBodyEnd(call: Call, byteCount: Long) {
        super.responseBodyEnd(call, byteCount)
        responseBodyEndTime = System.currentTimeMillis()
        // Overwrites only when the headers did not supply a length.
        if (responseSize < 0) {
            responseSize = byteCount
        }
    }

    override fun callEnd(call: Call) {
        // Both callEnd and callFailed call recordRequestEnd, pairing it with the
        // recordRequestStart call in callStart.
        super.callEnd(call)
        val totalEndTime = System.currentTimeMillis()
        
        // 记录请求结束
        NetworkMonitorManager.getInstance().recordRequestEnd()
        
        // Records a success with the error fields still null.
        createAndRecordDetailedRequest(totalEndTime, true)
    }

    override fun callFailed(call: Call, ioe: IOException) {
        super.callFailed(call, ioe)
        val totalEndTime = System.currentTimeMillis()
        
        // 记录请求结束
        NetworkMonitorManager.getInstance().recordRequestEnd()

        // 记录错误信息
        errorType = when (ioe) {
            is SocketTimeoutException -> "Timeout"
            is UnknownHostException -> "UnknownHost"
            is ConnectException -> "ConnectionFailed"
            else -> if (ioe.message?.contains("reset", ignoreCase = true) == true) {
                "ConnectionReset"
            } else {
                "IOException"
            }
        }
        // The exception is classed as Timeout, UnknownHost or ConnectionFailed by type, otherwise
        // by its message: "Connection reset by peer" gives ConnectionReset, and any other message
        // gives IOException.
        errorMessage = ioe.message
        exceptionStackTrace = ioe.stackTraceToString()

        // The log line shows the full URL with its query, unlike the stored record.
        L.e("请求失败: $url, 错误类型: $errorType, 错误信息: $errorMessage")
        createAndRecordDetailedRequest(totalEndTime, false)
    }

    /**
     * 创建并记录详细请求信息
     */
    private fun createAndRecordDetailedRequest(endTime: Long, isSuccess: Boolean) {
        // For example, a call started at 1000 and ended at 1350 gives 350.
        val totalDuration = endTime - callStartTime

        val networkMonitor = NetworkMonitorManager.getInstance()

        // 各阶段耗时，缺少时间点时为 -1
        val dnsTime = if (dnsStartTime > 0 && dnsEndTime > 0) dnsEndTime - dnsStartTime else -1L
        // The TLS handshake runs between connectStart and connectEnd, so this value includes
        // sslTime.
        val connectTime = if (connectStartTime > 0 && connectEndTime > 0) connectEndTime - connectStartTime else -1L
        val sslTime =
            if (secureConnectStartTime > 0 && secureConnectEndTime > 0) secureConnectEndTime - secureConnectStartTime else -1L
        // Measured from the start of the request headers to the end of the response headers, so it
        // also covers sending the request body, for example 1100 to 1250 gives 150.
        val serverProcessingTime =
            if (requestHeadersStartTime > 0 && responseHeadersEndTime > 0) responseHeadersEndTime - requestHeadersStartTime else -1L
        val responseTransferTime =
            if (responseBodyStartTime > 0 && responseBodyEndTime > 0) responseBodyEndTime - responseBodyStartTime else -1L

        // The stored URL is cut at the first "?", which drops the query string; a URL with no "?"
        // is kept as is.
        val detailedRequest = DetailedRequestRecord(
            url = url.split("?")[0], // 移除查询参数
            method = method,
            requestId = requestId,
            requestStartTime = callStartTime,
            requestEndTime = endTime,
            totalDuration = totalDuration,
            dnsLookupDuration = dnsTime,
            tcpConnectDuration = connectTime,
            sslHandshakeDuration = sslTime,
            ttfb = serverProcessingTime,
            downloadDuration = responseTransferTime,
            httpStatusCode = httpStatusCode,
            responseSize = responseSize,
            success = isSuccess,
            errorType = errorType,
            errorMessage = errorMessage,
            exceptionStackTrace = exceptionStackTrace,
            concurrentRequestCount = concurrentRequestCount
        )

        // 使用NetworkMonitorManager记录详细请求信息
        networkMonitor.recordDetailedRequest(detailedRequest)

        // 如果是慢请求，额外记录性能指标
        if (detailedRequest.isSlowRequest()) {
            // Local copies of the mutable fields let the null checks below smart-cast them.
            val domainName = domainName
            val ipAddress = resolvedIpAddress

            // Skips the metrics when no DNS ran for this call, since domainName is then null.
            if (domainName != null && ipAddress != null) {
                // 记录DNS和连接性能指标
                if (dnsTime > 0 || connectTime > 0) {
                    // Runs only if DNS or connect took more than 0 ms; missing or zero durations
                    // are sent as 0, so dns 40 and connect -1 are sent as 40 and 0.
                    networkMonitor.recordPerformanceMetrics(
                        domainName = domainName,
                        resolvedIp = ipAddress,
                        dnsLookupDuration = if (dnsTime > 0) dnsTime else 0L,
                        tcpConnectDuration = if (connectTime > 0) connectTime else 0L,
                        sslHandshakeDuration = if (sslTime > 0) sslTime else 0L
                    )
                }
            }
        }
    }
}
