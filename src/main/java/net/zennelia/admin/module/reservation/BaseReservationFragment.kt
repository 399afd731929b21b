/*
 * Shows a paged list of scene goods with a header of totals, a sort spinner, one or two date range
 * choosers and a drawer filter. Subclasses build and send the request, then pass each response
 * back through refresh(response) or loadMoreList. The flow runs onViewCreated, afterOnCreate
 * (which reads the arguments and picks the IGoodsManage config), initView and startRefresh; the
 * refresh listener resets the pager and calls the subclass refresh, which reads paramsBuilds. The
 * action string, orderMap, currentSpinnerPosition and isLast are shared state that every step
 * reads. initView must run before initPreSellTab, because initView assigns the lateinit header
 * fields.
 */
package net.zennelia.admin.module.reservation

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatSpinner
import androidx.legacy.widget.Space
import butterknife.BindView
import butterknife.ButterKnife
import com.solriro.zennelia.common.utils.BigDecimalUtils
import io.flutter.plugin.common.MethodChannel
import java.math.BigDecimal
import java.util.Date
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper
import net.zennelia.admin.AppTypeUtils
import net.zennelia.admin.R
import net.zennelia.admin.base.IPresenter
import net.zennelia.admin.base.MvpBaseFragment
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.core.EnableHelper
import net.zennelia.admin.core.ParamsBuilder
import net.zennelia.admin.core.PluginManager
import net.zennelia.admin.helper.PluginCheckHelper
import net.zennelia.admin.module.drawer.adapter.BaseDrawerAdapter
import net.zennelia.admin.module.drawer.data.DrawerDataHandle
import net.zennelia.admin.module.drawer.data.SceneProtocol
import net.zennelia.admin.module.goods.GoodsEditActivity
import net.zennelia.admin.module.goods.helper.FlutterMethodHandlerHelper
import net.zennelia.admin.module.helper.PrecisionAndStrategy
import net.zennelia.admin.module.helper.PrecisionStrategyHelper
import net.zennelia.admin.module.main.MainActivity
import net.zennelia.admin.module.reservation.adapter.BaseReservationAdapter
import net.zennelia.admin.module.reservation.config.GoodsManageData
import net.zennelia.admin.module.reservation.config.GoodsManageFactory
import net.zennelia.admin.module.reservation.config.IGoodsManage
import net.zennelia.admin.module.reservation.presenter.ReservationPresenter
import net.zennelia.admin.util.QuantityFormatUtils
import net.zennelia.admin.util.ResourceUtil
import net.zennelia.admin.util.Tuple2
import net.zennelia.admin.util.rxBus.BaseEvent
import net.zennelia.admin.util.rxBus.Event
import net.zennelia.admin.widget.daterangechooser.DateRangeChooseListener
import net.zennelia.admin.widget.daterangechooser.DateRangeChooser
import net.zennelia.admin.widget.daterangechooser.VIEW_RESERVATION_FRAGMENT
import net.zennelia.admin.widget.daterangechooser.VIEW_RESERVATION_FRAGMENT_2
import net.zennelia.admin.widget.refreshLayout.OnRefreshListenerAdapter
import net.zennelia.admin.widget.refreshLayout.RefreshContainer
import net.zennelia.admin.widget.refreshLayout.RefreshLayout
import net.zennelia.admin.widget.refreshLayout.RefreshUtils
import net.zennelia.admin.widget.toolbar.DKToolbar
import net.zennelia.lib.core.bean.ReservationGoodsResponse
import net.zennelia.lib.core.bean.ReservationInfo

/**
 * Adds the suffix only when it is absent, so applying it twice changes nothing: "12" becomes
 * "12x1" and "12x1" stays as it is.
 */
fun appendQuantityX1IfMissing(string: String): String {
    return if (string.endsWith("x1")) string else "${string}x1"
}

/**
 * T is the subclass presenter. As a DateRangeChooseListener, the fragment has both header date
 * choosers report into onChange.
 */
abstract class BaseReservationFragment<T : IPresenter<*>?> : MvpBaseFragment<T>(),
    ReservationPresenter.ReservationView, DateRangeChooseListener {
    /**
     * Read from the arguments. It picks the IGoodsManage config and the drawer BI key, decides
     * which header totals are filled, and shows the stock column only for pre.sell.manage. A null
     * action maps to the delivery BI key.
     */
    var action: String? = null

    /**
     * Stays 0 until arguments are read, and becomes -1 when the arguments have no customer_id.
     */
    var customerId = 0L
    var mRefreshContainer: RefreshContainer? = null
    /**
     * Copied from every response. While it is true, a pull-up only ends the load-more indicator
     * and never calls loadMore.
     */
    private var isLast = false

    @BindView(R.id.dk_toolbar)
    lateinit var mDKToolbar: DKToolbar

    @BindView(R.id.list)
    lateinit var list: ListView
    lateinit var mAdapter: BaseReservationAdapter
    lateinit var tipTvMore: TextView
    lateinit var tipSpace: Space
    lateinit var holder: ViewHolder
    /**
     * Holds the current sort: the selected spinner entry's order key mapped to its value, and its
     * isasc key mapped to its value. Every request gets it through paramsBuilds, and subclasses
     * send it as search_sort_params. Entries are overwritten and never cleared, so keys from an
     * earlier entry stay if a later entry uses different key names.
     */
    val orderMap = HashMap<String, String?>()
    /**
     * Index of the chosen sort entry. In the shipping scenes, positions 4 and 5 turn on price mode
     * in isShowShippedPrice.
     */
    var currentSpinnerPosition = 0
    lateinit var goodsManageData: GoodsManageData
    lateinit var mIGoodsManage: IGoodsManage
    /**
     * _1 is whether the stock column shows, which is true only for pre.sell.manage. _2 is that
     * column's label. initPreSellTab sets both.
     */
    var tabTuple2 = Tuple2(false, "")
    /**
     * The drawer adapter for this scene's BI key, taken from MainActivity. While it is null, date
     * changes trigger no reload.
     */
    var filterAdapter: BaseDrawerAdapter? = null
    abstract fun itemClick(info: ReservationInfo)
    override fun pullToRefresh() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_base_content_history
    }

    /**
     * The refresh container is looked up before afterOnCreate because initView wires its listener.
     * It is nullable, and every later use is null-safe.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRefreshContainer = view.findViewById(R.id.refresh_container)
        afterOnCreate(savedInstanceState)
    }

    /**
     * Everything after receiveEvent needs arguments. Without them, lateinit fields such as
     * mAdapter, holder and mIGoodsManage stay unset, and reading them throws.
     */
    private fun afterOnCreate(savedInstanceState: Bundle?) {
        receiveEvent()
        arguments?.let {
            customerId = it.getLong("customer_id", -1L)
            action = it.getString("action")
            // A null action is passed as an empty string. The config it selects supplies the
            // title, the spinner entries, the total labels, the explain texts and whether a second
            // date chooser exists.
            mIGoodsManage = GoodsManageFactory.create(action ?: "")
            // Read before initView, which takes the title, the total labels and the spinner lists
            // from it.
            goodsManageData = mIGoodsManage.getManageInitData()
            mIGoodsManage.addressList = it.getParcelableArrayList("addressList")
            initView()
            // Must follow initView, because it writes to tipTvMore and holder, which initView
            // assigns.
            initPreSellTab()
        }

    }

    /**
     * Also rerun by onPluginSync, so the label follows the plugin setting. It uses the instore
     * label when isPartShippingEanble is true, and the stock label when it is false or the setting
     * is null.
     */
    private fun initPreSellTab() {
        tabTuple2._1 = action == "pre.sell.manage"
        val mutableStockPluginSetting = PluginManager.getMutableStockPluginSetting()
        val stockText =
            if (mutableStockPluginSetting?.isPartShippingEanble == true) R.string.Product_instore else R.string.Product_stock
        tabTuple2._2 = getString(stockText)
        tipTvMore.text = tabTuple2._2
        tipTvMore.setVisibility(if (tabTuple2._1) View.VISIBLE else View.GONE)
        holder.tvHeadStock.setVisibility(if (!tabTuple2._1) View.GONE else View.VISIBLE)
    }

    /**
     * Stops both indicators, because the callback does not say which request finished.
     */
    override fun endPullToRefresh() {
        finishRefreshing()
        finishLoadMore()
    }

    fun finishRefreshing() {
        mRefreshContainer?.finishRefreshing()
    }

    fun finishLoadMore() {
        mRefreshContainer?.finishLoadMore()
    }

    /**
     * The left icon casts the host to MainActivity to open the drawer. If goods_list_type is
     * absent (-1), the right icon closes the activity; otherwise it becomes an add button that
     * starts goods creation. The second right icon always runs the subclass search.
     */
    private fun initToolBar() {
        mDKToolbar.setTitle(title())
        mDKToolbar.setLeftIconListener {
            (lifecycleActivity as MainActivity).showDrawerMenu()
        }
        arguments?.let {
            if (it.getInt("goods_list_type", -1) == -1) {
                mDKToolbar.setRightIconListener { lifecycleActivity?.finish() }
            } else {
                mDKToolbar.setRightIconResource(R.mipmap.ic_bt_add_create)
                mDKToolbar.setRightIconListener { gotoGoodsCreate() }
            }
            mDKToolbar.setRightSecondIconListener { search() }
        }
    }

    /**
     * Asks the Flutter side for the goods_group list asynchronously; an empty result does nothing.
     * If every entry shares one goods_group_id, creation opens directly for it with isAllSame
     * true. At the first differing id, the Flutter group picker opens with request code 103
     * instead.
     */
    private fun gotoGoodsCreate() {
        val shops = DataManager.getInstance().shops
        val baseMethodCallHandler = FlutterMethodHandlerHelper.flutterBaseMethodCallHandler
        baseMethodCallHandler.getGroupInfo("goods_group", object : MethodChannel.Result {
            override fun success(result: Any?) {
                val mapList: MutableList<HashMap<*, *>> = ArrayList()
                if (result is List<*>) {
                    val list = result as List<Any?>
                    for (element in list) {
                        // Class.cast returns null for a null element, so !! throws there. An
                        // element that is not a HashMap throws ClassCastException.
                        mapList.add(HashMap::class.java.cast(element)!!)
                    }
                }
                if (mapList.isEmpty()) return

                // 所有门店是同一个商品组
                var goodsGroupId: Long = -1
                // -1 means no id has been seen yet. Example: ids [5, 5] go on to create with 5,
                // while [5, 7] stop at the second map and open the picker.
                for (map in mapList) {
                    if (goodsGroupId == -1L) {
                        // A missing key gives the string "null", which toLong rejects with
                        // NumberFormatException.
                        goodsGroupId = map["goods_group_id"].toString().toLong()
                    } else if (map["goods_group_id"].toString().toLong() != goodsGroupId) {
                        FlutterJumpHelper.jumpSelectGroup(mContext, "goods_group", 103)
                        return
                    }
                }
                val map = mapList[0]
                val name = map["name"].toString()
                val shopId = map["id"].toString().toLong()
                val gro = map["goods_group_id"].toString().toLong()

                // The first entry's group equals the shared one, so it stands for all shops. The
                // shop name is null because isAllSame means no shop name is passed on.
                insertActivity(gro, shopId, true, null)
            }

            // Errors and a missing handler are ignored, so the screen stays as it was.
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}
            override fun notImplemented() {}
        })
    }

    fun title(): String {
        return goodsManageData.title
    }

    abstract fun search()

    /**
     * Inflates the list header, binds ViewHolder to it, installs the adapter and refresh listener,
     * starts the first refresh, then sets up the date choosers and the spinner. Nothing here runs
     * when lifecycleActivity is null, and in that case tipTvMore, holder and mAdapter stay unset.
     */
    private fun initView() {
        if (mRefreshContainer != null) {
            mRefreshContainer?.initFloatView()
        }

        initToolBar()
        lifecycleActivity?.let { activity ->
            val view = activity.layoutInflater.inflate(
                R.layout.item_goods_list_time_select_header,
                list,
                false
            )
            tipSpace = view.findViewById(R.id.tip_space)
            val tvLeft = view.findViewById<TextView>(R.id.tv_left)
            val tvCenter = view.findViewById<TextView>(R.id.tv_center)
            val tvRight = view.findViewById<TextView>(R.id.tv_right)
            tipTvMore = view.findViewById(R.id.tv_more)
            tvLeft.text = goodsManageData.totalText.totalLeftText
            tvCenter.text = goodsManageData.totalText.totalCenterText
            tvRight.text = goodsManageData.totalText.totalRightText


            val imgLeft = view.findViewById<ImageView>(R.id.img_left)
            val imgCenter = view.findViewById<ImageView>(R.id.img_center)
            val imgRight = view.findViewById<ImageView>(R.id.img_right)

            // Each info icon becomes visible and clickable only when its explain text is
            // non-empty. A null getTitleExplain leaves all three icons untouched.
            mIGoodsManage.getTitleExplain()?.let { titleExplain ->
                if (titleExplain.totalLeftText.isNotEmpty()) {
                    imgLeft.visibility = View.VISIBLE
                    imgLeft.setOnClickListener { v -> showExplain(v, titleExplain.totalLeftText) }
                }
                if (titleExplain.totalCenterText.isNotEmpty()) {
                    imgCenter.visibility = View.VISIBLE
                    imgCenter.setOnClickListener { v -> showExplain(v, titleExplain.totalCenterText) }
                }
                if (titleExplain.totalRightText.isNotEmpty()) {
                    imgRight.visibility = View.VISIBLE
                    imgRight.setOnClickListener { v -> showExplain(v, titleExplain.totalRightText) }
                }
            }


            // The header is added before the adapter is set, which older ListView versions
            // require. The header also shifts every row position by one.
            list.addHeaderView(view)


            // The adapter is built over this list, and the item click reads rows from it.
            val infoList = ArrayList<ReservationInfo>()
            mAdapter = BaseReservationAdapter(infoList, mContext, action)
            list.adapter = mAdapter
            holder = ViewHolder(view)
            // Resolved through the goodsListFilter getter, which casts the host to MainActivity.
            filterAdapter = goodsListFilter
            holder.tvFilterTitle.text = filterAdapter?.getTitle()
            mRefreshContainer?.let {
                it.setRefreshStyle(RefreshContainer.STYLE_COMMON)
                it.setOnRefreshListener(object : OnRefreshListenerAdapter() {
                    // Pull-up loads the next page only while the last response said more pages
                    // exist.
                    override fun onLoadMore(refreshLayout: RefreshLayout) {
                        super.onLoadMore(refreshLayout)
                        if (!isLast) {
                            loadMore()
                        } else {
                            mRefreshContainer?.finishLoadMore()
                        }
                    }

                    // The pager index is reset first, so the page sent by paramsBuilds is the
                    // starting one. Refresh is skipped while mPresenter is null.
                    override fun onRefresh(refreshLayout: RefreshLayout) {
                        super.onRefresh(refreshLayout)
                        mRefreshContainer?.let {
                            it.getRefreshConfig()?.resetPagerIndex()
                        }
                        if (mPresenter != null) refresh()
                    }
                })
            }

            mRefreshContainer?.startRefresh()

            list.setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
                // the list header takes position 0
                if (position <= 0) {
                    return@OnItemClickListener
                }

                // Example: tapping the first data row gives position 1, which reads infoList[0].
                itemClick(infoList.get(position - 1))
            })

            initDateRange()
            // Labels come from spannerStrList, and the sort parameters from spannerArray at the
            // same index. A selection at or past spannerArray.size is ignored.
            val spannerStrList = goodsManageData.spannerStrList
            val spannerArray = goodsManageData.spannerArray
            val size = spannerArray.size
            holder.spinner.adapter = ArrayAdapter(
                mContext,
                R.layout.tiem_spinner,
                R.id.text, spannerStrList
            )
            // Drops the dropdown 56dp below the spinner, converted to pixels for the screen
            // density.
            holder.spinner.dropDownVerticalOffset = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 56.toFloat(),
                resources.displayMetrics
            ).toInt()
            // The saved choice is kept per action. An index past the last label falls back to 0:
            // for example, a saved 5 with 4 labels becomes 0.
            var goodsSpinnerType = DataManager.getInstance().getGoodsSpinnerType(action)
            if (goodsSpinnerType > spannerStrList.size - 1) goodsSpinnerType = 0
            holder.spinner.setSelection(goodsSpinnerType)
            // orderMap starts from entry 0 whatever index was restored, and changes only when
            // onItemSelected runs.
            orderMap.put(spannerArray[0].order, spannerArray[0].orderValue)
            orderMap.put(spannerArray[0].isasc, spannerArray[0].isascValue)
            holder.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                // Per-position label sets replace the header labels only when totalTextList is
                // non-empty. That list is indexed by position, so it needs at least as many
                // entries as spannerArray. The choice is then saved for the action, orderMap gets
                // the entry's order and isasc, and startRefresh reloads.
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    if (position < size) {
                        currentSpinnerPosition = position
                        mAdapter.setCurrentSpinnerPosition(position)
                        val totalTextList = goodsManageData.totalTextList
                        if (totalTextList?.isNotEmpty() == true) {
                            tvLeft.text = totalTextList[position].totalLeftText
                            tvCenter.text = totalTextList[position].totalCenterText
                            tvRight.text = totalTextList[position].totalRightText
                        }

                        DataManager.getInstance().setGoodsSpinnerType(position, action)
                        orderMap.put(spannerArray[position].order, spannerArray[position].orderValue)
                        orderMap.put(spannerArray[position].isasc, spannerArray[position].isascValue)
                        mRefreshContainer?.startRefresh()
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>) {}
            }
        }
    }

    /**
     * Shows the explain text in a popup below the tapped icon. The popup is focusable, accepts
     * outside touches and has a background drawable set, so tapping elsewhere dismisses it.
     */
    private fun showExplain(v: View, textExplain: String?) {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_explain, null)
        view.findViewById<TextView>(R.id.text)?.text = textExplain
        val popupWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow.apply {
            isFocusable = true
            isOutsideTouchable = true
            isTouchable = true
            setBackgroundDrawable(BitmapDrawable())
            showAsDropDown(v)
        }
    }

    /**
     * Both choosers report to onChange. The second chooser is set up only when
     * showSecondDateChoose is true, and the same check decides whether its params and extras are
     * sent in paramsBuilds and putDateRangeExtras.
     */
    private fun initDateRange() {
        holder.dateRangeChooser.setViewType(VIEW_RESERVATION_FRAGMENT)
        holder.dateRangeChooser.setOnDateRangeChooseListener(this)
        holder.dateRangeChooser.setSelecteTimeText(goodsManageData.allTimeText)

        if (mIGoodsManage.showSecondDateChoose()) {
            holder.secondDateRangeChooser.visibility = View.VISIBLE
            holder.secondDateRangeChooser.setViewType(VIEW_RESERVATION_FRAGMENT_2)
            holder.secondDateRangeChooser.setOnDateRangeChooseListener(this)
            holder.secondDateRangeChooser.setSelecteTimeText(mIGoodsManage.getAllTimeText2())
        }
    }

    /**
     * Opens the native goods editor with only shop_id, using request code 34. Only
     * toInsertActivity calls it.
     */
    private fun insertActivity(shopId: Long) {
        val intent = Intent(lifecycleActivity, GoodsEditActivity::class.java)
        intent.putExtra("shop_id", shopId)
        startActivityForResult(intent, 34)
        lifecycleActivity?.overridePendingTransition(R.anim.slide_in_bottom, 0)
    }

    /**
     * Binds the header views by id when it is constructed, so it must be built from the inflated
     * header view.
     */
    class ViewHolder(view: View) {
        @BindView(R.id.dateRange_chooser)
        lateinit var dateRangeChooser: DateRangeChooser

        @BindView(R.id.dateRange_chooser_second)
        lateinit var secondDateRangeChooser: DateRangeChooser

        @BindView(R.id.spinner)
        lateinit var spinner: AppCompatSpinner

        @BindView(R.id.spinner_layout)
        lateinit var spinnerLayout: FrameLayout

        @BindView(R.id.tv_head_total)
        lateinit var tvHeadTotal: TextView

        @BindView(R.id.tv_sold)
        lateinit var tvSold: TextView

        @BindView(R.id.tv_unsold)
        lateinit var tvUnsold: TextView

        @BindView(R.id.tv_reservation)
        lateinit var tvReservation: TextView

        @BindView(R.id.tv_stock)
        lateinit var tvHeadStock: TextView

        @BindView(R.id.tv_left)
        lateinit var tvLeft: TextView

        @BindView(R.id.tv_center)
        lateinit var tvCenter: TextView

        @BindView(R.id.tv_right)
        lateinit var tvRight: TextView

        @BindView(R.id.tv_filter_title)
        lateinit var tvFilterTitle: TextView


        init {
            ButterKnife.bind(this, view)
        }
    }

    /**
     * Actions not listed, and a null action, map to PRODUCT_LIST_DELIVERY. goodsListFilter repeats
     * this mapping, and the two must stay the same so the filter params match the drawer adapter.
     */
    private fun getGoodsListBiKey(): String {
        return action?.let {
            when (action) {
                "part.shipping.manage" -> SceneProtocol.PRODUCT_LIST_DELIVERY.biKey
                "pre.sell.manage" -> SceneProtocol.PRODUCT_LIST_PRESALE.biKey
                "part.receiving.manage" -> SceneProtocol.PRODUCT_LIST_RECEIPT.biKey
                "pre.buy.manage" -> SceneProtocol.PRODUCT_LIST_BOOKING.biKey
                else -> SceneProtocol.PRODUCT_LIST_DELIVERY.biKey
            }
        } ?: SceneProtocol.PRODUCT_LIST_DELIVERY.biKey
    }

    /**
     * Casts lifecycleActivity to MainActivity, so it throws when the fragment is hosted elsewhere
     * or detached. A null action gives a null filter.
     */
    private val goodsListFilter: BaseDrawerAdapter?
        private get() {
            val mainActivity = lifecycleActivity as MainActivity

            return action?.let {
                val biKey = when (action) {
                    "part.shipping.manage" -> SceneProtocol.PRODUCT_LIST_DELIVERY.biKey
                    "pre.sell.manage" -> SceneProtocol.PRODUCT_LIST_PRESALE.biKey
                    "part.receiving.manage" -> SceneProtocol.PRODUCT_LIST_RECEIPT.biKey
                    "pre.buy.manage" -> SceneProtocol.PRODUCT_LIST_BOOKING.biKey
                    else -> SceneProtocol.PRODUCT_LIST_DELIVERY.biKey
                }
                mainActivity.getAdapter(biKey)
            }
        }

    abstract fun refresh()
    abstract fun loadMore()
    /**
     * Each read builds a new ParamsBuilder, so values a subclass puts on one read do not carry
     * into the next. The order is: drawer filter params for the BI key, then orderMap, then
     * page_num 80 and goods_id all, then the date ranges, then the page index.
     */
    val paramsBuilds: ParamsBuilder
        get() {
            val builder = ParamsBuilder()
            builder.append(DrawerDataHandle.appendParamsStr(getGoodsListBiKey()))
            builder.append(orderMap)
            builder.put("page_num", 80)
            builder.put("goods_id", "all")

            // The first chooser writes its own default keys. The second writes shipping_type,
            // shipping_sday and shipping_eday, so the two ranges do not share keys.
            holder.dateRangeChooser.getReqParams(builder)
            if (mIGoodsManage.showSecondDateChoose()) {
                holder.secondDateRangeChooser.getReqParams(
                    builder,
                    "shipping_type",
                    "shipping_sday",
                    "shipping_eday"
                )
            }
            // No page is sent when the container or its config is missing.
            mRefreshContainer?.getRefreshConfig()?.let {
                builder.put("page", it.pagerIndex)
            }

            return builder
        }

    /**
     * A change in either chooser reloads, but only once filterAdapter is set. The new dates are
     * not taken from these arguments; paramsBuilds reads them from the choosers.
     */
    override fun onChange(type: Int, start: Date?, end: Date?) {
        if (filterAdapter != null) {
            mRefreshContainer?.startRefresh()
        }
    }

    /**
     * The second range is added only when that chooser is in use, matching what paramsBuilds
     * sends.
     */
    fun putDateRangeExtras(intent: Intent) {
        intent.putExtra(
            "reservation_order_date_range",
            holder.dateRangeChooser.getDateRangeData()
        )
        if (mIGoodsManage.showSecondDateChoose()) {
            intent.putExtra(
                "reservation_shipping_date_range",
                holder.secondDateRangeChooser.getDateRangeData()
            )
        }
    }

    val timeFormat: String
        get() = holder.dateRangeChooser.getDateTitle()

    /**
     * Applies a first-page response: it sets the float count, fills the header totals when total
     * is present, stores isLast, and replaces the list through RefreshUtils.refreshListView. Each
     * quantity pair (single count, pack count) is formatted with unit 1 and then passed through
     * formatQuantityX1.
     */
    fun refresh(response: ReservationGoodsResponse) {
        mRefreshContainer?.setFloatNum(response.list_num)
        response.total?.let {
            holder.tvSold.text = formatQuantityX1(
                QuantityFormatUtils.formatQuantityByUnitAndAppType(
                    BigDecimalUtils.stringToBigdecimal(it.shippedOneQuantityTotal),
                    BigDecimalUtils.stringToBigdecimal(it.shippedQuantityTotal),
                    BigDecimal.ONE,
                    true
                )
            )
            // In price mode the unsold column is blanked, and the reservation column shows the
            // shipped price total instead of a quantity.
            if (isShowShippedPrice) {
                holder.tvUnsold.text = ""
            } else {
                holder.tvUnsold.text = formatQuantityX1(
                    QuantityFormatUtils.formatQuantityByUnitAndAppType(
                        BigDecimalUtils.stringToBigdecimal(it.unshippedOneQuantityTotal),
                        BigDecimalUtils.stringToBigdecimal(it.unshippedQuantityTotal),
                        BigDecimal.ONE,
                        true
                    )
                )
            }


            // Pre-sell and pre-buy scenes show the reserve totals. Shipping and receiving scenes
            // show either the price or the single and pack totals, and part.shipping.manage uses
            // formatTotalQuantity without the x1 step. Any other action leaves the text as it was.
            when (action) {
                "pre.sell.manage", "pre.sell.history", "pre.buy.manage", "pre.buy.history" -> {
                    holder.tvReservation.text = formatQuantityX1(
                        QuantityFormatUtils.formatQuantityByUnitAndAppType(
                            BigDecimalUtils.stringToBigdecimal(it.reserveOneQuantityTotal),
                            BigDecimalUtils.stringToBigdecimal(it.reserveQuantityTotal),
                            BigDecimal.ONE,
                            true
                        )
                    )
                }
                "part.shipping.manage", "part.receiving.manage", "shipping.history", "receive.history" -> {
                    if (isShowShippedPrice) {
                        holder.tvReservation.setText(
                            PrecisionStrategyHelper.stringToString(
                                it.shippedPriceTotal,
                                BigDecimal.ZERO,
                                PrecisionAndStrategy.PRICE,
                                true
                            )
                        )
                    } else {
                        holder.tvReservation.text = if ("part.shipping.manage" == action) {
                            QuantityFormatUtils.formatTotalQuantity(
                                BigDecimalUtils.stringToBigdecimal(it.oneNumTotal),
                                BigDecimalUtils.stringToBigdecimal(it.packNumTotal),
                                true
                            )
                        } else {
                            formatQuantityX1(
                                QuantityFormatUtils.formatQuantityByUnitAndAppType(
                                    BigDecimalUtils.stringToBigdecimal(it.oneNumTotal),
                                    BigDecimalUtils.stringToBigdecimal(it.packNumTotal),
                                    BigDecimal.ONE,
                                    true
                                )
                            )
                        }
                    }
                }
                else -> {
                }
            }

            /**
             * 部分入库和变成已收货的页面，如果已收数量大于0，订货数量字体改为橙色
             */
            when (action) {
                "part.receiving.manage", "pre.buy.history", "receive.history", "pre.buy.manage" -> if (BigDecimalUtils.moreThanZero(
                        BigDecimalUtils.stringToBigdecimal(it.shippedQuantityTotal)
                    )
                ) {
                    holder.tvUnsold.setTextColor(ResourceUtil.getColor(R.color.orange))
                } else {
                    // Black is set explicitly, so an orange color from an earlier response does
                    // not stay once the total drops to zero.
                    holder.tvUnsold.setTextColor(ResourceUtil.getColor(R.color.black))
                }

                /**
                 * 部分出库和变成已发货的页面，如果未出库数量大于0，订货数量字体改为橙色
                 */
                "part.shipping.manage", "shipping.history", "pre.sell.manage", "pre.sell.history" -> if (BigDecimalUtils.moreThanZero(
                        BigDecimalUtils.stringToBigdecimal(it.unshippedQuantityTotal)
                    )
                ) {
                    holder.tvUnsold.setTextColor(ResourceUtil.getColor(R.color.orange))
                } else {
                    holder.tvUnsold.setTextColor(ResourceUtil.getColor(R.color.black))
                }
                else -> {
                }
            }

            // The stock column uses the same single and pack totals as the shipping reservation
            // column.
            holder.tvHeadStock.text = formatQuantityX1(
                QuantityFormatUtils.formatQuantityByUnitAndAppType(
                    BigDecimalUtils.stringToBigdecimal(it.oneNumTotal),
                    BigDecimalUtils.stringToBigdecimal(it.packNumTotal),
                    BigDecimal.ONE,
                    true
                )
            )
        }

        isLast = response.isLast

        RefreshUtils.refreshListView(
            mRefreshContainer?.refreshConfig, mRefreshContainer, mAdapter.list,
            response.list, mAdapter
        )
    }

    /**
     * Examples: shipping.history with spinner position 4 gives true, part.receiving.manage at
     * position 4 gives false, and any action in a foreign app type gives false.
     */
    private val isShowShippedPrice: Boolean
        get() {
            return if (AppTypeUtils.isForeign()) {
                //境外不显示金额
                false
            } else if (action == "part.shipping.manage" || action == "shipping.history") {
                currentSpinnerPosition == 4 || currentSpinnerPosition == 5
            } else false
        }

    /**
     * Header totals update only when the pager index is 1; otherwise only the rows are appended.
     * Compared with refresh(response), this path sets no price mode, no float count and no text
     * colors.
     */
    fun loadMoreList(response: ReservationGoodsResponse) {
        mRefreshContainer?.also {
            val refreshConfig = it.refreshConfig
            if (refreshConfig != null && refreshConfig.pagerIndex == 1) {
                response.total?.let { total ->
                    holder.tvSold.text = formatQuantityX1(
                        QuantityFormatUtils.formatQuantityByUnitAndAppType(
                            BigDecimalUtils.stringToBigdecimal(total.shippedOneQuantityTotal),
                            BigDecimalUtils.stringToBigdecimal(total.shippedQuantityTotal),
                            BigDecimal.ONE,
                            true
                        )
                    )
                    holder.tvUnsold.text = formatQuantityX1(
                        QuantityFormatUtils.formatQuantityByUnitAndAppType(
                            BigDecimalUtils.stringToBigdecimal(total.unshippedOneQuantityTotal),
                            BigDecimalUtils.stringToBigdecimal(total.unshippedQuantityTotal),
                            BigDecimal.ONE,
                            true
                        )
                    )
                    action?.run {
                        when (this) {
                            "pre.sell.manage", "pre.sell.history", "pre.buy.manage", "pre.buy.history" -> {
                                holder.tvReservation.text = formatQuantityX1(
                                    QuantityFormatUtils.formatQuantityByUnitAndAppType(
                                        BigDecimalUtils.stringToBigdecimal(total.reserveOneQuantityTotal),
                                        BigDecimalUtils.stringToBigdecimal(total.reserveQuantityTotal),
                                        BigDecimal.ONE,
                                        true
                                    )
                                )
                            }
                            "part.shipping.manage", "part.receiving.manage", "shipping.history", "receive.history" -> {
                                holder.tvReservation.text =
                                    if ("part.shipping.manage" == this) {
                                        QuantityFormatUtils.formatTotalQuantity(
                                            BigDecimalUtils.stringToBigdecimal(total.oneNumTotal),
                                            BigDecimalUtils.stringToBigdecimal(total.packNumTotal),
                                            true
                                        )
                                    } else {
                                        formatQuantityX1(
                                            QuantityFormatUtils.formatQuantityByUnitAndAppType(
                                                BigDecimalUtils.stringToBigdecimal(total.oneNumTotal),
                                                BigDecimalUtils.stringToBigdecimal(total.packNumTotal),
                                                BigDecimal.ONE,
                                                true
                                            )
                                        )
                                    }
                            }
                            else -> {
                            }
                        }
                    }

                    holder.tvHeadStock.text =
                        formatQuantityX1(
                            QuantityFormatUtils.formatQuantityByUnitAndAppType(
                                BigDecimalUtils.stringToBigdecimal(
                                    total.oneNumTotal
                                ),
                                BigDecimalUtils.stringToBigdecimal(total.packNumTotal),
                                BigDecimal.ONE,
                                true
                            )
                        )
                }
            }
        }

        isLast = response.isLast

        // Appends to the current rows instead of replacing them.
        RefreshUtils.loadMoreListView(
            mRefreshContainer?.refreshConfig, mRefreshContainer, mAdapter.list,
            response.list, mAdapter
        )
    }

    /**
     * Recomputes the stock label and visibility after plugin settings change. It assumes the view
     * was already initialised.
     */
    fun onPluginSync() {
        initPreSellTab()
    }

    override fun onReceiveEvent(eventCode: Int, baseEvent: BaseEvent<Any>) {
        super.onReceiveEvent(eventCode, baseEvent)

        if (eventCode == Event.EVENT_SHOPS_GROUPS_CLICK) {
            // The event data is cast unchecked to a map that must hold goods_group_id, id and
            // name. isAllSame is false, so the shop name is passed on to the Flutter editor.
            val data = baseEvent.data as HashMap<String, Any>
            val goodsGroupId = data["goods_group_id"].toString().toLong()
            val shopId = data["id"].toString().toLong()
            insertActivity(goodsGroupId, shopId, false, data["name"].toString())
        }
    }

    /**
     * Uses the Flutter editor with request code 101 when PluginCheckHelper says so, passing the
     * shop name only when shops differ. Otherwise it opens the native editor with goods_group_id
     * and shop_id, using request code 34.
     */
    private fun insertActivity(goodsGroupId: Long, shopId: Long, isAllSame: Boolean, shopName: String?) {
        if (PluginCheckHelper.shouldUseFlutterProduct()) {
            FlutterJumpHelper.jumpGoodsCreate(
                mContext,
                goodsGroupId,
                if (isAllSame) null else shopName,
                101
            )
        } else {
            val intent = Intent(lifecycleActivity, GoodsEditActivity::class.java)
            intent.putExtra("goods_group_id", goodsGroupId)
            intent.putExtra("shop_id", shopId)
            startActivityForResult(intent, 34)
            requireActivity().overridePendingTransition(R.anim.slide_in_bottom, 0)
        }
    }


    /**
     * May run before the view is ready: it resolves the filter lazily, sets the title only once
     * holder exists, then reloads.
     */
    fun onDrawerClosed() {
        if (filterAdapter == null) {
            filterAdapter = goodsListFilter
        }
        if (this::holder.isInitialized) {
            holder.tvFilterTitle.text = filterAdapter?.getTitle()
        }
        mRefreshContainer?.startRefresh()
    }

    /**
     * Works from DataManager shops: if all shops share one group, it opens directly with the first
     * shop's goodsGroupId. At the first differing group, a dialog lists every shop name, and the
     * chosen shop's goodsGroupId goes to insertActivity(Long). An empty shop list does nothing.
     */
    private fun toInsertActivity() {
        val shops = DataManager.getInstance().shops
        if (shops.isNotEmpty()) {
            // 所有门店是同一个商品组
            var goodsGroupId: Long = -1
            for (shop in shops) {
                if (goodsGroupId == -1L) {
                    goodsGroupId = shop.goodsGroupId
                } else if (shop.goodsGroupId != goodsGroupId) {
                    val nameCharSequences =
                        arrayOfNulls<CharSequence>(shops.size)
                    for (i in nameCharSequences.indices) {
                        nameCharSequences[i] = shops[i].name
                    }
                    AlertDialog.Builder(mContext)
                        .setItems(nameCharSequences) { dialog, which ->
                            insertActivity(shops[which].goodsGroupId)
                            dialog.dismiss()
                        }
                        .setNegativeButton(R.string.Cancel, null)
                        .show()
                    return
                }
            }
            insertActivity(shops[0].goodsGroupId)
        }
    }


    /**
     * Appends x1 only when single counts show packages, plugin 207 is enabled and isStockX1Show is
     * off. Under those conditions "3" becomes "3x1"; otherwise the text is returned unchanged.
     */
    fun formatQuantityX1(string: String): String {
        return if (EnableHelper.isOneNumNeedShowPackage() &&
            DataManager.getInstance().isPluginEnable(207) &&
            !DataManager.getInstance().isStockX1Show
        ) {
            appendQuantityX1IfMissing(string)
        } else {
            string
        }
    }

}
