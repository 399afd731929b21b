/*
 * Collects per-request timing records, connection metrics and a concurrency count in one
 * process-wide instance, and decides from a sliding time window whether enough requests are slow
 * to alert listeners. Callers call initialize and startMonitoring, then feed
 * recordDetailedRequest, recordPerformanceMetrics and the recordRequestStart/recordRequestEnd
 * pair. While monitoring is off, both record methods return at once, but the concurrency counter
 * keeps counting. Each detailed record goes into a list capped at MAX_RECORD_COUNT and into a
 * time-window list, and a slow record can start checkAndTriggerAlert, which analyses the window,
 * applies a cooldown and sends a report to every registered listener. Each list is locked on
 * itself, and the alert gate is locked on the instance.
 */
package com.solriro.common.network

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.solriro.zennelia.common.utils.L
import java.net.URL
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * 网络监控管理器
 * 专门负责管理网络监控的启动、停止和配置
 */
class NetworkMonitorManager private constructor() {

    /**
     * Holds the single instance and the fixed limits; thresholds that can change come from
     * networkConfig instead.
     */
    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first accesses still build exactly
         * one manager.
         */
        @JvmStatic
        val INSTANCE: NetworkMonitorManager by lazy { NetworkMonitorManager() }

        /**
         * Java-friendly accessor that returns the same lazily built INSTANCE.
         */
        @JvmStatic
        fun getInstance(): NetworkMonitorManager {
            // Touching INSTANCE here triggers construction on the first call only.
            return INSTANCE
        }

        // ===== 默认配置常量 =====

        // 默认慢请求阈值（毫秒）
        private const val FALLBACK_SLOW_REQUEST_THRESHOLD = 30000L

        // 默认检测触发条件
        private const val FALLBACK_MIN_SLOW_REQUEST_COUNT = 10     // 最少10次慢请求才触发检测
        private const val FALLBACK_MIN_TOTAL_REQUEST_COUNT = 20 // 总请求数需大于20才进行比例计算
        private const val FALLBACK_MIN_SLOW_REQUEST_RATIO = 0.5      // 默认50%慢请求比例阈值

        // 默认分析时间窗口（毫秒）
        private const val FALLBACK_ANALYSIS_TIME_WINDOW = 600_000L

        // 默认记录保留时间（毫秒）
        private const val FALLBACK_RECORD_RETENTION_TIME = 600_000L

        // 检查间隔和其他配置
        private const val CHECK_INTERVAL = 30_000L // 30秒
        /**
         * Upper bound for detailedRequestRecords; once a 101st record is added, the oldest is
         * removed, so the list always holds the newest 100 at most.
         */
        private const val MAX_RECORD_COUNT = 100
        private const val TAG = "NetworkMonitor"
    }

    /**
     * 网络分析结果数据类
     */
    data class NetworkAnalysisResult(
        val totalRequestCount: Int,        // 总请求数
        val slowRequestCount: Int,         // 慢请求数
        val slowRequestRatio: Double,      // 慢请求比例
        val avgSlowDuration: Double,       // 平均慢请求耗时
        val shouldTriggerAlert: Boolean,   // 是否应该触发告警
        val analysisTimeWindow: Long       // 分析时间窗口
    ) {
        /**
         * The ratio is stored as a fraction and printed as a percentage with one decimal, e.g.
         * 0.523 becomes 52.3%; String.format uses the default locale, so the decimal separator
         * follows the device locale.
         */
        override fun toString(): String {
            return "总请求数=$totalRequestCount, 慢请求数=$slowRequestCount, " +
                    "慢请求比例=${"%.1f".format(slowRequestRatio * 100)}%, " +
                    "平均慢请求耗时=${"%.1f".format(avgSlowDuration)}ms, " +
                    "是否触发告警=$shouldTriggerAlert"
        }
    }

    /**
     * 时间窗口请求记录
     */
    data class TimeWindowRequestRecord(
        val url: String,
        val timestamp: Long,
        val duration: Long,
        val success: Boolean,
        val isSlow: Boolean
    )

    /**
     * 网络性能指标摘要
     */
    data class PerformanceMetricsSummary(
        val domainName: String,
        val resolvedIp: String,
        val dnsLookupDuration: Long,
        val tcpConnectDuration: Long,
        val sslHandshakeDuration: Long,
        val timestamp: Long
    )

    // ================= 成员变量 =================

    private var isMonitoring = false
    /**
     * Read without a lock in recordDetailedRequest and cleared in checkAndTriggerAlert's finally
     * block outside the lock, so it is volatile to make those writes visible across threads.
     */
    @Volatile
    private var isProcessingAlert = false
    /**
     * Time of the last alert that passed analysis; starting at 0 means the first check is never
     * held back by the cooldown, since now minus 0 far exceeds 60000 ms.
     */
    private var lastAlertTime = 0L

    // 网络监控专用handler和scope
    private val handler = Handler(Looper.getMainLooper())
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    // 时间窗口内的请求记录
    private val timeWindowRequests = mutableListOf<TimeWindowRequestRecord>()

    // 网络信息收集器实例
    private var networkInfoCollector: NetworkInfoCollector? = null

    // 详细请求记录管理
    private val detailedRequestRecords = mutableListOf<DetailedRequestRecord>()

    // 网络性能指标记录
    private val performanceMetrics = mutableListOf<PerformanceMetricsSummary>()

    // 当前并发请求数（原子计数器，无需同步）
    private val concurrentRequestCounter = AtomicInteger(0)

    // 告警冷却机制 - 避免频繁弹窗
    private val alertCooldownTime = 60_000L // 60秒冷却时间

    // 监控开始时间
    private var lastResetTime = System.currentTimeMillis()

    // 监听器集合
    private val listeners = mutableListOf<NetworkMonitorListener>()

    // 网络配置管理
    private var networkConfig = NetworkConfig.createDefault() // 默认配置，可通过setNetworkConfig更新

    // App版本信息
    private var appVersion = "未知"


    /**
     * 网络监控事件监听器 - 用于处理检测到网络问题时的跳转
     */
    interface NetworkMonitorListener {
        /**
         * 检测到慢请求时的回调
         */
        fun onSlowRequestsDetected(count: Int, threshold: Int, report: String)

        /**
         * 检测到网络异常时的回调
         */
        fun onNetworkIssueDetected(url: String, duration: Long)
    }

    /**
     * 分析最近时间窗口内的请求情况
     * 返回详细的分析结果，包括是否应该触发告警
     */
    private fun analyzeRecentRequests(): NetworkAnalysisResult {
        // The window is measured back from the call time, not from the newest record, so a quiet
        // period shrinks the counts even without new data.
        val currentTime = System.currentTimeMillis()
        val timeWindowStart = currentTime - getAnalysisTimeWindow()

        // The whole analysis runs under the list's lock so recordDetailedRequest cannot add or
        // prune entries halfway through.
        synchronized(timeWindowRequests) {
            // Entries older than the analysis window can still sit in the list until the next
            // cleanup, so they are filtered here rather than relying on pruning.
            val recentRequests = timeWindowRequests.filter { it.timestamp >= timeWindowStart }
            val totalRequestCount = recentRequests.size

            // 统计慢请求数量
            val slowRequests = recentRequests.filter { it.isSlow }
            val slowRequestCount = slowRequests.size
            // An empty window gives a ratio of 0.0 instead of dividing by zero, which also keeps
            // the alert false.
            val slowRequestRatio = if (totalRequestCount > 0) slowRequestCount.toDouble() / totalRequestCount else 0.0

            // 计算平均慢请求耗时
            val avgSlowDuration = if (slowRequests.isNotEmpty()) {
                // Mean of slow durations only, in milliseconds; fast requests do not dilute it.
                slowRequests.map { it.duration }.average()
            } else {
                0.0
            }

            // 判断是否触发告警：慢请求数达到下限 && 慢请求占比超过阈值 && 总请求数超过下限
            val shouldTriggerAlert = slowRequestCount >= getMinSlowRequestCount() &&
                    slowRequestRatio > getSlowRequestRatioThreshold() &&
                    totalRequestCount > getMinTotalRequestCount()

            // The alert rule needs the slow count to be at least its minimum, and the ratio and
            // the total to be strictly above theirs; for example, with minimums of 10 slow and 20
            // total and a ratio of 0.5, a window of 25 requests with 13 slow (ratio 0.52) alerts,
            // but 20 requests with 12 slow does not, because 20 is not above 20.
            return NetworkAnalysisResult(
                totalRequestCount = totalRequestCount,
                slowRequestCount = slowRequestCount,
                slowRequestRatio = slowRequestRatio,
                avgSlowDuration = avgSlowDuration,
                shouldTriggerAlert = shouldTriggerAlert,
                analysisTimeWindow = getAnalysisTimeWindow()
            )
        }
    }
    /**
     * 添加监听器
     */
    fun addListener(listener: NetworkMonitorListener) {
        // Membership is checked and the listener added under one lock, so a listener is never
        // registered twice and the notify loops cannot see the list mid-change.
        synchronized(listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }
    }

    /**
     * 清除所有监听器
     */
    fun clearAllListeners() {
        // Clearing under the same lock as the notify loops means a notification in progress
        // finishes before the list empties.
        synchronized(listeners) {
            listeners.clear()
            L.i("已清除所有网络监控监听器")
        }
    }

    /**
     * 清理统计数据 - 用于重新开始监控或内存优化
     */
    fun clearStats() {
        // Each list is cleared under its own lock one after another, so a concurrent reader can
        // briefly see one list cleared and another not.
        try {
            synchronized(timeWindowRequests) {
                timeWindowRequests.clear()
            }
            synchronized(detailedRequestRecords) {
                detailedRequestRecords.clear()
            }
            synchronized(performanceMetrics) {
                performanceMetrics.clear()
            }
            // Resetting to 0 while requests are in flight means their later recordRequestEnd calls
            // push the count below zero.
            concurrentRequestCounter.set(0)
            // Clearing the alert flag and lastAlertTime also lifts any running cooldown, so the
            // next slow request can alert at once.
            isProcessingAlert = false
            lastAlertTime = 0L
            // This timestamp is what the full report prints as the monitoring start time.
            lastResetTime = System.currentTimeMillis()
            L.i("统计数据已清除")
        } catch (e: Exception) {
            L.e("清除统计数据失败: ${e.message}")
        }
    }

    /**
     * 销毁网络监控管理器
     */
    fun destroy() {
        // Monitoring is stopped first so no new records arrive while listeners and stats are being
        // cleared.
        try {
            stopMonitoring()
            clearAllListeners()
            clearStats()
            // Afterwards getEnvironmentInfo returns its not-initialized message until initialize
            // is called again on the same singleton.
            networkInfoCollector = null
            L.i("网络监控管理器已销毁")
        } catch (e: Exception) {
            L.e("销毁网络监控管理器失败: ${e.message}")
        }
    }

    /**
     * 获取当前并发请求数
     */
    fun getCurrentConcurrentRequestCount(): Int {
        // Reflects the balance of start and end calls; it has no lower bound and does not depend
        // on isMonitoring.
        return concurrentRequestCounter.get()
    }

    /**
     * 获取环境信息字符串
     */
    fun getEnvironmentInfo(): String {
        // Never throws: a missing collector and any exception are both turned into a readable
        // message string.
        return try {
            networkInfoCollector?.getEnvironmentInfoString(appVersion) ?: "网络信息收集器未初始化，请先调用initialize()方法"
        } catch (e: Exception) {
            L.e("获取环境信息失败: ${e.message}")
            "环境信息获取异常: ${e.message ?: "未知错误"}"
        }
    }

    /**
     * 获取失败请求记录
     */
    fun getFailedRequests(): List<DetailedRequestRecord> {
        // Filters the capped detailed list, so at most the last 100 requests are considered, and
        // returns a new list built under the lock.
        return synchronized(detailedRequestRecords) {
            detailedRequestRecords.filter { !it.success }
        }
    }

    /**
     * 获取完整诊断报告
     */
    fun getFullDiagnosticReport(): String {
        // Builds a multi-line text report: environment, connection metrics, slow requests in the
        // window, recent failures and counters, in that order.
        val sb = StringBuilder()

        // 环境信息
        sb.appendLine(getEnvironmentInfo())

        // 网络性能指标汇总（如果有）
        synchronized(performanceMetrics) {
            // The performanceMetrics lock is held during formatting so the list, its size and the
            // averages all describe the same snapshot.
            if (performanceMetrics.isNotEmpty()) {
                sb.appendLine("========== 网络性能指标摘要 ==========")
                sb.appendLine("最近记录数: ${performanceMetrics.size}")
                sb.appendLine("----------------------------------------")

                // 显示最近10条指标记录
                performanceMetrics.takeLast(10).forEach { record ->
                    sb.appendLine("域名: ${record.domainName}")
                    sb.appendLine("  解析IP: ${record.resolvedIp}")
                    sb.appendLine("  DNS解析耗时: ${record.dnsLookupDuration}ms")
                    sb.appendLine("  TCP连接耗时: ${record.tcpConnectDuration}ms")
                    sb.appendLine("  SSL握手耗时: ${record.sslHandshakeDuration}ms")
                    sb.appendLine("  记录时间: ${networkInfoCollector?.formatTimestamp(record.timestamp) ?: "未知"}")
                    sb.appendLine("----------------------------------------")
                }

                // 平均耗时统计
                val avgDns = performanceMetrics.map { it.dnsLookupDuration }.filter { it > 0 }.average()
                val avgTcp = performanceMetrics.map { it.tcpConnectDuration }.filter { it > 0 }.average()
                val avgSsl = performanceMetrics.map { it.sslHandshakeDuration }.filter { it > 0 }.average()

                sb.appendLine("平均性能指标：")
                // toLong truncates, so an average of 49.9 ms is shown as 49ms.
                if (!avgDns.isNaN()) sb.appendLine("  平均DNS解析耗时: ${avgDns.toLong()}ms")
                if (!avgTcp.isNaN()) sb.appendLine("  平均TCP连接耗时: ${avgTcp.toLong()}ms")
                if (!avgSsl.isNaN()) sb.appendLine("  平均SSL握手耗时: ${avgSsl.toLong()}ms")
                sb.appendLine("============================")
                sb.appendLine()
            }
        }

        // 添加详细的慢请求信息
        sb.append(getSlowRequestDetailsString())
        // getSlowRequestDetailsString returns a single line with no trailing newline when nothing
        // is slow, so this blank line separates it from the next section.
        sb.appendLine()

        // 失败请求记录（如果有）
        val failedRequests = getFailedRequests()
        // getFailedRequests keeps oldest-first order, so takeLast(5) shows the five most recent
        // failures.
        if (failedRequests.isNotEmpty()) {
            sb.appendLine("========== 失败请求记录 ==========")
            sb.appendLine("失败请求总数: ${failedRequests.size}")
            sb.appendLine("----------------------------------------")
            failedRequests.takeLast(5).forEach { record -> // 只显示最近5条失败记录
                sb.append(record.toDetailedString())
                sb.appendLine()
            }
        }

        // 统计信息
        sb.appendLine("========== 统计信息 ==========")
        sb.appendLine("监控开始时间: ${networkInfoCollector?.formatTimestamp(lastResetTime) ?: "未知"}")
        sb.appendLine("当前并发请求数: ${getCurrentConcurrentRequestCount()}")
        // getRecentRequestCount's default of 5 minutes matches this label, but only entries still
        // kept in the time-window list are counted.
        sb.appendLine("最近5分钟请求总数: ${getRecentRequestCount()}")
        sb.appendLine("详细记录总数: ${detailedRequestRecords.size}")
        sb.appendLine("建立连接记录数: ${performanceMetrics.size}")
        sb.appendLine("============================")

        return sb.toString()
    }

    /**
     * 生成简化的全量诊断信息字符串
     */
    fun getFullDiagnosticReportJson(): String {
        return try {
            val slowRequests = getSlowRequestDetails()
            val failedRequests = getFailedRequests()
            val recentRequestCount = getRecentRequestCount()

            // 限制慢请求数量，避免报告过大
            val maxSlowRequests = 50
            // The slow list is sorted newest first, so take(50) keeps the 50 most recent slow
            // requests, while the total below still reports the full count.
            val limitedSlowRequests = if (slowRequests.size > maxSlowRequests) {
                L.w("慢请求数量过多(${slowRequests.size})，限制为前${maxSlowRequests}条")
                slowRequests.take(maxSlowRequests)
            } else {
                slowRequests
            }

            // 使用简单字符串构建
            val reportBuilder = StringBuilder()

            // 基本信息（纯字符串格式，避免引号和换行符）
            reportBuilder.append("报告时间:${System.currentTimeMillis()}")
            reportBuilder.append(",环境信息:${simplifyJsonText(getEnvironmentInfo())}")
            reportBuilder.append(",慢请求总数:${slowRequests.size}")
            // The threshold is the configured seconds multiplied by 1000, so dividing by 1000
            // gives back the seconds value exactly, e.g. 30000 becomes 30.
            reportBuilder.append(",慢请求阈值:${getSlowRequestThreshold() / 1000}")

            // 慢请求详细信息（纯字符串格式）
            if (limitedSlowRequests.isNotEmpty()) {
                reportBuilder.append(",慢请求详情:[")
                limitedSlowRequests.forEachIndexed { index, request ->
                    if (index > 0) reportBuilder.append(",")
                    reportBuilder.append("接口:${simplifyJsonText(request.url)}")
                    reportBuilder.append(" 耗时:${request.duration}ms")
                    // Without an initialized collector the time shows as 未知 instead of a formatted
                    // timestamp.
                    reportBuilder.append(" 时间:${networkInfoCollector?.formatTimestamp(request.startTime) ?: "未知"}")
                }
                reportBuilder.append("]")
            }

            // 其他基本信息
            reportBuilder.append(",失败请求总数:${failedRequests.size}")
            reportBuilder.append(",当前并发请求数:${getCurrentConcurrentRequestCount()}")
            reportBuilder.append(",最近请求总数:${recentRequestCount}")
            reportBuilder.append(",详细记录总数:${detailedRequestRecords.size}")

            reportBuilder.toString()

        } catch (e: Exception) {
            L.e("生成诊断报告失败: ${e.message}")
            "报告生成异常: ${e.message ?: "未知错误"}"
        }
    }

    /**
     * 获取最近的详细记录
     */
    fun getRecentDetailedRecords(count: Int = 10): List<DetailedRequestRecord> {
        // The lock covers both the size check and the copy, so the result is a consistent list of
        // the newest records, oldest first.
        return synchronized(detailedRequestRecords) {
            val totalSize = detailedRequestRecords.size
            // A count of zero on a non-empty list yields subList(size, size), an empty list.
            if (totalSize <= count) {
                detailedRequestRecords.toList()
            } else {
                // subList is only a view, so it is copied with toList before the lock is released.
                detailedRequestRecords.subList(totalSize - count, totalSize).toList()
            }
        }
    }

    /**
     * 获取最近请求数量
     */
    fun getRecentRequestCount(minutes: Long = 5): Int {
        // Minutes become milliseconds, e.g. 5 gives 300000 ms before the cutoff.
        val cutoffTime = System.currentTimeMillis() - (minutes * 60 * 1000)
        return synchronized(timeWindowRequests) {
            timeWindowRequests.count { it.timestamp >= cutoffTime }
        }
    }

    /**
     * 慢请求信息
     */
    data class SlowRequestInfo(
        val url: String,
        val duration: Long,
        val startTime: Long
    )

    /**
     * 获取慢请求统计详情（用于导出）
     * 取分析时间窗口内的慢请求，按时间倒序排列
     */
    fun getSlowRequestDetails(): List<SlowRequestInfo> {
        // 获取所有请求记录的副本，避免长时间锁定
        val allRequests = synchronized(timeWindowRequests) {
            // The list is copied under the lock and the filtering and sorting run on the copy, so
            // recordDetailedRequest is not blocked by the sort.
            timeWindowRequests.toList()
        }

        /**
         * The analysis window, not the retention time, limits the result, so it matches the slow
         * count used for alerting.
         */
        val currentTime = System.currentTimeMillis()
        val timeWindowStart = currentTime - getAnalysisTimeWindow()

        /**
         * Any exception during filtering or mapping yields an empty list, which callers treat the
         * same as no slow requests.
         */
        return try {
            allRequests
                .filter { record -> record.timestamp >= timeWindowStart && record.isSlow } // 只获取时间窗口内的慢请求
                // 按时间戳降序排列（最新的在前面）
                .sortedByDescending { it.timestamp }
                .map {
                    SlowRequestInfo(
                        url = it.url,
                        duration = it.duration,
                        startTime = it.timestamp
                    )
                }
        } catch (e: Exception) {
            L.e("获取慢请求详情失败: ${e.message}")
            emptyList()
        }
    }

    /**
     * 获取格式化的慢请求详情字符串（用于日志和报告）
     */
    fun getSlowRequestDetailsString(): String {
        // The list comes back newest first, so the numbering starts at the latest slow request.
        val slowRequests = getSlowRequestDetails()
        if (slowRequests.isEmpty()) {
            return "暂无慢请求记录"
        }

        val sb = StringBuilder()
        sb.appendLine("慢请求统计详情（按时间倒序）：")
        sb.appendLine("----------------------------------------")

        slowRequests.forEachIndexed { index, request ->
            sb.appendLine("${index + 1}. 接口: ${request.url}")
            sb.appendLine("   耗时: ${request.duration}ms")
            sb.appendLine("   开始时间: ${networkInfoCollector?.formatTimestamp(request.startTime) ?: "未知"}")
            sb.appendLine("----------------------------------------")
        }

        // Counted after the loop, so this may include requests recorded while the string was being
        // built.
        val recentRequestCount = getRecentRequestCount()
        sb.appendLine("总慢请求数: ${slowRequests.size}")
        sb.appendLine("最近请求总数: $recentRequestCount")
        sb.appendLine("慢请求阈值: ${getSlowRequestThreshold()}ms")
        sb.appendLine("统计时间窗口: ${getAnalysisTimeWindow() / 1000}秒")

        return sb.toString()
    }

    /**
     * 获取慢请求统计信息（用于诊断信息）
     */
    fun getSlowRequestStats(): Map<String, Int> {
        // Runs the same window analysis as the alert check, so the count matches what alerting
        // would see at this moment.
        val analysis = analyzeRecentRequests()
        return if (analysis.slowRequestCount > 0) {
            mapOf("总慢请求" to analysis.slowRequestCount)
        } else {
            emptyMap()
        }
    }

    /**
     * 获取慢请求列表
     */
    fun getSlowRequests(threshold: Long = getSlowRequestThreshold()): List<DetailedRequestRecord> {
        // Judges each detailed record against the given threshold, so callers can pass a stricter
        // or looser limit than the configured one; the list is capped at 100 records.
        return synchronized(detailedRequestRecords) {
            detailedRequestRecords.filter { it.isSlowRequest(threshold) }
        }
    }

    /**
     * 初始化网络监控管理器
     */
    fun initialize(context: Context, appVersion: String) {
        // The application context is passed to NetworkInfoCollector, so the collector holds no
        // Activity; until this runs, timestamps in reports print as 未知.
        this.appVersion = appVersion
        this.networkInfoCollector = NetworkInfoCollector(context.applicationContext)
        L.i("网络监控管理器初始化完成，App版本: $appVersion")
    }

    /**
     * 记录详细请求信息
     */
    fun recordDetailedRequest(record: DetailedRequestRecord) {
        // The isMonitoring check is the only gate for detailed records; stopping does not clear
        // what was already stored.
        if (!isMonitoring) {
            return
        }

        try {
            // 保存到详细记录表
            synchronized(detailedRequestRecords) {
                // Appending then dropping index 0 keeps the list at MAX_RECORD_COUNT entries in
                // arrival order.
                detailedRequestRecords.add(record)
                if (detailedRequestRecords.size > MAX_RECORD_COUNT) {
                    detailedRequestRecords.removeAt(0)
                }
            }

            // Slowness is decided once, with the threshold current at arrival, and stored in the
            // window record, so later config changes do not reclassify stored entries.
            val isSlow = record.isSlowRequest(getSlowRequestThreshold())

            // 同时保存到时间窗口记录表（用于网络诊断）
            synchronized(timeWindowRequests) {
                // Window records carry the request start time, so both the window cutoff and
                // retention are measured from when a request began.
                timeWindowRequests.add(
                    TimeWindowRequestRecord(
                        url = record.url,
                        timestamp = record.requestStartTime,
                        duration = record.totalDuration,
                        success = record.success,
                        isSlow = isSlow
                    )
                )

                // 清理过期的时间窗口记录
                cleanupOldTimeWindowRequests()
            }

            // 检查是否需要触发网络诊断告警
            if (isSlow && !isProcessingAlert) {
                // The flag check here skips the call cheaply; checkAndTriggerAlert checks again
                // under its lock, because another thread may set the flag in between.
                checkAndTriggerAlert()
            }

            // 记录异常请求（控制日志量）
            if (isSlow || !record.success) {
                // Only slow or failed requests are logged, to keep log volume down.
                L.w("异常请求记录:\n${record.toDetailedString()}")
            }

        } catch (e: Exception) {
            // Failures are logged and swallowed so recording never throws into the caller's
            // network path.
            L.e("记录请求信息失败: ${e.message}")
        }
    }

    /**
     * 记录网络性能指标
     */
    fun recordPerformanceMetrics(
        domainName: String, resolvedIp: String,
        dnsLookupDuration: Long, tcpConnectDuration: Long, sslHandshakeDuration: Long
    ) {
        // Metrics are dropped while monitoring is off, like detailed records.
        if (!isMonitoring) {
            return
        }

        // The timestamp is taken at recording time, not from the connection itself.
        synchronized(performanceMetrics) {
            val summary = PerformanceMetricsSummary(
                domainName = domainName,
                resolvedIp = resolvedIp,
                dnsLookupDuration = dnsLookupDuration,
                tcpConnectDuration = tcpConnectDuration,
                sslHandshakeDuration = sslHandshakeDuration,
                timestamp = System.currentTimeMillis()
            )

            // 保存到指标记录表，最多保留50条
            performanceMetrics.add(summary)
            // Keeps the newest 50 entries; the report shows the last 10 but averages over all of
            // them.
            if (performanceMetrics.size > 50) {
                performanceMetrics.removeAt(0)
            }
        }
    }

    /**
     * 记录请求结束事件（减少并发计数）
     */
    fun recordRequestEnd() {
        // Must be paired with recordRequestStart; an unmatched end call lowers the count below its
        // true value.
        concurrentRequestCounter.decrementAndGet()
    }

    /**
     * 记录请求开始事件（增加并发计数）
     */
    fun recordRequestStart(): Int {
        // Returns the new count after incrementing, so the caller sees how many requests are now
        // in flight including its own.
        return concurrentRequestCounter.incrementAndGet()
    }

    /**
     * 移除监听器
     */
    fun removeListener(listener: NetworkMonitorListener) {
        synchronized(listeners) {
            // Removing a listener that was never added has no effect.
            listeners.remove(listener)
        }
    }

    /**
     * 设置网络配置
     */
    fun setNetworkConfig(config: NetworkConfig?) {
        // Passing null restores the default config rather than keeping the old one; later
        // threshold reads see the new values at once.
        networkConfig = config ?: NetworkConfig.createDefault()
        L.i("网络配置已更新")
        L.d(networkConfig.getConfigSummary())
    }

    /**
     * 检查是否应该显示网络检测弹窗
     * 基于分析时间窗口内的请求分析
     */
    fun shouldShowNetworkTestPage(): Boolean {
        // Does not check or set the cooldown or the processing flag; it only reports whether the
        // thresholds are met now.
        val analysisResult = analyzeRecentRequests()
        
        L.d("网络检测检查 - $analysisResult")
        
        return analysisResult.shouldTriggerAlert
    }

    /**
     * 启动网络监控
     */
    fun startMonitoring() {
        // Calling it again while already monitoring does nothing.
        if (isMonitoring) {
            return
        }

        isMonitoring = true

        L.i("网络监控已启动")
    }

    /**
     * 停止网络监控
     */
    fun stopMonitoring() {
        // Unlike startMonitoring it is not guarded, so repeated calls just log again.
        isMonitoring = false
        L.i("网络监控已停止")
    }

    /**
     * 获取动态慢请求阈值（毫秒）
     */
    private fun getSlowRequestThreshold(): Long {
        // The config holds seconds; for example 30 becomes 30000 ms.
        return networkConfig.slowRequestThreshold * 1000
    }

    /**
     * 获取动态最少慢请求次数
     */
    private fun getMinSlowRequestCount(): Int {
        return networkConfig.minSlowRequestCount
    }

    /**
     * 获取动态最少总请求次数
     */
    private fun getMinTotalRequestCount(): Int {
        return networkConfig.minTotalRequestCount
    }

    /**
     * 获取动态慢请求比例阈值
     */
    private fun getSlowRequestRatioThreshold(): Double {
        return networkConfig.slowRequestRatioThreshold
    }

    /**
     * 获取动态分析时间窗口（毫秒）
     */
    private fun getAnalysisTimeWindow(): Long {
        // Seconds in config, milliseconds here, e.g. 600 becomes 600000 ms.
        return networkConfig.analysisTimeWindow * 1000
    }

    /**
     * 获取动态记录保留时间（毫秒）
     */
    private fun getRecordRetentionTime(): Long {
        // Used only by cleanup; if it is shorter than the analysis window, entries are pruned
        // before the window analysis can count them.
        return networkConfig.recordRetentionTime * 1000
    }

    /**
     * 检查并触发告警
     */
    private fun checkAndTriggerAlert() {
        // 防止重复检查，使用同步锁
        synchronized(this) {
            // Inside the lock, the flag test and the set below are one step, so only one thread at
            // a time can run the analysis.
            if (isProcessingAlert) {
                L.d("已有告警检测在进行中，跳过本次检测")
                return
            }

            // 检查冷却时间
            val currentTime = System.currentTimeMillis()
            // Cooldown example: last alert at 100000 ms and now 130000 ms gives 30000 ms, less
            // than 60000, so the check is skipped.
            if (currentTime - lastAlertTime < alertCooldownTime) {
                L.d("告警冷却中，跳过检查（距离上次告警 ${currentTime - lastAlertTime}ms）")
                return
            }

            // The lock is released before the analysis so report building and listener calls do
            // not hold the instance monitor.
            isProcessingAlert = true
        }

        // The finally block clears the flag whether or not the analysis alerts or throws, so a
        // failure cannot block later checks.
        try {
            // 使用分析方法进行检测
            val analysisResult = analyzeRecentRequests()

            // Only a positive result below updates lastAlertTime, so a check that does not alert
            // starts no cooldown.
            L.d("慢请求触发网络分析: $analysisResult")

            if (analysisResult.shouldTriggerAlert) {
                // 更新最后告警时间
                lastAlertTime = System.currentTimeMillis()

                L.w("触发网络问题告警！")

                // 生成完整诊断报告
                val fullReport = getFullDiagnosticReport()
                // The multi-line report is only logged; listeners receive the single-line version
                // built by getFullDiagnosticReportJson.
                L.i("完整诊断报告:\n$fullReport")

                // 通知监听器（传递完整的诊断报告）
                notifySlowRequestsDetected(
                    analysisResult.slowRequestCount,
                    getMinSlowRequestCount(),
                    getFullDiagnosticReportJson()
                )

                // 同时通知网络问题事件
                notifyNetworkIssueDetected("网络整体性能", analysisResult.avgSlowDuration.toLong())
            } else {
                // The flag is still cleared in finally, so the next slow request can check again
                // straight away.
                L.d("未满足告警条件，不触发弹窗")
            }
        } finally {
            // Cleared outside the lock; the field is volatile, so the unlocked read in
            // recordDetailedRequest sees it.
            isProcessingAlert = false
        }
    }

    /**
     * 清理过期的请求记录（调用方需持有timeWindowRequests锁）
     */
    private fun cleanupOldTimeWindowRequests() {
        // Called only while the caller holds the timeWindowRequests lock; exceptions are logged
        // here so recording continues.
        try {
            val recordRetentionTime = getRecordRetentionTime()
            val cutoffTime = System.currentTimeMillis() - recordRetentionTime
            val initialSize = timeWindowRequests.size
            // removeAll drops every entry whose start time is older than the retention cutoff,
            // e.g. with 600000 ms retention, anything that started more than ten minutes ago.
            timeWindowRequests.removeAll { it.timestamp < cutoffTime }
            val finalSize = timeWindowRequests.size
            if (initialSize != finalSize) {
                L.d("清理旧请求记录: ${initialSize - finalSize} 条，剩余: $finalSize 条")
            }
        } catch (e: Exception) {
            L.e("清理旧请求记录失败: ${e.message}")
        }
    }

    /**
     * 通知监听器检测到慢请求
     */
    private fun notifySlowRequestsDetected(slowCount: Int, threshold: Int, report: String) {
        // Listeners are called on the thread that recorded the slow request, while the listeners
        // lock is held.
        synchronized(listeners) {
            listeners.forEach { listener ->
                listener.onSlowRequestsDetected(slowCount, threshold, report)
            }
        }
    }

    /**
     * Sends the same URL and duration to every registered listener; the caller passes a
     * descriptive label and the average slow duration in place of a single URL and duration.
     */
    private fun notifyNetworkIssueDetected(errorUrl: String, errorDuration: Long) {
        synchronized(listeners) {
            listeners.forEach { listener ->
                listener.onNetworkIssueDetected(errorUrl, errorDuration)
            }
        }
    }

    /**
     * 从完整URL中提取不带参数的URL（路径部分）
     * @param fullUrl 完整URL，如 "https://api.example.com/users?id=123"
     * @return 不带参数的URL，如 "https://api.example.com/users"
     */
    private fun extractUrlWithoutParams(fullUrl: String): String {
        return try {
            // 使用Java的URL类解析
            val urlObj = URL(fullUrl)
            val protocol = urlObj.protocol  // 协议：https
            val host = urlObj.host         // 主机：api.example.com
            val path = urlObj.path         // 路径：/users

            // 路径为空时使用根路径
            val truncatedPath = if (path.isEmpty()) "/" else path
            "$protocol://$host$truncatedPath"
        } catch (e: Exception) {
            // 如果解析失败，简单处理：移除查询参数部分
            fullUrl.split("?")[0]
        }
    }

    /**
     * 从完整URL中提取域名/主机部分
     * @param fullUrl 完整URL，如 "https://api.example.com/path?id=123"
     * @return 域名/主机部分，如 "https://api.example.com"
     */
    private fun extractDomain(fullUrl: String): String {
        return try {
            // 使用Java的URL类解析
            val urlObj = URL(fullUrl)
            val protocol = urlObj.protocol  // 协议：https
            val host = urlObj.host         // 主机：api.example.com
            "$protocol://$host"
        } catch (e: Exception) {
            // 如果解析失败，简单处理：取第一个路径分隔符之前的部分
            fullUrl.split("/")[0]
        }
    }

    /**
     * 简化JSON文本，避免特殊字符
     * @param text 原文本
     * @return 简化后的文本
     */
    private fun simplifyJsonText(text: String): String {
        // Flattens text to one line and strips quote and equals characters, e.g. a=b followed by a
        // newline and c becomes ab c.
        return text
            .replace("\n", " ")      // 替换换行
            .replace("\r", " ")      // 替换回车
            .replace("\t", " ")      // 替换制表符
            .replace("\"", "")       // 移除引号
            .replace("'", "")        // 移除单引号
            .replace("=", "")        // 移除等号
            .trim()                  // 去除首尾空格
    }
}
