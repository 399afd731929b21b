/*
 * Lists profit detail rows page by page, with pull-to-refresh and load-more, and asks
 * ProfitDetailsPresenter for each page. onCreate reads the entry type. When the screen is opened
 * from the summary, it also reads a JSON map of filters plus optional start and end dates, which
 * getParam merges into every request. The requested page is kept apart from the confirmed page, so
 * a load that never succeeds leaves page unchanged.
 */
package net.zennelia.admin.module.analysis

import android.os.Bundle
import android.text.TextUtils

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.google.gson.reflect.TypeToken

import net.zennelia.admin.R
import net.zennelia.admin.base.MvpBaseActivity
import net.zennelia.admin.core.ParamsBuilder
import net.zennelia.admin.module.analysis.adapter.ProfitDetailsAdapter
import net.zennelia.admin.util.SimpleGson
import net.zennelia.admin.widget.refreshLayout.OnRefreshListenerAdapter
import net.zennelia.admin.widget.refreshLayout.RefreshContainer
import net.zennelia.admin.widget.refreshLayout.RefreshLayout
import net.zennelia.admin.widget.toolbar.DKToolbar
import net.zennelia.lib.core.bean.ProfitDetail

class ProfitDetailsActivity : MvpBaseActivity<ProfitDetailsPresenter>(), ProfitDetailsView {

    @BindView(R.id.toolbar)
    lateinit var toolbar: DKToolbar
    @BindView(R.id.recyclerView)
    lateinit var recyclerView: RecyclerView
    @BindView(R.id.refresh_container)
    lateinit var refreshContainer: RefreshContainer

    private var mList: MutableList<ProfitDetail> = mutableListOf()
    private lateinit var adapter: ProfitDetailsAdapter

    var formSummary: Boolean = false

    private var defaultParams: MutableMap<String, String?>? = null
    var page = 1
    // The page asked for; page takes it only once the request has succeeded.
    private var requestPage = 1
    var isLast = false;
    var orderId: String? = null
    private fun getParam(): Map<String, String?> {
        // Filters are merged after page, and doc_id goes in last, so a page key in defaultParams
        // overrides requestPage and orderId overrides any doc_id there. For example, requestPage 3
        // with defaults {sday, eday} gives page=3, sday and eday, plus doc_id when an order id was
        // passed.
        val param = ParamsBuilder().put("page", requestPage).build()
        defaultParams?.let {
            param.putAll(defaultParams!!)
        }
        orderId?.let {
            param.put("doc_id", orderId!!)
        }
        return param
    }

    private fun initView() {
        adapter = ProfitDetailsAdapter(this, mList)
        recyclerView.adapter = adapter
        refreshContainer.setRefreshStyle(RefreshContainer.STYLE_COMMON)
        refreshContainer.setOnRefreshListener(object :OnRefreshListenerAdapter() {
            override fun onRefresh(refreshLayout: RefreshLayout?) {
                requestPage = 1
                mPresenter?.getProfitDetail(getParam())
            }

            override fun onLoadMore(refreshLayout: RefreshLayout?) {
                if (!isLast) {
                    // Example: with page 2 loaded, this asks for page 3. page becomes 3 only in
                    // getProfitDetailSuccess, so a failed load asks for 3 again.
                    requestPage = page + 1
                    mPresenter?.getProfitDetail(getParam())
                } else {
                    // After the last page no request is sent; only the footer is closed.
                    refreshLayout?.finishLoadMore()
                }
            }
        })
        adapter.onItemClickListener(object : ProfitDetailsAdapter.ProfitDetailClickListener {
            override fun onClick(profitDetail: ProfitDetail) {
                if (formSummary) {
                    toOrder(profitDetail)
                }
            }
        })
    }

    private fun toOrder(profitDetail: ProfitDetail) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // TYPE defaults to 0, which equals FROM_SUMMARY, so an intent without TYPE is treated as
        // coming from the summary.
        formSummary = intent.getIntExtra(TYPE, 0) == FROM_SUMMARY
        orderId = intent.getStringExtra(ORDER_ID)
        if (formSummary) {
            val startDate: String? = intent.getStringExtra("start_date")
            val endDate: String? = intent.getStringExtra("end_date")
            intent.getStringExtra("payment_name")
            val paramsJson = intent.getStringExtra("params")
            defaultParams = SimpleGson.getInstance().fromJson(paramsJson, object : TypeToken<MutableMap<String, String?>>() {}.type)
            // sday and eday are set only when both dates are non-empty, and only if the params
            // JSON produced a map.
            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                defaultParams?.put("sday", startDate)
                defaultParams?.put("eday", endDate)
            }
        }
        initView()
        refreshContainer.startRefresh()
    }

    /**
     * Stops both the refresh header and the load-more footer, since either kind of request may
     * have been running.
     */
    override fun endPullToRefresh() {
        refreshContainer.finishRefreshing()
        refreshContainer.finishLoadmore()
    }

    override fun pullToRefresh() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_profit_details
    }

    override fun getProfitDetailSuccess(list: List<ProfitDetail>, last: Boolean) {
        isLast = last
        page = requestPage
        // A first page replaces the list; later pages are appended to it.
        if (page == 1) {
            mList.clear()
        }
        mList.addAll(list)
        adapter.notifyDataSetChanged()
    }

    companion object {
        const val FROM_SUMMARY = 0  //summary
        const val FROM_ORDER = 1
        const val ORDER_ID: String = "order_id"
        const val TYPE: String = "TYPE"
    }

}
