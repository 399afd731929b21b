/*
 * Shows a paged list of match items for one goods id, with pull-to-refresh and load-more both
 * going through the presenter. onRefresh asks the presenter for the first page. onLoadMore asks
 * for the next page, unless the last reply said it was the final one. Replies arrive in
 * getCollocationListSuccess, which fills the list the adapter reads, picks the empty or data
 * layout on first-page replies, and stops both indicators. The add and edit links open the same
 * screen with code 117, and when that screen returns RESULT_OK for 117 the list refreshes again.
 */
package net.zennelia.admin.module.analysis

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.jakewharton.rxbinding2.view.RxView

import kotlin.jvm.JvmStatic

import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper
import net.zennelia.admin.R
import net.zennelia.admin.base.MvpBaseFragment
import net.zennelia.admin.widget.LineDivider
import net.zennelia.admin.widget.refreshLayout.OnRefreshListenerAdapter
import net.zennelia.admin.widget.refreshLayout.RefreshContainer
import net.zennelia.admin.widget.refreshLayout.RefreshLayout
import net.zennelia.lib.core.bean.GoodsMatchInfo

class GoodsAnalysisMatchFragment : MvpBaseFragment<GoodsAnalysisMatchPresenter>(), GoodsAnalysisMatchView {

    @BindView(R.id.layout_empty)
    lateinit var emptyLayout: LinearLayout

    @BindView(R.id.layout_data)
    lateinit var dataLayout: LinearLayout

    @BindView(R.id.tv_edit_match)
    lateinit var editMatchTextView: TextView

    @BindView(R.id.tv_add_match)
    lateinit var addMatchTextView: TextView

    @BindView(R.id.refresh_container)
    lateinit var refreshContainer: RefreshContainer

    @BindView(R.id.recyclerView)
    lateinit var recyclerView: RecyclerView

    /**
     * Copied from every successful reply; while it is true, load-more finishes at once and sends
     * no request.
     */
    var isLast: Boolean = false

    /**
     * The adapter holds this same list, so it is cleared and appended in place and never
     * reassigned.
     */
    var list: MutableList<GoodsMatchInfo> = ArrayList()

    lateinit var adapter: GoodsMatchAdapter

    companion object {
        @JvmStatic
        fun newInstance(goodsId: String): Fragment {
            val fragment = GoodsAnalysisMatchFragment()
            val args = Bundle()
            // onViewCreated reads this key back; if it is missing, an empty id is used.
            args.putString("good_id", goodsId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_goods_analysis_match
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val goodsId = arguments?.getString("good_id") ?: ""
        // The 117 passed here is the code onActivityResult checks before it refreshes the list.
        RxView.clicks(addMatchTextView).subscribe {
            FlutterJumpHelper.jumpProductMatchCustom(mContext,goodsId,117)
        }

        RxView.clicks(editMatchTextView).subscribe {
            FlutterJumpHelper.jumpProductMatchCustom(mContext,goodsId,117)
        }

        // Must exist before any refresh starts, because each reply calls notifyDataSetChanged on
        // it.
        adapter = GoodsMatchAdapter(mContext!!, list)
        recyclerView!!.adapter = adapter
        recyclerView!!.layoutManager = LinearLayoutManager(mContext)
        recyclerView!!.addItemDecoration(LineDivider(context, LinearLayoutManager.VERTICAL))

        refreshContainer!!.setRefreshStyle(RefreshContainer.STYLE_COMMON)
        refreshContainer!!.setTargetView(recyclerView!!)

        refreshContainer!!.setOnRefreshListener(object : OnRefreshListenerAdapter() {

            override fun onLoadMore(refreshLayout: RefreshLayout?) {
                super.onLoadMore(refreshLayout)
                if (isLast) {
                    refreshContainer!!.finishLoadMore()
                } else {
                    if (mPresenter != null) {
                        mPresenter!!.getCollocationList(goodsId,false)
                    }
                }
            }

            override fun onRefresh(refreshLayout: RefreshLayout?) {
                super.onRefresh(refreshLayout)
                if (mPresenter != null) {
                    mPresenter!!.getCollocationList(goodsId,true)
                }
            }
        })

        // Also called from onActivityResult when the match screen returns OK for code 117.
        refreshContainer!!.startRefresh()
    }

    override fun getCollocationListSuccess(isFirstPage: Boolean, list: List<GoodsMatchInfo>, isLast: Boolean) {
        this.isLast = isLast
        // Only a first-page reply chooses between the empty and data layouts. For example, if page
        // 1 has 0 items the empty layout shows, but if page 2 has 0 items nothing is appended and
        // the data layout stays.
        if (isFirstPage) {
            this.list.clear()
            if (list.isEmpty()) {
                dataLayout.visibility = View.GONE
                emptyLayout.visibility = View.VISIBLE
            } else {
                dataLayout.visibility = View.VISIBLE
                emptyLayout.visibility = View.GONE
            }
        }
        this.list.addAll(list)
        adapter!!.notifyDataSetChanged()

        refreshContainer!!.finishRefreshing()
        // Ends load-more after every page, so the next pull can load the page after it.
        refreshContainer!!.finishLoadMore()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes, and results other than RESULT_OK, leave the list as it is.
        if (requestCode == 117 && resultCode == Activity.RESULT_OK) {
            refreshContainer!!.startRefresh()
        }
    }

    override fun pullToRefresh() {}

    override fun endPullToRefresh() {
        // Runs when any request ends, a failed one too, so neither indicator keeps spinning.
        refreshContainer!!.finishRefreshing()
        refreshContainer!!.finishLoadMore()
    }
}
