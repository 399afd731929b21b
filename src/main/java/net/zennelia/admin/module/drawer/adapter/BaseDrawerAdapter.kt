/*
 * Shows a tree of drawer filters, where each root is a filter and its children are options, and
 * keeps only the filters that DrawerDataHandle reports as visible for the params stored under
 * biKey. allFilters holds every filter. The rows shown are worked out again from allFilters after
 * params are saved or replaced, so a selection can show or hide other filters. lastParams holds
 * the params at the last save or refresh, and isSame compares against it to detect changes. For
 * search, toSearch posts a sticky event and opens DrawerSearchActivity, and updateSearchResult
 * later writes the returned filter back into the row and into allFilters, then saves.
 */
package net.zennelia.admin.module.drawer.adapter

import android.content.Context
import android.content.Intent
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import net.zennelia.admin.module.drawer.DrawerRootProvider
import net.zennelia.admin.module.drawer.DrawerSearchActivity
import net.zennelia.admin.module.drawer.DrawerSearchProvider
import net.zennelia.admin.module.drawer.DrawerSearchTextProvider
import net.zennelia.admin.module.drawer.DrawerSubItemProvider
import net.zennelia.admin.module.drawer.OnDrawerItemClickListener
import net.zennelia.admin.module.drawer.data.DrawerDataHandle
import net.zennelia.admin.util.Tuple2
import net.zennelia.admin.util.rxBus.BaseEventSticky
import net.zennelia.admin.util.rxBus.Event
import net.zennelia.admin.util.rxBus.RxBus
import net.zennelia.lib.core.bean.DrawerFilterBean
import net.zennelia.lib.core.bean.DrawerFilterSelectedBean
import net.zennelia.lib.core.bean.DrawerOptionBean
import net.zennelia.lib.core.bean.DrawerSearchBean
import net.zennelia.lib.core.bean.DrawerSearchTextBean

/**
 * The first rows are the filters that are visible for the params already stored under key when the
 * adapter is built.
 */
class BaseDrawerAdapter(cont: Context, filters: List<DrawerFilterBean>, key: String) : BaseNodeAdapter(
        DrawerDataHandle.filterVisibleFilters(filters, DrawerDataHandle.getParams(key)) as MutableList<BaseNode>
) {

    /**
     * This buffer is reused: getList clears and refills it on every call, so a list returned
     * earlier changes when getList is called again.
     */
    private val list: MutableList<DrawerFilterBean> = ArrayList()
    private var allFilters: List<DrawerFilterBean> = filters

    internal var mContext: Context = cont
    /**
     * This is null until it is set. isSame uses null to trigger a first save instead of comparing.
     */
    private var lastParams: Map<String, DrawerFilterSelectedBean>? = null
    private val drawerSubItemProvider: DrawerSubItemProvider = DrawerSubItemProvider()
    // keySelect / value
    var localSelectKeyTextOptionMap: MutableMap<String, String> = mutableMapOf()

    private var biKey = key
    var onParamsChangedListener: (() -> Unit)? = null

    companion object {
        const val EXPAND_COLLAPSE_PAYLOAD = 110
    }

    init {
        // Taking the stored params here means the first isSame call compares against what was
        // persisted before this adapter existed.
        lastParams = getParams()
        // BaseNodeAdapter picks a provider by matching the value returned from getItemType, so the
        // numbers in getItemType must line up with these providers.
        addNodeProvider(DrawerRootProvider())
        addNodeProvider(drawerSubItemProvider)
        addNodeProvider(DrawerSearchProvider())
        addNodeProvider(DrawerSearchTextProvider())
    }

    private fun refreshVisibleFilters() {
        val filters = DrawerDataHandle.filterVisibleFilters(allFilters, DrawerDataHandle.getParams(biKey))
        setVisibleFilters(filters)
    }

    /**
     * Resets the list only when the select keys of the visible filters have changed
     */
    private fun refreshVisibleFiltersIfChanged() {
        // The check compares the lists of selectKeys in order, so a change in order alone also
        // resets the list. Rows that are not DrawerFilterBean, such as expanded options, are
        // ignored.
        val filters = DrawerDataHandle.filterVisibleFilters(allFilters, DrawerDataHandle.getParams(biKey))
        val oldFilters = getData().filterIsInstance<DrawerFilterBean>()
        val oldSelectKeys = oldFilters.map { it.selectKey }
        val newSelectKeys = filters.map { it.selectKey }
        if (oldSelectKeys == newSelectKeys){
            return
        }
        setVisibleFilters(filters)
    }

    private fun setVisibleFilters(filters: List<DrawerFilterBean>) {
        setList(filters as MutableList<BaseNode>)
    }

    private fun updateAllFilterItem(filter: DrawerFilterBean) {
        // Filters are matched by selectKey. If no filter in allFilters has that key, nothing
        // changes.
        val index = allFilters.indexOfFirst { it.selectKey == filter.selectKey }
        if (index >= 0) {
            (allFilters as MutableList<DrawerFilterBean>)[index] = filter
        }
    }

    fun checkParams() {
        DrawerDataHandle.checkParams(biKey, allFilters)
    }

    fun clearLocalTextOptions(selectKey: String) {
        DrawerDataHandle.clearLocalTextOption(biKey, selectKey)
    }

    /**
     * 判断 filter 是否是我们 filter
     */
    fun getFilterBean(filter: String?): DrawerFilterBean? {
        // A null or empty key returns null without searching.
        if (filter.isNullOrEmpty()) return null
        // getList holds only filters that have children, so a filter with no options is never
        // found here.
        val list = getList()
        if (list.isNotEmpty()) {
            list.forEach {
                if (it.selectKey == filter) {
                    return it
                }
            }
        }
        return null
    }

    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        // A row type not listed here gets -1.
        return when (data[position]) {
            is DrawerFilterBean -> 1
            is DrawerSearchBean -> 2
            is DrawerSearchTextBean -> 4
            is DrawerOptionBean -> 3
            else -> -1
        }
    }

    fun getLastParams(): Map<String, DrawerFilterSelectedBean>? {
        return lastParams
    }

    /**
     * This is rebuilt from the current rows every time. Rows whose childNode is null or empty are
     * left out.
     */
    fun getList(): MutableList<DrawerFilterBean> {
        list.clear()
        getData().forEach {
            val childNode = it.childNode
            if (!childNode.isNullOrEmpty()) {
                list.add(it as DrawerFilterBean)
            }
        }
        return list
    }

    fun getLocalTextOptions(selectKey: String): MutableList<String> {
        val localTextOption = DrawerDataHandle.getLocalTextOptions(biKey, selectKey)
        return localTextOption.mapTo(mutableListOf()) { it.optionKey }
    }

    fun getParams(): Map<String, DrawerFilterSelectedBean> {
        return DrawerDataHandle.getParams(biKey)
    }

    fun getParamsStr(): Map<String, String> {
        return DrawerDataHandle.appendParamsStr(biKey)
    }

    fun getRealParams(): Map<String, DrawerFilterSelectedBean> {
        return DrawerDataHandle.getVisibleParams(biKey, true)
    }

    fun getSubTitle(): String {
        val list = getList()
        if (list.isNotEmpty()) {
            val params = DrawerDataHandle.getParams(biKey)
            list.forEach {
                // This returns the subtitle of the first shop_id filter that has an entry in
                // params, even if that entry has no options selected. It returns "" if there is no
                // such filter.
                if (it.selectKey == "shop_id" && params[it.selectKey] != null) {
                    return DrawerDataHandle.getSubTitle(mContext, it, true)
                }
            }
        }
        return ""
    }

    fun getTitle(): String {
        val params = DrawerDataHandle.getParams(biKey)
        return getTitleByParams(params)
    }

    /**
     * The title joins subtitles with "|". A shop_id filter is always included. Any other filter is
     * included only when its params entry has options selected. For example, with shop_id, then
     * region selected, then brand not selected, the title is "shopSubtitle|regionSubtitle".
     */
    fun getTitleByParams(params: Map<String, DrawerFilterSelectedBean>): String {
        val list = getList()
        if (list.isNotEmpty()) {
            val result = StringBuilder()
            list.forEach {
                val drawerFilterSelectedBean = params[it.selectKey]
                // The check for shop_id comes before the check for a selection, so shop_id adds a
                // subtitle even when params has no entry for it.
                if (it.selectKey == "shop_id") {
                    if (result.isNotEmpty()) {
                        result.append("|")
                    }
                    result.append(DrawerDataHandle.getSubTitle(mContext, it, true))
                    return@forEach
                }
                if (drawerFilterSelectedBean != null && drawerFilterSelectedBean.hasOptionsSelected()) {
                    if (result.isNotEmpty()) {
                        result.append("|")
                    }
                    result.append(DrawerDataHandle.getSubTitle(mContext, it, false))
                }
            }
            return result.toString()
        }
        return ""
    }

    fun isSame(): Boolean {
        // On the first call this saves the current params as the baseline and reports a change.
        if (lastParams == null) {
            saveLastParams()
            return false
        }
        val currentParams = getParams()
        // The result depends on how the map values compare when tested for equality.
        return lastParams == currentParams
    }

    fun refreshLastParams() {
        lastParams = getParams()
    }

    /**
     * The given map becomes both the snapshot and the stored params. Then the non-empty local text
     * entries are persisted, and the visible rows are updated to match.
     */
    fun replaceLastParams(filter: Map<String, DrawerFilterSelectedBean>) {
        lastParams = filter
        DrawerDataHandle.saveParams(biKey, filter)
        localSelectKeyTextOptionMap.forEach { (selectKey, value) ->
            if (value.isNotEmpty()) {
                saveLocalTextOption(selectKey, value)
            }
        }
        refreshVisibleFiltersIfChanged()
    }

    fun saveLastParams() {
        refreshLastParams()
        // refreshLastParams has just assigned lastParams from getParams, which is why the non-null
        // assertion is used here.
        DrawerDataHandle.saveParams(biKey, lastParams!!)
        localSelectKeyTextOptionMap.forEach { (selectKey, value) ->
            if (value.isNotEmpty()) {
                saveLocalTextOption(selectKey, value)
            }
        }
        refreshVisibleFiltersIfChanged()
    }

    fun saveLocalTextOption(selectKey: String, key: String) {
        val drawerOptionBean = DrawerOptionBean()
        drawerOptionBean.optionKey = key
        DrawerDataHandle.saveLocalTextOption(biKey, selectKey, drawerOptionBean)
    }

    /**
     * Only filters currently shown with children are saved. The listener is called last, after the
     * visible rows match the new params.
     */
    fun saveParams() {
        DrawerDataHandle.saveVisibleParams(biKey, getList())
        refreshVisibleFiltersIfChanged()
        onParamsChangedListener?.invoke()
    }

    fun setLastParams(lastParams: Map<String, DrawerFilterSelectedBean>?) {
        this.lastParams = lastParams
    }

    fun setListener(listener: OnDrawerItemClickListener) {
        drawerSubItemProvider.setListener(listener)
    }

    fun toSearch(bean: DrawerFilterBean, parentPosition: Int) {
        // The event is sticky so DrawerSearchActivity can still receive the filter and its parent
        // position when it subscribes, after this call has already returned.
        RxBus.getDefault().postSticky(BaseEventSticky(Event.EVENT_FILTER_SEARCH, Tuple2(bean, parentPosition)))
        val intent = Intent(mContext, DrawerSearchActivity::class.java)
        mContext.startActivity(intent)
    }

    fun updateAllFilters(filters: List<DrawerFilterBean>) {
        this.allFilters = filters
        refreshVisibleFilters()
    }

    /**
     * _2 is the position of the filter in data. The filter is collapsed first so its options are
     * removed before the filter at that index is replaced, and so it comes back collapsed.
     */
    fun updateSearchResult(tuple2: Tuple2<DrawerFilterBean, Int>) {
        tuple2._1.isExpanded = false
        collapse(tuple2._2, false, true)
        (data as MutableList<DrawerFilterBean>)[tuple2._2] = tuple2._1
        updateAllFilterItem(tuple2._1)
        saveParams()
        // The position is looked up again after saving, because saveParams may have rebuilt the
        // visible list. The header count is added to turn the data index into an adapter position.
        val parentPosition = getItemPosition(tuple2._1)
        if (parentPosition >= 0) {
            notifyItemChanged(parentPosition + headerLayoutCount)
        }
    }
}
