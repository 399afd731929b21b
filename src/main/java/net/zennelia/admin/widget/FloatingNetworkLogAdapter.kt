/*
 * RecyclerView adapter that keeps its own list of network request log entries and binds each entry
 * to a row holder. It passes the copy and share callbacks on to every holder it creates.
 */
package net.zennelia.admin.widget

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import net.zennelia.admin.R
import net.zennelia.admin.core.NetworkRequestLogItem

internal class FloatingNetworkLogAdapter(
    private val onCopyClick: (NetworkRequestLogItem) -> Unit,
    private val onShareClick: (NetworkRequestLogItem) -> Unit,
) : RecyclerView.Adapter<FloatingNetworkLogViewHolder>() {

    private val items: MutableList<NetworkRequestLogItem> = mutableListOf()

    override fun getItemCount(): Int = items.size

    /**
     * Replaces the whole list and redraws every row, and an empty list clears the view. Copying
     * the entries into items means later adds or removes on logs do not change what the adapter
     * shows.
     */
    fun submitList(logs: List<NetworkRequestLogItem>) {
        items.clear()
        items.addAll(logs)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FloatingNetworkLogViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_network_request_log, parent, false)
        return FloatingNetworkLogViewHolder(view, onCopyClick, onShareClick)
    }

    override fun onBindViewHolder(holder: FloatingNetworkLogViewHolder, position: Int) {
        holder.bind(items[position])
    }
}
