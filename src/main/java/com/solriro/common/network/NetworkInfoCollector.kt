/*
 * Gathers a snapshot of the device and its current network from Android system services and
 * renders it as a bordered text block. getEnvironmentInfoString drives the flow by calling
 * getDeviceInfo, which reads only Build fields plus the caller's app version, and
 * getNetworkConnectionInfo. That second method asks ConnectivityManager for the active network's
 * capabilities and TelephonyManager for carrier fields, passing cellular generation lookup to
 * getCellularNetworkType. Each call queries the services afresh; the only shared state is the
 * context and a companion date formatter used by formatTimestamp.
 */
package com.solriro.common.network

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import com.solriro.zennelia.common.utils.L
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NetworkInfoCollector(private val context: Context) {

    /**
     * One formatter is created with the device's default locale when the class loads, and every
     * instance shares it.
     */
    companion object {
        private const val TAG = "NetworkInfoCollector"

        // 日期格式化工具
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
    }

    /**
     * 设备信息数据类
     */
    data class DeviceInfo(
        val deviceModel: String,     // 设备型号
        val osVersion: String,       // 操作系统版本
        val appVersion: String,      // App版本
        val manufacturer: String     // 制造商
    )

    /**
     * 网络连接信息数据类
     */
    data class NetworkConnectionInfo(
        val networkType: String,     // WiFi、2G、3G、4G、5G、移动网络、以太网、其他、无网络
        val isConnected: Boolean,    // 是否已连接
        val carrierName: String,     // 运营商名称
        val carrierCountry: String,  // 运营商国家代码
        val networkOperator: String  // 网络运营商代码
    )


    /**
     * 格式化时间戳为可读格式
     */
    fun formatTimestamp(timestamp: Long): String {
        /**
         * The input is epoch milliseconds, as Date expects; the output is rendered in the device's
         * time zone.
         */
        return dateFormat.format(Date(timestamp))
    }

    /**
     * 获取设备信息
     */
    fun getDeviceInfo(appVersion: String): DeviceInfo {
        // The model string is prefixed with the manufacturer, so the manufacturer appears both
        // here and in its own field.
        val deviceModel = "${Build.MANUFACTURER} ${Build.MODEL}"
        // For example, release 13 on SDK 33 gives "Android 13 (API 33)".
        val osVersion = "Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})"

        return DeviceInfo(
            deviceModel = deviceModel,
            osVersion = osVersion,
            appVersion = appVersion,
            manufacturer = Build.MANUFACTURER
        )
    }

    /**
     * 获取网络连接信息
     */
    fun getNetworkConnectionInfo(): NetworkConnectionInfo {
        // The as? casts yield null instead of throwing, and every later step falls back to a
        // default in that case.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager

        val activeNetwork = connectivityManager?.activeNetwork
        // When the manager is null the chain gives null capabilities, leaving the result
        // disconnected with type 无网络.
        val capabilities = connectivityManager?.getNetworkCapabilities(activeNetwork)

        var isConnected = false
        var networkType = "无网络"

        if (capabilities != null) {
            // Connected means only that capabilities were returned for the active network; actual
            // reachability is not tested.
            isConnected = true
            // Branch order settles mixed transports: a network reporting both Wi-Fi and cellular
            // is labelled WiFi.
            networkType = when {
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WiFi"
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                    // 获取详细的蜂窝网络类型
                    getCellularNetworkType(telephonyManager)
                }
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "以太网"
                else -> "其他"
            }
        }

        // The 未知 fallback applies only when telephonyManager is null; otherwise whatever the
        // getter returns is kept unchanged.
        val carrierName = telephonyManager?.networkOperatorName ?: "未知"
        // The country ISO code is uppercased, e.g. cn becomes CN.
        val carrierCountry = telephonyManager?.networkCountryIso?.uppercase() ?: "未知"
        val networkOperator = telephonyManager?.networkOperator ?: "未知"

        return NetworkConnectionInfo(
            networkType = networkType,
            isConnected = isConnected,
            carrierName = carrierName,
            carrierCountry = carrierCountry,
            networkOperator = networkOperator
        )
    }

    /**
     * 获取环境信息字符串
     */
    fun getEnvironmentInfoString(appVersion: String): String {
        // Both snapshots are taken fresh on every call, so repeated calls reflect any network
        // change in between.
        val deviceInfo = getDeviceInfo(appVersion);
        val networkInfo = getNetworkConnectionInfo();
        val sb = StringBuilder()
        sb.append("========== 基础环境信息 ==========\n")
        sb.append("设备型号: ${deviceInfo.deviceModel}\n")
        sb.append("操作系统: ${deviceInfo.osVersion}\n")
        sb.append("App版本: ${deviceInfo.appVersion}\n")
        sb.append("制造商: ${deviceInfo.manufacturer}\n")
        sb.append("\n")
        sb.append("网络类型: ${networkInfo.networkType}\n")
        // The boolean is mapped to 已连接 or 未连接 for display.
        sb.append("连接状态: ${if (networkInfo.isConnected) "已连接" else "未连接"}\n")
        sb.append("运营商: ${networkInfo.carrierName}\n")
        sb.append("运营商国家: ${networkInfo.carrierCountry}\n")
        sb.append("网络运营商代码: ${networkInfo.networkOperator}\n")
        sb.append("================================\n")
        return sb.toString()
    }

    /**
     * 获取详细的蜂窝网络类型
     */
    @SuppressLint("MissingPermission")
    private fun getCellularNetworkType(telephonyManager: TelephonyManager?): String {
        // Without a manager the generation cannot be read, so the generic mobile label is
        // returned.
        if (telephonyManager == null) return "移动网络"

        try {
            // Reading dataNetworkType needs phone-state permission, hence the lint suppression. If
            // it is denied, the resulting exception is handled by the catch below.
            val networkType = telephonyManager.dataNetworkType

            // Any code not listed, including unknown or newer types, falls through to the generic
            // mobile label.
            return when (networkType) {
                // 2G网络类型
                TelephonyManager.NETWORK_TYPE_GPRS,           // 1
                TelephonyManager.NETWORK_TYPE_EDGE,           // 2
                TelephonyManager.NETWORK_TYPE_CDMA,           // 4
                TelephonyManager.NETWORK_TYPE_1xRTT,          // 7
                TelephonyManager.NETWORK_TYPE_IDEN -> "2G"    // 11

                // 3G网络类型
                TelephonyManager.NETWORK_TYPE_UMTS,           // 3
                TelephonyManager.NETWORK_TYPE_EVDO_0,         // 5
                TelephonyManager.NETWORK_TYPE_EVDO_A,         // 6
                TelephonyManager.NETWORK_TYPE_HSDPA,          // 8
                TelephonyManager.NETWORK_TYPE_HSUPA,          // 9
                TelephonyManager.NETWORK_TYPE_HSPA,           // 10
                TelephonyManager.NETWORK_TYPE_EVDO_B,         // 12
                TelephonyManager.NETWORK_TYPE_EHRPD,          // 14
                TelephonyManager.NETWORK_TYPE_HSPAP -> "3G"   // 15

                // 4G网络类型
                TelephonyManager.NETWORK_TYPE_LTE -> "4G"     // 13

                // 5G网络类型
                TelephonyManager.NETWORK_TYPE_NR -> "5G"      // 20

                else -> "移动网络"
            }
        } catch (e: Exception) {
            // The failure is logged through L and the generic label is returned, so callers never
            // receive the exception.
            L.e("获取网络类型失败: ${e.message}")
            return "移动网络"
        }
    }
}
