/*
 * Shows a customer's statement history as a paged, sortable list, with quantity and price totals
 * in a header row. onCreate reads the customer id, registers it as a built-in filter, builds the
 * toolbar, header and list, and then asks for the filter set. That request's success callback runs
 * fresh(), which sends the first-page request to the presenter. The presenter answers through
 * loadSuccess, which resets the list on a first page and appends rows otherwise, while isLast
 * decides whether loadMore may fetch further pages. The sort spinner, the date range chooser and
 * closing the drawer all restart a refresh, and both fresh() and loadMore() build their parameters
 * through processDateParams.
 */
package net.zennelia.admin.module.customer

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import butterknife.BindView
import java.math.BigDecimal
import java.util.Date
import net.zennelia.admin.AppTypeUtils
import net.zennelia.admin.R
import net.zennelia.admin.module.customer.adapter.StatementHistoryAdapter
import net.zennelia.admin.module.customer.presenter.StatementHistoryPresenter
import net.zennelia.admin.module.customer.presenter.StatementHistoryView
import net.zennelia.admin.module.drawer.DrawerBaseActivity
import net.zennelia.admin.module.drawer.data.SceneProtocol
import net.zennelia.admin.module.helper.PrecisionAndStrategy
import net.zennelia.admin.module.helper.PrecisionStrategyHelper
import net.zennelia.admin.widget.daterangechooser.DateRangeChooseListener
import net.zennelia.admin.widget.daterangechooser.DateRangeChooser
import net.zennelia.admin.widget.refreshLayout.OnRefreshListenerAdapter
import net.zennelia.admin.widget.refreshLayout.RefreshContainer
import net.zennelia.admin.widget.refreshLayout.RefreshLayout
import net.zennelia.admin.widget.toolbar.DKToolbar
import net.zennelia.lib.core.bean.DrawerFilterBean
import net.zennelia.lib.core.bean.Order
import net.zennelia.lib.core.bean.OrderResponse

class StatementHistoryActivity : DrawerBaseActivity<StatementHistoryPresenter>(), StatementHistoryView, DateRangeChooseListener {


    @BindView(R.id.dk_toolbar)
    lateinit var mDKToolbar: DKToolbar
    @BindView(R.id.refresh_container)
    lateinit var mRefreshContainer: RefreshContainer
    /**
     * Sort parameters from the spinner, merged into every request and rewritten by spinnerChanged.
     */
    val spinnerParams = HashMap<String, String>()
    /**
     * Stays -1 when the intent carries no customer_id extra, and is then sent as client_id "-1".
     */
    var customerId = -1L
    lateinit var mTvFilterTitle: TextView
    /**
     * Starts true, so a load-more gesture before any page has arrived only closes the indicator;
     * loadSuccess sets it from each response.
     */
    var isLast = true

    lateinit var tvNum: TextView
    lateinit var tvPrice: TextView
    lateinit var dateRangeChooser: DateRangeChooser
    @BindView(R.id.list)
    lateinit var list: ListView
    lateinit var mSpinner: Spinner
    /**
     * Built afresh with getString on each read; its order must match the positions handled in
     * spinnerChanged.
     */
    private val spinnerList: ArrayList<String>
        get() = ArrayList<String>().apply {
            add(getString(R.string.Sort_tradeDefault))
            add(getString(R.string.Sort_tradeNumMax))
            add(getString(R.string.Sort_tradeNumMin))
            add(getString(R.string.Sort_tradeMax))
            add(getString(R.string.Sort_tradeMin))
        }
    lateinit var statementAdapter: StatementHistoryAdapter
    /**
     * Rows shown by statementAdapter; loadSuccess clears and extends this list and then notifies
     * the adapter.
     */
    private var data = arrayListOf<Order>()

    override fun getContentLayoutId(): Int {
        return R.layout.activity_base_content_statement_history
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before initDrawerLayout, because the built-in filter set there uses it.
        customerId = intent.getLongExtra("customer_id", -1L)
        initDrawerLayout()
        initView()
        // Default sort, the same as spinner position 0.
        spinnerParams["order"] = "ctime"
        mRefreshContainer.setRefreshStyle(RefreshContainer.STYLE_COMMON)
        // Requests the filter set for this scene; the first load only happens in
        // onGetFilterListener.onSuccess.
        create(SceneProtocol.CLIENT_STATEMENT_LIST.biKey, onGetFilterListener)
        registerForContextMenu(list)
    }

    override fun onDestroy() {
        unregisterForContextMenu(list)
        super.onDestroy()
    }

    private fun initDrawerLayout() {
        showBottomTab(false)
        // Built-in filter that ties the drawer's filter requests to this customer.
        var buildin = HashMap<String, String>(1)
        buildin["client_id"] = customerId.toString()
        setFilter(buildin)
    }


    private fun initList() {
        statementAdapter = StatementHistoryAdapter(this, data)
        list.adapter = statementAdapter

    }


    private fun initToolBar() {
        // The drawer starts locked with its toggle icon hidden; showDrawer unlocks it once the
        // filters offer a real choice.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        mDKToolbar.setLeftIconVisible(false)
        mDKToolbar.setRightSecondIconDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_statement_history))
        // The statement shortcut is hidden when AppTypeUtils.isForeign() is true.
        mDKToolbar.setRightSecondIconVisible(!AppTypeUtils.isForeign())
        mDKToolbar.setTitle(R.string.Client_order_checkBill)
        mDKToolbar.setLeftIconListener { drawerStateChange() }
        mDKToolbar.setRightIconListener { finish() }
        mDKToolbar.setRightSecondIconListener { toStatement() }
    }

    private fun initView() {
        mRefreshContainer.initFloatView()
        initToolBar()
        initHeadView()
        mRefreshContainer.setOnRefreshListener(object : OnRefreshListenerAdapter() {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                super.onLoadMore(refreshLayout)
                // With more pages left, loadMore asks the presenter; otherwise the indicator is
                // closed at once.
                if (!isLast) {
                    loadMore()
                } else {
                    refreshLayout.finishLoadMore()
                }

            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                super.onRefresh(refreshLayout)
                fresh()
            }
        })
        initList()
    }

    override fun pullToRefresh() {
    }

    private fun loadMore() {
        // Same parameters as fresh, but sent to the presenter's more() for the next page.
        val params = getCurrentParams() as MutableMap<String, String>
        val map = processDateParams(params)
        mPresenter?.more(map as MutableMap<String, String>)
    }

    internal var onGetFilterListener: DrawerBaseActivity.OnGetFilterListener = object : DrawerBaseActivity.OnGetFilterListener {
        override fun onSuccess() {
            fresh()
        }
    }


    private fun initHeadView() {
        var headView = layoutInflater.inflate(
            R.layout.item_activity_statement_history_head,
            list,
            false
        )
        list.addHeaderView(headView)
        mTvFilterTitle = headView.findViewById<TextView>(R.id.tv_filter_title)
        tvNum = headView.findViewById(R.id.tv_num)
        tvPrice = headView.findViewById(R.id.tv_price)
        dateRangeChooser = headView.findViewById(R.id.dateRange_chooser)
        dateRangeChooser.setTimeIntervalEnable(false)
        dateRangeChooser.setOnDateRangeChooseListener(this)
        mSpinner = headView.findViewById(R.id.spinner)
        mSpinner.adapter = ArrayAdapter<String>(this, R.layout.tiem_spinner, R.id.text, spinnerList)

        // drop-down opens 56dp below the spinner
        mSpinner.setDropDownVerticalOffset(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56f, resources.displayMetrics).toInt()
        )
        mSpinner.setSelection(0)
        mSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // Sort parameters are updated before the refresh starts, so the new request
                // carries them.
                spinnerChanged(position)
                mRefreshContainer.startRefresh()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }
    }

    // the filter drawer is only offered when there is more than one shop or creator to choose from
    private fun showDrawer() {
        val shop: DrawerFilterBean? = getFilterBean("shop_id")
        val creator: DrawerFilterBean? = getFilterBean("add_id")
        // && binds tighter than ||, so a shop filter with two options and no creator filter
        // unlocks the drawer, while one shop option plus one creator option leaves it locked.
        // Nothing locks the drawer again once it is unlocked.
        if (shop != null && shop.options.size > 1 || creator != null && creator.options.size > 1) {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            mDKToolbar.setLeftIconVisible(true)
        }
    }

    // maps the sort spinner position to the request's order / isasc parameters
    private fun spinnerChanged(position: Int) {
        // Cleared first so that isasc from a previous choice does not linger: going from position
        // 3 (price, isasc 0) back to 0 leaves only order=ctime. A position outside 0..4 leaves no
        // sort keys at all.
        spinnerParams.clear()
        when (position) {
            0 -> {
                spinnerParams["order"] = "ctime"
            }
            1 -> {
                spinnerParams["order"] = "quantity"
                spinnerParams["isasc"] = "0"
            }
            2 -> {
                spinnerParams["order"] = "quantity"
                spinnerParams["isasc"] = "1"
            }
            3 -> {
                spinnerParams["order"] = "price"
                spinnerParams["isasc"] = "0"
            }
            4 -> {
                spinnerParams["order"] = "price"
                spinnerParams["isasc"] = "1"
            }

        }
    }


    private fun toStatement() {
        with(Intent(this, StatementActivity::class.java)) {
            // The same customer id is passed on to the statement screen.
            putExtra("customer_id", customerId)
            startActivity(this)
        }
    }

    override fun drawerClosed() {
        // Reloads only when isParamsFilter() reports true.
        if (isParamsFilter()) {
            mRefreshContainer.startRefresh()
        }
    }

    fun fresh() {
        // Runs on every load, so the drawer can unlock as soon as the filters are known.
        showDrawer()
        val params = getCurrentParams() as MutableMap<String, String>
        val map = processDateParams(params)
        mPresenter?.load(map as MutableMap<String, String>)
    }

    override fun endPullToRefresh() {
        // Both indicators are stopped because this serves both the refresh path and the load-more
        // path.
        mRefreshContainer.finishRefreshing()
        mRefreshContainer.finishLoadmore()
    }

    override fun loadSuccess(response: OrderResponse, first: Boolean) {
        isLast = response.isLast()
        // A first page resets the title, rows and float count; later pages only append.
        if (first) {
            mTvFilterTitle.text = getShowTitle()
            data.clear()
            statementAdapter.notifyDataSetChanged()
            mRefreshContainer.setFloatNum(response.listNum)
        }
        // apply returns the non-null total, so the run branch runs only when total is null; both
        // fields then show "0" through the same formatter, which clears values left from an
        // earlier request.
        response.total?.apply {
            tvNum.text =
                PrecisionStrategyHelper.stringToString(
                    this.quantity_total,
                    BigDecimal.ZERO,
                    PrecisionAndStrategy.QUANTITY, true
                )

            tvPrice.text =
                PrecisionStrategyHelper.stringToString(
                    this.price_total, BigDecimal.ZERO,
                    PrecisionAndStrategy.PRICE, true
                )
        }?: run {
            tvNum.text =
                PrecisionStrategyHelper.stringToString(
                    "0",
                    BigDecimal.ZERO,
                    PrecisionAndStrategy.QUANTITY, true
                )

            tvPrice.text =
                PrecisionStrategyHelper.stringToString(
                    "0", BigDecimal.ZERO,
                    PrecisionAndStrategy.PRICE, true
                )
        }
        // The indicators stop before the new rows are appended.
        endPullToRefresh()
        response.list?.apply {
            // A null or empty page adds no rows.
            if (size > 0) {
                data.addAll(this)
                statementAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onChange(type: Int, start: Date?, end: Date?) {
        // The arguments are ignored; processDateParams reads the range from the chooser when the
        // refresh builds its request.
        mRefreshContainer.startRefresh()
    }

    // adds the customer, sort order and selected date range to the request parameters
    fun processDateParams(builder: MutableMap<String, String>): Map<String, String> {

        // Written into the caller's map, so the given params are changed in place as well as
        // passed on.
        builder["client_id"] = customerId.toString()
        // Added after client_id, so spinner keys override any same-named keys coming from the
        // drawer filters.
        builder.putAll(spinnerParams)

        // The map the chooser returns, built from builder under the key "type", is what the
        // presenter receives.
        return dateRangeChooser.getReqParams(builder, "type")
    }

}
