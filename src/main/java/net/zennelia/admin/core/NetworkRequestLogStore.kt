/*
 * Keeps an in-memory, newest-first list of at most 50 request URLs and sends a copy to listeners
 * on the main thread after each change. recordRequest does nothing unless PreferenceManager's
 * network-log switch is on. Otherwise it strips any key query parameter, prepends a stamped item
 * and trims the tail. The list and listener set are touched only under the object's monitor, and
 * callbacks receive copies rather than the live list.
 */
package net.zennelia.admin.core

import android.os.Handler
import android.os.Looper

import com.solriro.zennelia.common.utils.DateUtils

import java.util.ArrayList
import java.util.LinkedHashSet
import java.util.concurrent.atomic.AtomicLong

import kotlin.jvm.JvmStatic

import net.zennelia.admin.base.preference.PreferenceManager

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

object NetworkRequestLogStore {
    private const val MAX_LOG_COUNT = 50

    /**
     * The first recorded item gets id 1, and ids keep rising across clear().
     */
    private val idGenerator = AtomicLong(0L)
    private val mainHandler = Handler(Looper.getMainLooper())
    private val logs = ArrayList<NetworkRequestLogItem>()
    /**
     * Because this is a set, adding the same listener twice keeps one entry, and callbacks follow
     * registration order.
     */
    private val listeners = LinkedHashSet<OnLogsChangedListener>()

    @JvmStatic
    fun addListener(listener: OnLogsChangedListener) {
        synchronized(this) {
            listeners += listener
        }
        // The new listener gets the list as it stands when this post runs on the main thread, not
        // when it registered.
        mainHandler.post {
            listener.onLogsChanged(getLogs())
        }
    }

    @JvmStatic
    fun clear() {
        synchronized(this) {
            logs.clear()
        }
        notifyListeners()
    }

    @JvmStatic
    fun getLogs(): List<NetworkRequestLogItem> {
        synchronized(this) {
            return logs.toList()
        }
    }

    /**
     * 应用内日志只展示去掉 key 参数后的请求 URL。
     */
    private fun getRequestUrlForInAppLog(originalRequestUrl: String): String {
        val httpUrl = originalRequestUrl.toHttpUrlOrNull() ?: return originalRequestUrl
        if (httpUrl.querySize == 0) {
            return originalRequestUrl
        }
        if (httpUrl.queryParameter("key") == null) {
            return originalRequestUrl
        }
        val builder = httpUrl.newBuilder()
        builder.query(null)
        for (i in 0 until httpUrl.querySize) {
            val name = httpUrl.queryParameterName(i)
            if (name != "key") {
                builder.addQueryParameter(name, httpUrl.queryParameterValue(i))
            }
        }
        return builder.build().toString()
    }

    private fun notifyListeners() {
        val listenersSnapshot: List<OnLogsChangedListener>
        synchronized(this) {
            listenersSnapshot = listeners.toList()
        }
        // Both snapshots are taken on the caller's thread, and any later change posts its own
        // notification.
        val logsSnapshot = getLogs()
        mainHandler.post {
            listenersSnapshot.forEach { listener ->
                listener.onLogsChanged(logsSnapshot)
            }
        }
    }

    @JvmStatic
    fun recordRequest(requestUrl: String?) {
        if (!PreferenceManager.isDebugQuickSwitchNetworkLogEnabled(false)) {
            return
        }

        if (requestUrl.isNullOrBlank()) {
            return
        }

        val stored = getRequestUrlForInAppLog(requestUrl)

        synchronized(this) {
            val item = NetworkRequestLogItem(
                id = idGenerator.incrementAndGet(),
                timeMillis = System.currentTimeMillis(),
                timeText = DateUtils.formatDataTime(System.currentTimeMillis()),
                requestUrl = stored,
            )
            // Index 0 is the newest item, so adding a 51st item evicts the oldest one from the
            // end.
            logs.add(0, item)
            while (logs.size > MAX_LOG_COUNT) {
                logs.removeAt(logs.lastIndex)
            }
        }
        notifyListeners()
    }

    @JvmStatic
    fun removeListener(listener: OnLogsChangedListener) {
        synchronized(this) {
            listeners -= listener
        }
    }

    interface OnLogsChangedListener {
        fun onLogsChanged(logs: List<NetworkRequestLogItem>)
    }
}
