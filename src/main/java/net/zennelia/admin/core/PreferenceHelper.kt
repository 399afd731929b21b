/*
 * Wraps the common preference store with typed getters and setters for the network delay test
 * switch, the delay duration and the delay percentage, plus a once-per-day ignore flag. The ignore
 * flag stores today's yyyy-MM-dd string, so isNetworkTestIgnoredToday turns false by itself once
 * the date changes, with no reset call needed.
 */
package net.zennelia.admin.core

import com.solriro.zennelia.common.utils.DateUtils

import java.util.Date

import kotlin.jvm.JvmStatic

import net.zennelia.admin.base.preference.PreferenceManager

object PreferenceHelper {

    @JvmStatic
    fun setNetworkDelayTestEnabled(enabled: Boolean) {
        PreferenceManager.getCommonPreference().save("any_network_delay_test_enabled", enabled)
    }

    @JvmStatic
    fun getNetworkDelayTestEnabled(): Boolean {
        // Reading it as Boolean assumes the stored value was written by the matching setter with the same type.
        return PreferenceManager.getCommonPreference().get("any_network_delay_test_enabled", false)
    }

    @JvmStatic
    fun setNetworkDelayDuration(duration: Int) {
        PreferenceManager.getCommonPreference().save("any_network_delay_duration", duration)
    }

    @JvmStatic
    fun getNetworkDelayDuration(): Int {
        // Returns 3610 when no duration has been saved.
        return PreferenceManager.getCommonPreference().get("any_network_delay_duration", 3610)
    }

    @JvmStatic
    fun setNetworkDelayPercentage(percentage: Int) {
        PreferenceManager.getCommonPreference().save("any_network_delay_percentage", percentage)
    }

    @JvmStatic
    fun getNetworkDelayPercentage(): Int {
        // Returns 100 when no percentage has been saved.
        return PreferenceManager.getCommonPreference().get("any_network_delay_percentage", 100)
    }

    @JvmStatic
    fun isNetworkTestIgnoredToday(): Boolean {
        val network_test_ignore_date: String = PreferenceManager.getCommonPreference().get("any_network_test_ignore_date", "")
        val date = todayDateString
        // Equal only when setNetworkTestIgnoreToday ran earlier on the same calendar date with the
        // same format.
        return date == network_test_ignore_date
    }

    @JvmStatic
    fun setNetworkTestIgnoreToday() {
        PreferenceManager.getCommonPreference().save("any_network_test_ignore_date", todayDateString)
    }

    /**
     * 获取今天日期
     *
     * @return 例如：2019-09-05
     */
    @JvmStatic
    private val todayDateString: String get() = DateUtils.formatDateByFormat(Date(), "yyyy-MM-dd")
}
