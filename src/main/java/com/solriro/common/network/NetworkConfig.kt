/*
 * Holds six network-monitoring thresholds as an immutable data class, with a companion factory
 * that fills them from private defaults, a range check and a readable multi-line summary. The
 * constructor accepts any values; only isValid tells a caller whether a configuration is usable,
 * and nothing here calls it automatically.
 */
package com.solriro.common.network

/**
 * 网络监控配置类
 */
data class NetworkConfig(
    val recordRetentionTime: Long,    // 记录保留时间（秒）
    val analysisTimeWindow: Long,      // 分析时间窗口（秒）
    val slowRequestThreshold: Long,    // 慢请求阈值（秒）
    val minSlowRequestCount: Int,      // 最小慢请求数量
    val slowRequestRatioThreshold: Double, // 慢请求比例阈值（0.0-1.0）
    val minTotalRequestCount: Int      // 最小总请求数量
) {
    /**
     * Default values are private, so createDefault is the only way to obtain them from outside the
     * class.
     */
    companion object {
        // 默认配置常量
        private const val DEFAULT_RECORD_RETENTION = 600L        // 10分钟
        /**
         * The analysis window equals the retention time, so with defaults every retained record
         * can fall inside one window.
         */
        private const val DEFAULT_ANALYSIS_TIME_WINDOW = 600L     // 10分钟
        private const val DEFAULT_SLOW_REQUEST_THRESHOLD = 3L     // 3秒
        private const val DEFAULT_MIN_SLOW_COUNT = 10             // 最少10个慢请求
        private const val DEFAULT_SLOW_RATIO_THRESHOLD = 0.5      // 50%
        private const val DEFAULT_MIN_TOTAL_COUNT = 20            // 最少20个总请求

        /**
         * 创建默认配置实例
         */
        fun createDefault(): NetworkConfig {
            // Defaults pass isValid: all counts and durations are positive and the ratio 0.5 lies
            // within range.
            return NetworkConfig(
                recordRetentionTime = DEFAULT_RECORD_RETENTION,
                analysisTimeWindow = DEFAULT_ANALYSIS_TIME_WINDOW,
                slowRequestThreshold = DEFAULT_SLOW_REQUEST_THRESHOLD,
                minSlowRequestCount = DEFAULT_MIN_SLOW_COUNT,
                slowRequestRatioThreshold = DEFAULT_SLOW_RATIO_THRESHOLD,
                minTotalRequestCount = DEFAULT_MIN_TOTAL_COUNT
            )
        }
    }

    /**
     * 配置验证
     */
    fun isValid(): Boolean {
        // Counts and durations must be strictly positive, so zero fails. The ratio must lie in
        // (0.0, 1.0], so 1.0 passes while 0.0 fails.
        return recordRetentionTime > 0 &&
                analysisTimeWindow > 0 &&
                slowRequestThreshold > 0 &&
                minSlowRequestCount > 0 &&
                slowRequestRatioThreshold > 0.0 && slowRequestRatioThreshold <= 1.0 &&
                minTotalRequestCount > 0
    }

    /**
     * 获取配置摘要信息
     */
    fun getConfigSummary(): String {
        // The ratio is shown as a percentage with one decimal, e.g. 0.5 becomes 50.0%.
        // String.format uses the default locale, so the decimal separator can differ between
        // devices.
        return "网络监控配置摘要:\n" +
                "记录保留时间: ${recordRetentionTime}秒\n" +
                "分析时间窗口: ${analysisTimeWindow}秒\n" +
                "慢请求阈值: ${slowRequestThreshold}秒\n" +
                "最小慢请求数量: ${minSlowRequestCount}个\n" +
                "慢请求比例阈值: ${String.format("%.1f", slowRequestRatioThreshold * 100)}%\n" +
                "最小总请求数量: ${minTotalRequestCount}个"
    }
}
