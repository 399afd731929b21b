/*
 * Shows every country from DataCenterManager.countryArray in a list indexed by letter, and reports
 * the one the user picks. initData gives each country a sort letter from the first pinyin initial
 * of its name, sorts the rows with PinyinComparator and fills the adapter. The side bar jumps the
 * list to a letter, and user scrolling moves the side bar highlight back to the letter of the top
 * row. A pick made here, or one that comes back from the search screen opened from the toolbar, is
 * posted on RxBus under a code chosen by the type extra, and then this screen closes. The
 * presenter's refresh callbacks rebuild the list by calling initData again.
 */
package net.zennelia.admin.module.account

import android.content.Intent
import android.os.Bundle
import android.widget.AbsListView
import android.widget.ListView
import android.widget.TextView

import androidx.core.content.ContextCompat

import butterknife.BindView

import com.github.stuxuhai.jpinyin.PinyinException
import com.github.stuxuhai.jpinyin.PinyinHelper
import com.solriro.common.gmbase.bean.CountryAreaBean
import com.solriro.common.letterSearch.comment.PinyinComparator
import com.solriro.common.letterSearch.comment.SideBar
import com.solriro.common.letterSearch.comment.SortModel

import java.util.Collections

import net.selderix.mcxd.gmbase.DataCenterManager
import net.zennelia.admin.R
import net.zennelia.admin.base.MvpBaseActivity
import net.zennelia.admin.module.account.adapter.CountryListAdapter
import net.zennelia.admin.util.rxBus.BaseEvent
import net.zennelia.admin.util.rxBus.BaseEventSticky
import net.zennelia.admin.util.rxBus.Event
import net.zennelia.admin.util.rxBus.RxBus
import net.zennelia.admin.widget.toolbar.DKToolbar

class CountrySelectActivity : MvpBaseActivity<CountrySelectPresent>(), CountrySelectView {
    /**
     * This same list object is given to the adapter, and updateSideBar reads it by list position,
     * so its order must match the rows on screen.
     */
    private var sourceDateList = arrayListOf<SortModel<*>>()
    var isSpecified: Boolean = false

    @BindView(R.id.dk_toolbar)
    lateinit var toolBar: DKToolbar

    @BindView(R.id.sideBar)
    lateinit var sideBar: SideBar

    @BindView(R.id.listView)
    lateinit var listView: ListView

    @BindView(R.id.tvShow)
    lateinit var tvShow: TextView

    /**
     * Holds the countries in load order, not sorted; this is the list the search screen receives.
     */
    private var countryBeanList: List<CountryAreaBean> = ArrayList()
    private lateinit var selectorAdapter: CountryListAdapter

    /**
     * Only CountryNumber is compared against; any other value makes a pick post the country code
     * event instead of the area code event.
     */
    var type: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_country_select
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no extra the screen acts in CountryNumber mode.
        type = intent.getIntExtra(Type, CountryNumber)
        isSpecified = intent.getBooleanExtra(COUNTRY_SPECIFIED, false)
        receiveEvent()
        initToolbar()
        initView()
        initData()
    }

    private fun initToolbar() {
        toolBar.setLeftTextListener {
            finish()
        }
        toolBar.setRightIconListener {
            val intent = Intent(this, CountrySearchActivity::class.java)
            intent.putExtra(Type, type)
            startActivity(intent)
            // 30001: hands the loaded country list over to the search screen
            RxBus.getDefault().postSticky(BaseEventSticky(Event.EVENT_COUNTRY_INFO, countryBeanList))
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
    }

    private fun initView() {
        sideBar.setSelectColor(ContextCompat.getColor(mContext, R.color.primary_normal))
        sideBar.setUnSelectColor(ContextCompat.getColor(mContext, R.color.primary_normal))
        sideBar.setOnLetterChangedListener { s ->
            if (this::selectorAdapter.isInitialized) {
                // The section is the code of the letter's first character, so "B" gives 66; a
                // result of -1 means no row has that letter, and the list stays where it is.
                val position: Int = selectorAdapter.getPositionForSection(s[0].code)
                if (position != -1) {
                    listView.setSelection(position)
                }
            }
        }
        sideBar.setTextView(tvShow)
        listView.setOnScrollListener(object : AbsListView.OnScrollListener {
            private var scrollState: Int = 0

            override fun onScroll(
                view: AbsListView,
                firstVisibleItem: Int,
                visibleItemCount: Int,
                totalItemCount: Int
            ) {
                // Only scrolls driven by a touch or a fling move the highlight, and only while the
                // side bar does not report its own fling.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    if (!sideBar.getIsFling()) {
                        updateSideBar(false)
                    }

                }
            }

            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                // This is saved so that onScroll, which has no state parameter, can tell what kind
                // of scroll is going on.
                this.scrollState = scrollState
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !sideBar.getIsFling()) {
                    sideBar.OnStopFling()
                }
            }
        })
    }

    /**
     * Finds the sort letter of the first visible row and starts the side bar's fling to every
     * index whose letter matches; for example, a top row sorted under "C" with "C" at index 2 of
     * the letters gives OnStartFling(2, false, false).
     */
    private fun updateSideBar(judge: Boolean) {
        val position = listView.firstVisiblePosition
        val letter: String = sourceDateList[position].getSortLetters()
        val letters = sideBar.getLetters()
        val len = letters.size
        for (i in 0..<len) {
            if (letter == letters[i]) {
                sideBar.OnStartFling(i, false, false)
            }
        }
    }

    private fun initData() {
        // Clearing first means repeat calls from the refresh callbacks do not duplicate rows.
        sourceDateList.clear()
        // Each call builds a new adapter that replaces the old one on the list view.
        selectorAdapter = CountryListAdapter(type, sourceDateList, mContext)
        listView.adapter = selectorAdapter

        countryBeanList =
            DataCenterManager.countryArray.all()
        for (bean in countryBeanList) {
            val sortModel = SortModel<Any>()
            sortModel.setName(bean.getName())
            setSortLetter(sortModel, bean.getName())
            sortModel.setData(bean)
            sourceDateList.add(sortModel)
        }

        // The list is sorted in place before notifyDataSetChanged, so the adapter only ever shows
        // it in sorted order.
        Collections.sort(sourceDateList, PinyinComparator())
        selectorAdapter.notifyDataSetChanged()
        selectorAdapter.setOnCountryItemClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int, bean: CountryAreaBean) {
                // 30000: country number selected, 30003: country selected
                RxBus.getDefault().post(
                    BaseEvent(
                        if (isCountryNumber()) Event.EVENT_COUNTRY_AREA_CODE else Event.EVENT_COUNTRY_CODE,
                        bean
                    )
                )
                finish()
            }
        })
    }

    override fun refreshCountrySuccess() {
        initData()
    }

    override fun refreshCountryNumberSuccess() {
        initData()
    }

    override fun onReceiveEvent(eventCode: Int, baseEvent: BaseEvent<*>) {
        // 30002: a country was picked on the search screen
        if (eventCode == Event.EVENT_COUNTRY_AREA_CODE_SEARCH_RESULT) {
            // This screen closes too. The search result is posted again under the same code a
            // direct pick would use, so subscribers handle just those two codes.
            finish()
            RxBus.getDefault().post(
                BaseEvent(
                    if (isCountryNumber()) Event.EVENT_COUNTRY_AREA_CODE else Event.EVENT_COUNTRY_CODE,
                    baseEvent.data
                )
            )
        }
    }

    /**
     * Takes the first letter of the name's short pinyin, upper-cased; if the short pinyin starts
     * with "z", the result is "Z". A null or empty name, a PinyinException, or a first character
     * outside A to Z all give "#".
     */
    fun setSortLetter(sortModel: SortModel<*>, name: String?) {
        var pinyin: String = "#"
        try {
            if (name != null && name.isNotEmpty()) {
                pinyin =
                    PinyinHelper.getShortPinyin(name)!!.substring(0, 1).uppercase()
            }
        } catch (e: PinyinException) {
            e.printStackTrace()
        }
        if (pinyin.isNotEmpty()) {
            val c = pinyin.toCharArray()[0]
            // '[' is the character right after 'Z', so this test accepts exactly 'A' to 'Z'.
            if (c >= 'A' && c < '[') {
                sortModel.setSortLetters(pinyin)
            } else {
                sortModel.setSortLetters("#")
            }
        } else {
            sortModel.setSortLetters("#")
        }
    }

    private fun isCountryNumber(): Boolean {
        return type == CountryNumber
    }

    companion object {
        const val Type: String = "TYPE"
        const val CountryNumber: Int = 0
        const val Country: Int = 1
        const val COUNTRY_SPECIFIED: String = "COUNTRY_SPECIFIED"
    }
}
