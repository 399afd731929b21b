/*
 * Renders and handles clicks for the top-level rows of a drawer filter list held by
 * BaseDrawerAdapter, where each row is a DrawerFilterBean. A full bind draws the icon, the
 * subtitle text and an arrow set straight to its expanded or collapsed angle. A click must first
 * pass a permission check. It then either hands the row to the adapter's search or, for rows that
 * show sub items, collapses every other expanded row and toggles this one. Expand and collapse
 * carry EXPAND_COLLAPSE_PAYLOAD, which the partial bind turns into an animated arrow turn.
 */
package net.zennelia.admin.module.drawer

import android.content.Context
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView

import androidx.core.view.ViewCompat

import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import net.zennelia.admin.R
import net.zennelia.admin.helper.CheckHelper
import net.zennelia.admin.helper.CheckListener
import net.zennelia.admin.module.drawer.adapter.BaseDrawerAdapter
import net.zennelia.admin.module.drawer.data.DrawerDataHandle
import net.zennelia.admin.module.drawer.data.DrawerHelper
import net.zennelia.admin.widget.fresco.widget.FrescoImageView
import net.zennelia.lib.core.bean.DrawerFilterBean
import net.zennelia.lib.core.bean.FilterConstant

class DrawerRootProvider : BaseNodeProvider() {
    /**
     * Set after each accepted click to the clicked row and to its position once expansion has been
     * applied.
     */
    private var lastPosition = -1
    private var lastBean: DrawerFilterBean? = null

    override val itemViewType: Int
        get() = 1
    override val layoutId: Int
        get() = R.layout.layout_drawer_expand_head

    /**
     * Returns true for every key except SUPPLIER_ID. For that key, the result is whatever
     * checkResult delivered before the method returns, and it stays true if checkResult has not
     * been called by then.
     */
    private fun checkItemClickEnable(drawerBean: DrawerFilterBean): Boolean {
        var enable = true
        when (drawerBean.selectKey) {
            FilterConstant.SUPPLIER_ID -> CheckHelper().checkAllowAccessSupplierInfo(context, object : CheckListener {
                override fun checkResult(result: Boolean) {
                    enable = result
                }
            })
            else -> {
            }
        }
        return enable
    }

    private fun collapseOtherExpandedItems(adapter: BaseDrawerAdapter, currentEntity: DrawerFilterBean) {
        // Walks from the end so that collapsing row i, which removes only the children after it,
        // leaves the indices still to visit unchanged.
        for (i in adapter.data.indices.reversed()) {
            val baseNode: BaseNode = adapter.data[i]
            if (baseNode is DrawerFilterBean) {
                if (baseNode != currentEntity) {
                    if (baseNode.isExpanded) {
                        adapter.collapse(i, true, true, BaseDrawerAdapter.EXPAND_COLLAPSE_PAYLOAD)
                        adapter.notifyItemChanged(i)
                    }
                }
            }
        }
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        data as DrawerFilterBean
        val adapter = adapter as BaseDrawerAdapter
        if (checkItemClickEnable(data)) {
            if (!data.showSubItem()) {
                adapter.toSearch(data, position)
            } else {
                collapseOtherExpandedItems(adapter, data)
                // The click position can be stale because collapsing rows above removed their
                // children. For example, a row at 7 below an expanded row with three children
                // moves to 4.
                val adapterPosition = adapter.getItemPosition(data)
                if (adapterPosition < 0) return
                adapter.expandOrCollapse(adapterPosition, true, true, BaseDrawerAdapter.EXPAND_COLLAPSE_PAYLOAD)
            }
            lastBean = data
            lastPosition = adapter.getItemPosition(lastBean)
        }
    }

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        val dk = (adapter as BaseDrawerAdapter)
        val mContext: Context = dk.mContext
        item as DrawerFilterBean
        val iv_ic: FrescoImageView = helper.getView(R.id.iv_ic)
        iv_ic.lazyLoadView(DrawerHelper.getDrawerPic(item.iconUrl), 6F)

        helper.setText(R.id.title, DrawerDataHandle.getSubTitle(mContext, item, true))
        helper.setImageResource(R.id.iv_arrow, R.mipmap.ic_drawer_arrow)
        setArrowSpin(helper, item, false)
    }

    override fun convert(helper: BaseViewHolder, item: BaseNode, payloads: List<Any>) {
        super.convert(helper, item, payloads)
        for (payload in payloads) {
            // Only this payload triggers the animated arrow turn.
            if (payload is Int && payload == BaseDrawerAdapter.EXPAND_COLLAPSE_PAYLOAD) {
                setArrowSpin(helper, item, true)
            }
        }
    }

    /**
     * Expanded rows point the arrow at 180 degrees and collapsed rows at 0. The 200 ms animation
     * runs only for payload updates, while full binds set the angle at once so recycled views show
     * the right state.
     */
    private fun setArrowSpin(helper: BaseViewHolder, data: BaseNode, isAnimate: Boolean) {
        data as DrawerFilterBean
        val arrow = helper.getView<ImageView>(R.id.iv_arrow)
        if (data.isExpanded) {
            if (isAnimate) {
                ViewCompat.animate(arrow).setDuration(200)
                    .setInterpolator(DecelerateInterpolator())
                    .rotation(180f)
                    .start()
            } else {
                arrow.rotation = 180f
            }
        } else {
            if (isAnimate) {
                ViewCompat.animate(arrow).setDuration(200)
                    .setInterpolator(DecelerateInterpolator())
                    .rotation(0f)
                    .start()
            } else {
                arrow.rotation = 0f
            }
        }
    }
}
