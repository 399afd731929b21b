// Stand-in for com.chad.library.adapter.base.provider.BaseNodeProvider (BaseRecyclerViewAdapterHelper 3.x, not
// served by any registry): makes and binds the rows of one item type of a BaseNodeAdapter.
package com.chad.library.adapter.base.provider

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.lang.ref.WeakReference

/**
 * Makes and binds the rows of one item type; unlike BRVAH's provider, it has no long-click,
 * child-click or onViewHolderCreated hooks.
 */
abstract class BaseNodeProvider {

    /** The adapter's RecyclerView context, set when the provider's first row is created. */
    lateinit var context: Context

    abstract val itemViewType: Int

    abstract val layoutId: Int

    private var weakAdapter: WeakReference<BaseNodeAdapter>? = null

    fun setAdapter(adapter: BaseNodeAdapter) {
        weakAdapter = WeakReference(adapter)
    }

    fun getAdapter(): BaseNodeAdapter? = weakAdapter?.get()

    /** The same as getAdapter(), for callers that read it as a property. */
    val adapter: BaseNodeAdapter?
        @JvmName("adapterProperty") get() = getAdapter()

    abstract fun convert(helper: BaseViewHolder, item: BaseNode)

    open fun convert(helper: BaseViewHolder, item: BaseNode, payloads: List<Any>) {}

    /** Called when the row's item view is clicked; position is the index in the adapter's data. */
    open fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {}

    open fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))
    }
}
