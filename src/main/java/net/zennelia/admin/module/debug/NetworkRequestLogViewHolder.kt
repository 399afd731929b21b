/*
 * Binds one log entry to a row: it shows the entry's time text and request URL, and wires the copy
 * and share labels to the callbacks the adapter passes in.
 */
package net.zennelia.admin.module.debug

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.zennelia.admin.R
import net.zennelia.admin.core.NetworkRequestLogItem

internal class NetworkRequestLogViewHolder(
    itemView: View,
    private val onCopyClick: (NetworkRequestLogItem) -> Unit,
    private val onShareClick: (NetworkRequestLogItem) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    private val timeView: TextView = itemView.findViewById(R.id.tv_network_log_time)
    private val urlView: TextView = itemView.findViewById(R.id.tv_network_log_url)
    private val copyView: TextView = itemView.findViewById(R.id.tv_network_log_copy)
    private val shareView: TextView = itemView.findViewById(R.id.tv_network_log_request)

    /**
     * The listeners are set again on every bind because a recycled holder must report the entry it
     * shows now, not the one it held before.
     */
    fun bind(item: NetworkRequestLogItem) {
        timeView.text = item.timeText
        urlView.text = item.requestUrl
        copyView.setOnClickListener {
            onCopyClick(item)
        }
        shareView.setOnClickListener {
            onShareClick(item)
        }
    }
}
