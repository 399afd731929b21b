/*
 * Shows a searchable list of the filter options in one section of a shared filter model and
 * reports the chosen option back to the screen that opened it. The model arrives as a sticky bus
 * event before setup reads it. The section's first entry is taken out while the screen is open and
 * put back at index 0 when the user leaves by back or by picking an item. Typed text, debounced
 * and trimmed, rebuilds the visible list from the remaining entries, and a pick is posted as a
 * refresh event.
 */
package net.zennelia.admin.module.search

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.OnClick

import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent
import com.wansir.lib.ui.widget.IconTextView

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.ArrayList

import net.zennelia.admin.R
import net.zennelia.admin.base.BaseActivity
import net.zennelia.admin.base.baseRecyclerAdapter.BaseRViewHolder
import net.zennelia.admin.base.baseRecyclerAdapter.MRecyclerBaseAdapter
import net.zennelia.admin.base.callback.OnRxViewCallback
import net.zennelia.admin.module.main.BaseMenuAdapter
import net.zennelia.admin.util.Tuple2
import net.zennelia.admin.util.rxBus.BaseEvent
import net.zennelia.admin.util.rxBus.BaseEventSticky
import net.zennelia.admin.util.rxBus.Event
import net.zennelia.admin.util.rxBus.RxBus
import net.zennelia.admin.util.rxUtil.RxViewUtils
import net.zennelia.admin.util.rxUtil.functions.RxFunction
import net.zennelia.admin.widget.LineDivider
import net.zennelia.admin.widget.refreshLayout.RefreshContainer
import net.zennelia.lib.core.bean.FilterBean

class FilterSearchActivity : BaseActivity() {


    @BindView(R.id.et_search)
    lateinit var etSearch: EditText

    @BindView(R.id.refresh_container)
    lateinit var mRefreshContainer: RefreshContainer

    @BindView(R.id.list)
    lateinit var list: RecyclerView
    /**
     * Rows the adapter displays; it is refilled from the section list on every query, so it never
     * holds entries that were not in that list.
     */
    val data: MutableList<FilterBean> = ArrayList()
    /**
     * Set only by the sticky EVENT_FILTER_SEARCH event, and read without checks elsewhere, so the
     * lateinit access throws if that event has not arrived first.
     */
    lateinit var fitlerSearchBean: BaseMenuAdapter.FilterSearchBean
    /**
     * The head entry removed from the section list in afterOnCreate; it must be reinserted before
     * the screen closes so the shared section regains its original order.
     */
    lateinit var searchBean: FilterBean

    @OnClick(R.id.back)
    fun onBackClick() {
        onBackPressed()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    /**
     * Puts the removed head back at index 0 of the same list object it came from, since the casts
     * do not copy the list.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        ((fitlerSearchBean.mSections[fitlerSearchBean.mSectionsKey] as Tuple2<FilterBean, List<FilterBean>>)._2 as MutableList<FilterBean>).add(0, searchBean)
        finish()
    }

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        super.afterOnCreate(savedInstanceState)
        // fitlerSearchBean is read a few lines below, so the sticky event has to be delivered here
        // before that read.
        receiveEvent()
        mRefreshContainer.setEnableRefresh(false)
        mRefreshContainer.setEnableLoadMore(false)
        mRefreshContainer.setTargetView(list)
        // originData is the live section list, not a copy, so removing its head below also changes
        // the shared model.
        val originData = (fitlerSearchBean.mSections[fitlerSearchBean.mSectionsKey] as Tuple2<FilterBean, List<FilterBean>>)._2 as MutableList<FilterBean>
        searchBean = originData.removeAt(0)
        data.addAll(originData)
        list.addItemDecoration(LineDivider(this, RecyclerView.VERTICAL))
        val adapter: SearchAdapter = SearchAdapter(this, data, fitlerSearchBean,searchBean)
        list.adapter = adapter
        RxViewUtils.textAfterChangedByDebounce(etSearch)
                .map(object : RxFunction<TextViewAfterTextChangeEvent, String>() {
                    override fun call(t: TextViewAfterTextChangeEvent): String {
                        return "${t.editable()}".trim()
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : OnRxViewCallback<String>() {
                    override fun onResponse(response: String) {
                        // Each query starts again from the full list, so shortening the text
                        // brings back entries an earlier, longer query had dropped.
                        data.clear()
                        data.addAll(originData)
                        // Matching is a case-sensitive substring test; for the query "ab", the
                        // name "cab" stays and "Ab" is removed, and an empty query shows
                        // everything.
                        if (response.isNotEmpty()) {
                            // The local iterator shadows the data field; removing through it
                            // avoids a ConcurrentModificationException while looping.
                            val data = data.iterator()
                            for (it in data) {
                                if (!it.name.contains(response)) {
                                    data.remove()
                                }
                            }
                        }
                        adapter.notifyDataSetChanged()
                    }
                })

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        afterOnCreate(savedInstanceState)
    }

    override fun onReceiveStickyEvent(eventCode: Int, baseEvent: BaseEventSticky<*>) {
        super.onReceiveStickyEvent(eventCode, baseEvent)
        if (eventCode == Event.EVENT_FILTER_SEARCH) {
            fitlerSearchBean = baseEvent.data as BaseMenuAdapter.FilterSearchBean
        }
    }

    class SearchAdapter(mContext: Context, data: MutableList<FilterBean>,val fitlerSearchBean: BaseMenuAdapter.FilterSearchBean,val searchBean: FilterBean) : MRecyclerBaseAdapter<FilterBean, SearchAdapter.ViewHolder>(mContext, data) {

        override fun getLayoutId(): Int {
            return R.layout.item_simple_list_2;
        }

        override fun getHolder(convertView: View): ViewHolder {
            return ViewHolder(convertView)
        }

        override fun getItemView(holder: ViewHolder, item: FilterBean, position: Int) {
            holder.mTextView.text = item.name;
            // The shared row layout has a toggle icon, and it is hidden on every bind.
            holder.mToggle.visibility = View.GONE
        }

        /**
         * Restores the head entry, records the pick and notifies listeners, then calls finish
         * rather than onBackPressed so the head is not inserted a second time.
         */
        override fun onItemClick(holder: ViewHolder, item: FilterBean, position: Int) {
            super.onItemClick(holder, item, position)
            ((fitlerSearchBean.mSections[fitlerSearchBean.mSectionsKey] as Tuple2<FilterBean, List<FilterBean>>)._2 as MutableList<FilterBean>).add(0, searchBean)
            fitlerSearchBean.selectedFilterBean = item
            RxBus.getDefault().post(BaseEvent(Event.EVENT_FILTER_SEARCH_REFRESH, fitlerSearchBean))
            if (mContext is Activity) {
                (mContext as Activity).finish()
            }
        }

        class ViewHolder(itemView: View) : BaseRViewHolder(itemView) {
            @BindView(R.id.text)
            lateinit var mTextView: TextView
            @BindView(android.R.id.toggle)
            lateinit var mToggle: IconTextView

        }

    }
}
