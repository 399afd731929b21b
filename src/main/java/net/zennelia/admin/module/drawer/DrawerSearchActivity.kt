/*
 * Lets the user search and pick the options of one drawer filter, then hands the edited filter
 * back over the event bus. A sticky EVENT_FILTER_SEARCH event supplies a clone of the filter and
 * its position before initView runs. The options are shown through cacheData, a filtered copy that
 * may carry an extra select-all row at the top. Debounced text input rebuilds and filters
 * cacheData, and row clicks change selection flags on the shared option objects. updateData
 * restores any removed search entry, posts EVENT_FILTER_SEARCH_REFRESH with the filter and
 * position, and finishes the activity.
 */
package net.zennelia.admin.module.drawer

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.OnClick

import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent

import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.Serializable
import java.util.Locale

import net.zennelia.admin.R
import net.zennelia.admin.base.BaseActivity
import net.zennelia.admin.base.baseRecyclerAdapter.BaseRViewHolder
import net.zennelia.admin.base.baseRecyclerAdapter.MRecyclerBaseAdapter
import net.zennelia.admin.base.callback.OnRxViewCallback
import net.zennelia.admin.module.drawer.data.DrawerDataHandle
import net.zennelia.admin.util.CloneUtils
import net.zennelia.admin.util.Tuple2
import net.zennelia.admin.util.rxBus.BaseEvent
import net.zennelia.admin.util.rxBus.BaseEventSticky
import net.zennelia.admin.util.rxBus.Event
import net.zennelia.admin.util.rxBus.RxBus
import net.zennelia.admin.util.rxUtil.RxViewUtils
import net.zennelia.admin.util.rxUtil.functions.RxFunction
import net.zennelia.admin.widget.LineDivider
import net.zennelia.admin.widget.refreshLayout.RefreshContainer
import net.zennelia.lib.core.bean.DrawerFilterBean
import net.zennelia.lib.core.bean.DrawerOptionBean
import net.zennelia.lib.core.bean.DrawerSearchBean

class DrawerSearchActivity : BaseActivity() {


    @BindView(R.id.refresh_container) lateinit var mRefreshContainer: RefreshContainer
    @BindView(R.id.list) lateinit var list:RecyclerView
    @BindView(R.id.et_search) lateinit var etSearch:EditText
    @BindView(R.id.tv_confirm) lateinit var tvConfirm:TextView

    /**
     * Deep copy of the received filter, so changes stay local until updateData posts it; it is
     * lateinit, so any read before the sticky event is handled throws.
     */
    private lateinit var sourceBean: DrawerFilterBean

    /**
     * Leading DrawerSearchBean taken out of the options on receipt and put back at index 0 by
     * updateData; null when the first option is of another type.
     */
    private var searchOption: DrawerOptionBean?=null


    /**
     * Same list object as sourceBean.options once initView runs, so edits to it are edits to the
     * filter.
     */
    private var options: MutableList<DrawerOptionBean> = mutableListOf()

    /**
     * Rows the adapter shows. They are references to the option objects, not copies, so toggling a
     * row also changes the matching entry of options.
     */
    private var cacheData: MutableList<DrawerOptionBean> = mutableListOf()

    private var adapter: DrawerSearchAdapter?=null

    /**
     * Position received with the filter and returned unchanged in the refresh event.
     */
    private var position:Int=0

    private var searchText=""

    override fun getLayoutId(): Int {
        return R.layout.activity_drawer_search
    }

    /**
     * True only in multi-select mode while the search box is empty; cacheData[0] is the select-all
     * row exactly when this holds.
     */
    private fun hasTotalItem(): Boolean {
        return !sourceBean.isSingleSelected && TextUtils.isEmpty(searchText)
    }
    /**
     * Resets cacheData to all options and, when hasTotalItem holds, adds a fresh select-all row at
     * index 0 whose state comes from sourceBean.allSelected.
     */
    private fun initCacheData() {
        cacheData.clear()
        cacheData.addAll(options)
        if (hasTotalItem()) {
            cacheData.add(
                0, DrawerOptionBean(
                    DrawerDataHandle.getCategoryTitle(mContext, sourceBean),
                    selected = sourceBean.allSelected,
                    total = 1,
                ),
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // receiveEvent must come first, because initView reads sourceBean, which only the sticky
        // event sets.
        receiveEvent()
        initView()
    }


    private fun initView() {
        options = sourceBean.options
        mRefreshContainer.setEnableRefresh(false)
        mRefreshContainer.setEnableLoadMore(false)
        mRefreshContainer.setTargetView(list)
        list.addItemDecoration(LineDivider(this, RecyclerView.VERTICAL))
        initCacheData()
        // cacheData is cleared and refilled in place, never reassigned, so the list passed here
        // stays the one that searches change.
        adapter = DrawerSearchAdapter(this, cacheData, sourceBean.isSingleSelected)
        list.adapter =adapter
        RxViewUtils.textAfterChangedByDebounce(etSearch)
            .map(object : RxFunction<TextViewAfterTextChangeEvent, String>() {
                override fun call(t: TextViewAfterTextChangeEvent): String {
                    // Trimmed, so input of only spaces counts as an empty search and restores the
                    // full list with its select-all row.
                    return t.editable().toString().trim()
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : OnRxViewCallback<String>() {
                override fun onResponse(response: String) {
                    searchText = response
                    initCacheData()
                    // Case-insensitive substring match on the option's display name, using
                    // Locale.ROOT so the result does not depend on the device locale; e.g. search
                    // "ab" keeps "Cable" and drops "Desk". The select-all row is never added here,
                    // since searchText is non-empty.
                    if (response.isNotEmpty()) {
                        val iterator: MutableIterator<DrawerOptionBean> = cacheData.iterator()
                        var bean: DrawerOptionBean
                        while (iterator.hasNext()) {
                            bean = iterator.next()
                            if (!DrawerDataHandle.getOptionName(mContext, bean).uppercase(
                                    Locale.ROOT
                                ).contains(response.uppercase(Locale.ROOT))
                            ) {
                                iterator.remove()
                            }
                        }
                    }
                    adapter?.notifyDataSetChanged()
                }
            })
        adapter?.setListener(object:DrawerSearchAdapter.ItemClickListener{
            override fun onItemClick(
                item: DrawerOptionBean,
                position: Int,
                single: Boolean,
                left: Boolean,
            ) {
                // Single-select mode or a tap on the text: the tapped option becomes the only
                // selected one, and the screen closes at once without the confirm button.
                if (single || left) {//单选,点击文字
                    options.forEach {
                        if (it == item) {
                            it.isSelected = true
                        } else {
                            it.isSelected = false
                        }
                    }
                    sourceBean.isSelectedAll = false
                    updateData()
                } else {
                    // The select-all row exists only with an empty search, so cacheData then holds
                    // every option, and the loop sets all of them plus the row itself.
                    if (item.isTotal) {
                        sourceBean.isSelectedAll = !sourceBean.isSelectedAll
                        cacheData.forEach { selectable ->
                            selectable.isSelected = sourceBean.isSelectedAll
                        }
                    } else {
                        // Flips the tapped option, then checks whether every option is now
                        // selected so the select-all row can be refreshed.
                        item.isSelected = !item.isSelected
                        options.forEach {
                            if (it == item) {
                                it.isSelected = item.isSelected
                            }
                        }
                        updateTotalSelected()
                    }
                    adapter?.notifyDataSetChanged()
                }
            }

        })
        // Confirm is needed only for multi-select; single-select closes on the tap itself.
        tvConfirm.visibility = if (sourceBean.isSingleSelected) View.GONE else View.VISIBLE
        tvConfirm.setOnClickListener {
            updateData()
        }
    }

    private fun updateData() {
        // options is the filter's own list, so reinserting the search entry at index 0 restores
        // the order the filter arrived with.
        searchOption?.let { options.add(0,it) }
        sourceBean.options = options
        // 139: drawer filter updated
        RxBus.getDefault()
            .post(BaseEvent(Event.EVENT_FILTER_SEARCH_REFRESH, Tuple2(sourceBean, position)))
        if (mContext is Activity) {
            (mContext as Activity).finish()
        }
    }

    override fun onReceiveStickyEvent(eventCode: Int, baseEvent: BaseEventSticky<*>) {
        super.onReceiveStickyEvent(eventCode, baseEvent)
        // 138: open drawer search with filter and its position
        if (eventCode  == Event.EVENT_FILTER_SEARCH){
            val tuple2 = baseEvent.data as Tuple2<*, *>
            // Cloned through Serializable so that edits on this screen do not reach the sender's
            // instance; the sender sees them only through the refresh event.
            sourceBean = CloneUtils.clone(tuple2._1 as Serializable) as DrawerFilterBean
            // Reads options[0], so the received filter must have at least one option.
            if (sourceBean.options[0] is DrawerSearchBean) {
                searchOption = (sourceBean.options.removeAt(0))
            }
            position = tuple2._2 as Int
        }
    }

    private fun updateTotal() {
        if (hasTotalItem()) {
            // Guarded because cacheData[0] is the select-all row only when hasTotalItem holds;
            // otherwise it is an ordinary option.
            cacheData[0].isSelected = sourceBean.isSelectedAll
        }
    }

    private fun updateTotalSelected() {
        options.run {
            // The return leaves updateTotalSelected from inside the inline forEach at the first
            // unselected option; e.g. [A selected, B not] gives false. An empty list reaches the
            // end and counts as all selected.
            forEach{
                if (!it.isSelected) {
                    sourceBean.isSelectedAll = false
                    updateTotal()
                    return
                }
            }
            sourceBean.isSelectedAll = true
            updateTotal()
        }

    }

    @OnClick(R.id.tv_back)
    fun onBackClick(){
        onBackPressed()
    }

    class DrawerSearchAdapter(mContext: Context, data: MutableList<DrawerOptionBean>,singleSelected: Boolean) : MRecyclerBaseAdapter<DrawerOptionBean, DrawerSearchAdapter.ViewHolder>(
        mContext,
        data
    ) {
        var mListener: ItemClickListener?=null

        private var single:Boolean = false


        /**
         * Clicks come from the listeners that getItemView sets on the text and on the check area.
         */
        override fun itemClickAble(): Boolean {
            return false
        }

        override fun getLayoutId(): Int {
            return R.layout.item_drawer_search
        }

        fun setListener(listener:ItemClickListener){
            mListener = listener
        }

        init {
            this.single = singleSelected
        }

        override fun onItemClick(holder: ViewHolder, item: DrawerOptionBean, position: Int) {
            super.onItemClick(holder, item, position)
        }

        override fun getHolder(convertView: View): ViewHolder {
            return ViewHolder(convertView)
        }

        override fun getItemView(holder: ViewHolder, item: DrawerOptionBean,position: Int) {

            holder.mTextView.text = DrawerDataHandle.getOptionName(mContext,item)
            // The check area is hidden in single-select mode, so only text taps reach the listener
            // there.
            holder.multipleLayout.visibility = if (single)View.GONE else View.VISIBLE
            // Shows selection through the view's selected state, not its checked state.
            holder.cbMultiple.isSelected = item.isSelected
            holder.mTextView.setOnClickListener{
                // Text taps on the select-all row are ignored; that row toggles only through its
                // check area.
                if (!item.isTotal) {
                    mListener?.onItemClick(item, position, single, true)
                }
            }
            holder.multipleLayout.setOnClickListener{
                mListener?.onItemClick(item, position, single, false)
            }
        }

        class ViewHolder(itemView: View) : BaseRViewHolder(
            itemView
        ) {
            @BindView(R.id.text)
            lateinit var mTextView: TextView

            @BindView(R.id.multiple_layout) lateinit var multipleLayout: LinearLayout

            @BindView(R.id.cb_multiple) lateinit var cbMultiple:CheckBox


        }

        interface ItemClickListener{
            /**
             * 点击 item 的文字时 left 为 true，点击多选区域时为 false。
             */
            fun onItemClick(item: DrawerOptionBean,position: Int,single:Boolean,left:Boolean)
        }
    }
}
