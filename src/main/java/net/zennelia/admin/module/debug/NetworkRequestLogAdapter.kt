/*
 * Shows network request log entries in a list: the adapter keeps its own copy of the entries,
 * inflates one row per entry and passes the copy and share callbacks to each row holder, so row
 * clicks reach the owner.
 */
package net.zennelia.admin.module.debug

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import net.zennelia.admin.R
import net.zennelia.admin.core.NetworkRequestLogItem

internal class NetworkRequestLogAdapter(
    private val onCopyClick: (NetworkRequestLogItem) -> Unit,
    private val onShareClick: (NetworkRequestLogItem) -> Unit
) : RecyclerView.Adapter<NetworkRequestLogViewHolder>() {

    private val items = mutableListOf<NetworkRequestLogItem>()

    /**
     * Copies the entries into the adapter's own list and redraws every row, so later edits to the
     * passed list show only after another call.
     */
    fun submitList(logs: List<NetworkRequestLogItem>) {
        items.clear()
        items.addAll(logs)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): NetworkRequestLogViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_network_request_log, parent, false)
        return NetworkRequestLogViewHolder(itemView, onCopyClick, onShareClick)
    }

    override fun onBindViewHolder(holder: NetworkRequestLogViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size
}
