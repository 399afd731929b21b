/*
 * Renders the search and select-all header row (view type 2) of a drawer filter section, bound to
 * the DrawerFilterBean that BaseDrawerAdapter reports as the row's parent node. convert shows
 * either the search entry or the select-all label, depending on hasSearchItem. It hides the
 * select-all control for single-select and time sections, and sets the label and icon from
 * isSelectedAll. A select-all tap goes through selectClick, which pushes the new flag into the
 * options via DrawerDataHandle, refreshes rows and persists through saveParams. A search tap hands
 * the bean and its root index to the adapter's toSearch.
 */
package net.zennelia.admin.module.drawer

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import net.zennelia.admin.R
import net.zennelia.admin.module.drawer.adapter.BaseDrawerAdapter
import net.zennelia.admin.module.drawer.data.DrawerDataHandle
import net.zennelia.lib.core.bean.DrawerFilterBean

/**
 * @description 搜索
 */
class DrawerSearchProvider : BaseNodeProvider() {
    override val itemViewType: Int = 2
    override val layoutId: Int = R.layout.item_drawer_section_search

    private fun selectClick(bean: DrawerFilterBean) {
        val adapter = (getAdapter() as BaseDrawerAdapter)
        // The new state is the inverse of the stored flag, so a first tap on a partly selected
        // section selects all and the next tap clears them.
        val isSelectedAll = !bean.isSelectedAll
        bean.isSelectedAll = isSelectedAll
        val options = bean.options
        options.forEach { option ->
            DrawerDataHandle.setSelectedOptions(bean, isSelectedAll)
        }
        // getItemPosition gives a data position and headerLayoutCount shifts it to the
        // RecyclerView row, e.g. data position 4 with one header gives row 5; a null lookup falls
        // back to 0.
        val position = adapter?.getItemPosition(bean) ?: 0
        val rowPosition = position + adapter.headerLayoutCount
        adapter.notifyItemRangeChanged(rowPosition, rowPosition + options.size + 1 + adapter.headerLayoutCount)
        adapter.saveParams()
    }

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        val adapter = (getAdapter() as BaseDrawerAdapter)
        val mContext = adapter.mContext
        val layoutSearch = helper.getView<LinearLayout>(R.id.item_search)
        val layoutSelect = helper.getView<LinearLayout>(R.id.select_layout)
        val tvSelect = helper.getView<TextView>(R.id.tv_select)
        val imgSelect = helper.getView<ImageView>(R.id.img_select)

        // The parent index is captured at bind time and is what the search click later passes to
        // toSearch.
        val rootIndex: Int = adapter.findParentNode(item)
        val nodes = adapter?.data
        val entity = if (adapter != null && nodes != null) {
            adapter.data[adapter.findParentNode(item)] as DrawerFilterBean
        } else {
            null
        }

        // Every row of this type is expected to have a DrawerFilterBean parent; if none was
        // resolved, the !! throws here.
        val bean :DrawerFilterBean = entity!!

        layoutSelect.setOnClickListener {
            selectClick(bean )
        }

        layoutSearch.setOnClickListener {
            adapter.toSearch(bean, rootIndex)
        }

        if (bean.hasSearchItem()) {//处理显示或隐藏
            tvSelect.visibility = View.GONE
            layoutSearch.visibility = View.VISIBLE
        } else {
            tvSelect.visibility = View.VISIBLE
            layoutSearch.visibility = View.INVISIBLE
        }

        if (bean.isSingleSelected || bean.isTimeType) {//处理选择框显示或隐藏,当为 单选或时间 层级, 隐藏
            layoutSelect.visibility = View.INVISIBLE
        } else {
            layoutSelect.visibility = View.VISIBLE
        }

        if (bean.isSelectedAll) {// 处理全选标记
            imgSelect.isEnabled = true
            tvSelect.text = context.getString(R.string.Client_unselectAll)
        } else {
            imgSelect.isEnabled = false
            // With not everything selected, the icon still shows a selected state when at least
            // one option is selected, marking a partial selection.
            imgSelect.isSelected = DrawerDataHandle.getSelectedOptions(bean).isNotEmpty()
            tvSelect.text = mContext.getString(R.string.Product_allChose)
        }
    }
}
