/*
 * Search screen for picking a country or area. The full list arrives as a sticky RxBus event, and
 * each text change filters it into findCountries for the list view. Digits-only input matches area
 * codes and any other input matches names, both ignoring case. Tapping a row posts the chosen
 * entry on RxBus and closes the screen. The TYPE extra decides whether rows show the area code.
 */
package net.zennelia.admin.module.account

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.ContextCompat
import butterknife.BindView
import com.solriro.common.gmbase.bean.CountryAreaBean
import com.solriro.zennelia.common.utils.DensityUtil
import com.jakewharton.rxbinding2.widget.RxTextView
import net.zennelia.admin.R
import net.zennelia.admin.base.MvpBaseActivity
import net.zennelia.admin.base.baseAdapter.BaseViewHolder
import net.zennelia.admin.base.baseAdapter.MBaseAdapter
import net.zennelia.admin.util.Android16WindowInsetsCompat
import net.zennelia.admin.util.ZenneliaUtil
import net.zennelia.admin.util.rxBus.BaseEvent
import net.zennelia.admin.util.rxBus.BaseEventSticky
import net.zennelia.admin.util.rxBus.Event
import net.zennelia.admin.util.rxBus.RxBus
import net.zennelia.admin.widget.ClearEditText
import net.zennelia.admin.widget.StateButton
import net.zennelia.admin.widget.toolbar.DKToolbar

class CountrySearchActivity :
        MvpBaseActivity<CountrySearchPresent>(), CountrySearchView, AdapterView.OnItemClickListener {

    @BindView(R.id.et_search)
    lateinit var etSearch: ClearEditText
    @BindView(R.id.toolbar_rightButton)
    lateinit var toolBarRightButton: StateButton
    @BindView(R.id.listView)
    lateinit var listView: ListView
    @BindView(R.id.dk_toolbar)
    lateinit var toolBar: DKToolbar
    /**
     * Comes from the TYPE extra and defaults to CountrySelectActivity.CountryNumber. Only that
     * value shows area codes in the rows.
     */
    private var type: Int = 0
    private lateinit var adapter: CountryAdapter
    /**
     * Holds the current matches. onItemClick indexes it by row position, so it must stay in step
     * with what the list shows.
     */
    private var findCountries: MutableList<CountryAreaBean> = mutableListOf()
    /**
     * The full list, filled only by the EVENT_COUNTRY_INFO sticky event. Until that event arrives,
     * every search finds nothing.
     */
    private var originCountries: MutableList<CountryAreaBean> = mutableListOf()

    override fun getLayoutId(): Int {
        return R.layout.activity_country_search
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //Android 16 沉浸式状态栏
        Android16WindowInsetsCompat.applyToFullScreenTranslucentActivity(this)
        type = intent.getIntExtra("TYPE", CountrySelectActivity.CountryNumber)
        // Sticky events are subscribed before the views are set up.
        receiveEvent()
        initToolbar()
        initView()
    }

    private fun initToolbar() {
        val drawable = ContextCompat.getDrawable(mContext, R.mipmap.search_icon_gray)
        // Bounds are left 10dp, top 0, right 25dp, bottom 15dp, which gives a 15dp by 15dp icon
        // inset 10dp from the left.
        drawable?.setBounds(DensityUtil.dip2px(mContext, 10f), 0,
                DensityUtil.dip2px(mContext, 25f), DensityUtil.dip2px(mContext, 15f))
        etSearch.hint = getString(R.string.Search)
        etSearch.setCompoundDrawables(drawable, null, null, null)
        etSearch.requestFocus()
        // Acts as cancel: the screen closes without posting any result.
        toolBarRightButton.setOnClickListener {
            finish()
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
    }

    private fun initView() {
        listView.onItemClickListener = this
        findCountries.clear()
        adapter = CountryAdapter(findCountries, mContext, R.layout.item_country, type)
        listView.adapter = adapter
        subscriptions.add(RxTextView.afterTextChangeEvents(etSearch)
                .subscribe { textViewAfterTextChangeEvent ->
                    if (!TextUtils.isEmpty(textViewAfterTextChangeEvent.editable())) {
                        textViewAfterTextChangeEvent.editable()?.let { updateView(it) }
                    } else {
                        if (listView.visibility != View.GONE) {
                            listView.visibility = View.GONE
                        }
                    }
                })
    }

    private fun updateView(s: Editable) {
        findCountries.clear()
        val search = s.toString()
        // For example, "33" counts as numeric and matches area codes containing 33, such as 33 or
        // 233. "fr" matches any name containing fr in any case.
        val isNumber = ZenneliaUtil.isNumeric(search)
        originCountries.forEach {
            if (isNumber){ // 按照区号搜索
                if (it.area_code.contains(search,true)){
                    findCountries.add(it)
                }
            }else{// 按照名称搜索
                if(it.name.contains(search,true)){
                    findCountries.add(it)
                }
            }
        }
        // When nothing matches, the list is only hidden and update is not called.
        if (findCountries.size == 0) {
            listView.visibility = View.GONE
        } else {
            listView.visibility = View.VISIBLE
            adapter.update(findCountries)
        }
    }

    override fun onReceiveStickyEvent(eventCode: Int, baseEvent: BaseEventSticky<*>) {
        if (eventCode == Event.EVENT_COUNTRY_INFO) {
            // Replaces the list rather than appending to it, so a repeated sticky delivery leaves
            // a single copy of each country.
            originCountries.clear()
            originCountries.addAll(baseEvent.data as MutableList<CountryAreaBean>)
        }
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        finish()
        // finish is called first and the event is posted after it. The posted entry is the
        // filtered match at the tapped position.
        RxBus.getDefault().post(BaseEvent(Event.EVENT_COUNTRY_AREA_CODE_SEARCH_RESULT, findCountries[position]))
    }

    class ViewHolder(view: View) : BaseViewHolder(view) {
        @BindView(R.id.item_area_code)
        lateinit var itemAreaCode: TextView
        @BindView(R.id.item_title)
        lateinit var itemTitle: TextView
        @BindView(R.id.item_content)
        lateinit var itemContent: LinearLayout
    }

    class CountryAdapter(list: MutableList<CountryAreaBean>, context: Context,
                         layoutId: Int, var type: Int) : MBaseAdapter<CountryAreaBean, ViewHolder>(list, context, layoutId) {

        /**
         * Points the adapter at the given list and redraws it; the activity always passes
         * findCountries.
         */
        fun update(listCountry: MutableList<CountryAreaBean>) {
            this.list = listCountry
            notifyDataSetChanged()
        }

        override fun getItemView(viewHolder: ViewHolder, item: CountryAreaBean) {
            if (type == CountrySelectActivity.CountryNumber) {
                viewHolder.itemAreaCode.visibility = View.VISIBLE
            } else {
                viewHolder.itemAreaCode.visibility = View.GONE
            }
            // The text is set even when the view is hidden, so "33" becomes "+33".
            viewHolder.itemAreaCode.text = "+" + item.area_code
            viewHolder.itemTitle.text = item.name
        }

        /**
         * The row type is ignored, so every row uses the same holder class.
         */
        override fun getHolder(convertView: View, type: Int): ViewHolder {
            return ViewHolder(convertView)
        }
    }
}
