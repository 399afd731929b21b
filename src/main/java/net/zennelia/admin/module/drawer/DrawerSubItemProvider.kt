/*
 * Binds one option row (view type 3) inside a drawer filter section and handles its two tap
 * targets. convert resolves the parent DrawerFilterBean through findParentNode and returns without
 * binding if that index is out of range. The parent's single-select and time-type flags decide
 * whether the checkbox shows, and whether a selected single-select row shrinks to zero size. A tap
 * on the row makes this option the only selected one, then either collapses the section or, for a
 * time section's custom option, opens a date-range picker first. A checkbox tap toggles just this
 * option. Both paths are gated by checkClickEnable, refresh the parent's select-all state and
 * persist through saveParams.
 */
package net.zennelia.admin.module.drawer

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solriro.common.datepicker.DatePickerDialog
import com.solriro.common.datepicker.DateProperty
import com.solriro.zennelia.common.utils.DateUtils
import com.solriro.zennelia.common.utils.DensityUtil
import com.solriro.zennelia.common.utils.L

import java.util.Date

import net.zennelia.admin.App
import net.zennelia.admin.R
import net.zennelia.admin.helper.CheckHelper
import net.zennelia.admin.helper.CheckListener
import net.zennelia.admin.module.drawer.adapter.BaseDrawerAdapter
import net.zennelia.admin.module.drawer.data.DrawerDataHandle
import net.zennelia.admin.module.drawer.data.DrawerHelper
import net.zennelia.admin.widget.fresco.widget.FrescoImageView
import net.zennelia.lib.core.bean.DrawerFilterBean
import net.zennelia.lib.core.bean.DrawerOptionBean
import net.zennelia.lib.core.bean.DrawerSearchBean
import net.zennelia.lib.core.bean.FilterConstant

class DrawerSubItemProvider : BaseNodeProvider() {
    override val itemViewType: Int = 3
    override val layoutId: Int = R.layout.item_drawer_section
    private var mListener: OnDrawerItemClickListener? = null
    /**
     * Row height of 40dp in pixels, computed once per provider from the application context and
     * restored whenever a row is shown again.
     */
    val itemHeight: Int = DensityUtil.dip2px(App.getContext(), 40f)

    /**
     * 当前筛选是否可以点击
     */
    private fun checkClickEnable(drawerOptionBean: DrawerOptionBean): Boolean {
        // Only options keyed by one of the three order constants go through CheckHelper's
        // supplier-info access check, and enable takes the value its callback passes; every other
        // option stays clickable.
        var enable = true
        if ((FilterConstant.PURCHASE_ORDER == drawerOptionBean.optionKey
                        || FilterConstant.PURCHASE_RETURN_ORDER == drawerOptionBean.optionKey
                        || FilterConstant.PRE_BUY_ORDER == drawerOptionBean.optionKey)) {
            CheckHelper().checkAllowAccessSupplierInfo(context, object : CheckListener {
                override fun checkResult(isSuccess: Boolean) {
                    enable = isSuccess
                }
            })
        }
        return enable
    }

    /**
     * Opens a date picker preset to the option's stored start and end days, using today for either
     * one that is empty. On confirmation it passes both dates to listener and closes the dialog.
     * An exception while building or showing the dialog is only logged, and listener then never
     * runs.
     */
    private fun chooseDate(item: DrawerOptionBean, listener: (Date,Date)->Unit){
        try {
            val datePickerDialog = DatePickerDialog(context)
            datePickerDialog.setExceedTip(context.getString(R.string.public_greater_time))
            datePickerDialog.setListener { property ->
                val startDate = property.startDate
                val endDate = property.endDate
                // Both dates are asserted non-null; this runs later in the picker callback, so the
                // surrounding try does not cover it.
                listener(startDate!!, endDate!!)
                datePickerDialog.dismiss()
            }
            datePickerDialog.setCancelable(true)
            var sDay: String = item.startDay
            var eDay: String = item.endDay
            if (TextUtils.isEmpty(sDay)) sDay = DateUtils.formatDate(Date(), false)
            if (TextUtils.isEmpty(eDay)) eDay = DateUtils.formatDate(Date(), false)
            val sDate = DateUtils.parseDate(sDay, false)
            val eDate = DateUtils.parseDate(eDay, false)
            datePickerDialog.setProperty(DateProperty(sDate, eDate))
            datePickerDialog.leftClick(true)
            datePickerDialog.show()

        }catch (e: Exception){
            L.e("显示时间筛选出错:" + e.message)
        }
    }

    fun setListener(listener: OnDrawerItemClickListener) {
        this.mListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        val bean = item as DrawerOptionBean
        val adapter = (getAdapter() as BaseDrawerAdapter)
        val mContext = adapter.mContext
        val parentIndex: Int = adapter.findParentNode(item)
        if (parentIndex < 0 || parentIndex >= adapter.data.size) return
        val parentNode: BaseNode = adapter.data[parentIndex]
        val parentBean = parentNode as DrawerFilterBean
        val isSingleSelector = parentBean.isSingleSelected
        // Only the option keyed custom inside a time-type section opens the date picker.
        val isCustomDate = parentBean.isTimeType && "custom" == bean.optionKey

        helper.getView<LinearLayout>(R.id.layout_item).setOnClickListener {
            if (checkClickEnable(bean)) {
                // Single selection within the section: the tapped option is set and every other
                // option is cleared, except DrawerSearchBean entries, which keep their own state.
                parentBean.options.forEach { node ->
                    if (node !is DrawerSearchBean) {
                        if (node == item) {
                            bean.isSelected = true
                        } else {
                            node.isSelected = false
                        }
                    }
                }

                // For custom dates, collapse, refresh and save happen only in the picker callback,
                // after the range is stored as sday and eday in extraParams. If no dates are
                // confirmed, the selection change and header refresh below still happen.
                if (isCustomDate) {//选择时间 custom
                    chooseDate(bean){sDate: Date, eDate: Date ->
                        bean.extraParams.put("sday", DateUtils.formatDate(sDate, false))
                        bean.extraParams.put("eday", DateUtils.formatDate(eDate, false))
                        adapter.collapse(parentIndex, true, true, BaseDrawerAdapter.EXPAND_COLLAPSE_PAYLOAD)
                        // headerLayoutCount maps the data index to the RecyclerView row, e.g.
                        // parent at 2 with one header refreshes row 3.
                        adapter.notifyItemChanged(parentIndex +adapter.headerLayoutCount)
                        adapter.saveParams()
                        Unit
                    }
                } else {
                    adapter.collapse(parentIndex, true, true, BaseDrawerAdapter.EXPAND_COLLAPSE_PAYLOAD)
                }

                // This runs right after the tap, before any date is picked, so the header's
                // select-all state follows the new selection immediately.
                parentBean.initSelectedAll()//更新全选标记
                adapter.notifyItemChanged(parentIndex + adapter.headerLayoutCount)//刷新父层级全选是否选中
                // Custom dates are saved from the picker callback once sday and eday are set, not
                // here.
                if(!isCustomDate) {
                    adapter.saveParams()
                }
            }
        }

        helper.getView<LinearLayout>(R.id.layout_cb).setOnClickListener {
            if (checkClickEnable(bean)) {
                // Multi-select toggles only this option and leaves its siblings unchanged.
                bean.isSelected = !bean.isSelected
                adapter.notifyItemChanged(adapter.getItemPosition(item) + adapter.headerLayoutCount)
                parentBean.initSelectedAll()//更新全选标记
                val options = parentBean.options
                if (options != null && options.isNotEmpty()) {
                    adapter.notifyItemChanged(adapter.getItemPosition(parentBean.options[0]))
                }
                adapter.notifyItemChanged(parentIndex)//刷新父层级全选是否选中
                adapter.saveParams()
            }
        }

        // The checkbox is hidden for single-select and time sections, where selection happens only
        // by tapping the row.
        helper.getView<LinearLayout>(R.id.layout_cb).visibility = if (isSingleSelector || parentBean.isTimeType) { View.GONE } else{ View.VISIBLE }
        helper.getView<CheckBox>(R.id.cb_select).setChecked(bean.isSelected)
        helper.setText(R.id.name, DrawerDataHandle.getOptionName(mContext, bean))
        helper.getView<FrescoImageView>(R.id.tag_mark).lazyLoadView(DrawerHelper.getDrawerPic(bean.iconUrl), 6f)

        val rootLayout = helper.getView<View>(R.id.root_view) as RelativeLayout
        val layoutParams = rootLayout.layoutParams
        // In a single-select section the chosen option is hidden by zeroing its size as well as
        // marking it GONE. Other rows get the 40dp height and full width back, which recycled
        // views need after being collapsed.
        if (isSingleSelector && bean.isSelected) {//单选 且为 已经选择的数据不显示
            rootLayout.visibility = View.GONE
            layoutParams.height = 0
            layoutParams.width = 0
        } else{
            rootLayout.visibility = View.VISIBLE
            layoutParams.height = itemHeight
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        // Reassigning layoutParams makes the view pick up the changed size.
        rootLayout.layoutParams = layoutParams

    }


}
