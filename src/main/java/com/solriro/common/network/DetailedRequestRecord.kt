/*
 * Holds the timing, response, error and network data of one HTTP request and renders it as a
 * multi-line text report. Unmeasured numeric fields default to -1, and the rendering methods skip
 * or label those values instead of printing them. toDetailedString builds the full report from the
 * two time formatters, the metrics summary and optional error, network and concurrency sections.
 * All records share one date formatter kept in the companion object.
 */
package com.solriro.common.network

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * 详细请求记录
 * 包含完整的请求生命周期信息
 */
data class DetailedRequestRecord(
    val url: String,
    val method: String,
    val requestId: String = UUID.randomUUID().toString(),
    // 请求开始时间
    val requestStartTime: Long,
    // 请求结束时间
    val requestEndTime: Long,
    // 总耗时 (毫秒)
    val totalDuration: Long,
    // DNS解析时间 (毫秒)
    val dnsLookupDuration: Long = -1L,
    // TCP连接时间 (毫秒)
    val tcpConnectDuration: Long = -1L,
    // SSL握手时间 (毫秒)
    val sslHandshakeDuration: Long = -1L,
    // 首字节时间 (TTFB - Time To First Byte) (毫秒)
    val ttfb: Long = -1L,
    // 下载耗时 (毫秒)
    val downloadDuration: Long = -1L,
    // HTTP状态码
    val httpStatusCode: Int = -1,
    // 响应大小 (字节)
    val responseSize: Long = -1L,
    // 请求是否成功
    val success: Boolean,
    // 错误类型
    val errorType: String? = null,
    // 错误描述
    val errorMessage: String? = null,
    // 异常堆栈
    val exceptionStackTrace: String? = null,
    // 网络环境
    val networkType: String? = null,
    // 运营商
    val carrierName: String? = null,
    // 并发请求数
    val concurrentRequestCount: Int = 0
) {
    /**
     * 获取人类可读的开始时间
     */
    fun getFormattedStartTime(): String = dateFormat.format(Date(requestStartTime))

    /**
     * 获取人类可读的结束时间
     */
    fun getFormattedEndTime(): String = dateFormat.format(Date(requestEndTime))

    /**
     * 判断是否是慢请求 (>3秒)
     */
    fun isSlowRequest(threshold: Long = 3000L): Boolean = totalDuration > threshold

    /**
     * 判断是否是超时请求 (>10秒)
     */
    fun isTimeout(threshold: Long = 10000L): Boolean = totalDuration > threshold || errorType == "Timeout"

    /**
     * 获取性能指标汇总信息
     */
    fun getPerformanceMetricsString(): String = buildString {
        append("性能指标：\n")
        // A negative value (the -1 default) means the phase was not captured and its line is
        // omitted, while 0 counts as measured and prints as "0ms".
        if (dnsLookupDuration >= 0) append("  DNS解析: ${dnsLookupDuration}ms\n")
        if (tcpConnectDuration >= 0) append("  TCP建连: ${tcpConnectDuration}ms\n")
        if (sslHandshakeDuration >= 0) append("  SSL握手: ${sslHandshakeDuration}ms\n")
        if (ttfb >= 0) append("  首字节时间(TTFB): ${ttfb}ms\n")
        if (downloadDuration >= 0) append("  下载耗时: ${downloadDuration}ms\n")
        // Total duration has no default, so it is printed unconditionally.
        append("  总耗时: ${totalDuration}ms\n")
    }

    /**
     * 转换为详细的人类可读格式
     */
    fun toDetailedString(): String = buildString {
        append("========== 请求详情 ==========\n")
        append("请求ID: $requestId\n")
        append("URL: $url\n")
        append("方法: $method\n")
        append("开始时间: ${getFormattedStartTime()}\n")
        append("结束时间: ${getFormattedEndTime()}\n")
        append("总耗时: ${totalDuration}ms\n")
        append("\n")

        // The metrics text already ends in a newline, so the extra newline after it leaves a blank
        // line between sections.
        append(getPerformanceMetricsString())
        append("\n")

        append("响应信息：\n")
        // These use > 0, so a status or size of 0 shows as 未知 as well as the -1 default, unlike
        // the timing fields where 0 is printed.
        append("  状态码: ${if (httpStatusCode > 0) httpStatusCode else "未知"}\n")
        append("  响应大小: ${if (responseSize > 0) "${responseSize}字节" else "未知"}\n")
        append("  是否成功: ${if (success) "是" else "否"}\n")
        append("\n")

        // The section needs both a failure and a non-null errorType, so a failed record with only
        // errorMessage set prints no error section.
        if (!success && errorType != null) {
            append("错误信息：\n")
            append("  错误类型: $errorType\n")
            if (errorMessage != null) {
                append("  错误描述: $errorMessage\n")
            }
            if (exceptionStackTrace != null) {
                append("  异常堆栈:\n")
                // Each stack trace line is indented by four spaces, e.g. "a\nb" becomes "    a\n
                // b".
                append("    ${exceptionStackTrace.replace("\n", "\n    ")}\n")
            }
            append("\n")
        }

        // The header appears if either field is set, and each field line only if that field is
        // non-null.
        if (networkType != null || carrierName != null) {
            append("网络环境：\n")
            if (networkType != null) append("  网络类型: $networkType\n")
            if (carrierName != null) append("  运营商: $carrierName\n")
            append("\n")
        }

        // The default of 0 leaves this line out.
        if (concurrentRequestCount > 0) {
            append("并发请求数: $concurrentRequestCount\n")
        }

        append("============================\n")
    }

    companion object {
        /**
         * Epoch milliseconds are rendered with millisecond precision, using the default locale
         * read once when the class loads.
         */
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
    }
}
