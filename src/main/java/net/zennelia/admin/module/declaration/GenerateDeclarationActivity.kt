/*
 * Shows a paged list of orders that match filter parameters passed in the intent, lets the user
 * select some or all of them, and asks the presenter to create a declaration from that selection.
 * onCreate parses the intent JSON into filterParams before any refresh starts, because the refresh
 * and load-more listeners send that same map to the presenter. Pages arrive through onLoad and
 * update the shared orders list, which the adapter displays. Selection state lives in the adapter
 * (allSelect plus checkList), and updateSelectNum turns it into a count that drives the label, the
 * select-all box and the toolbar action.
 */
package net.zennelia.admin.module.declaration

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.google.gson.reflect.TypeToken

import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper
import net.zennelia.admin.AppTypeUtils
import net.zennelia.admin.R
import net.zennelia.admin.base.MvpBaseActivity
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.util.SimpleGson
import net.zennelia.admin.widget.LineDivider
import net.zennelia.admin.widget.refreshLayout.OnRefreshListenerAdapter
import net.zennelia.admin.widget.refreshLayout.RefreshContainer
import net.zennelia.admin.widget.refreshLayout.RefreshLayout
import net.zennelia.admin.widget.toolbar.DKToolbar
import net.zennelia.lib.core.bean.Order

class GenerateDeclarationActivity : MvpBaseActivity<GenerateDeclarationPresenter>(), GenerateDeclarationView {
    override fun pullToRefresh() {

    }

    @BindView(R.id.toolbar)
    lateinit var toolbar: DKToolbar

    @BindView(R.id.refresh_container)
    lateinit var refreshContainer: RefreshContainer

    @BindView(R.id.recyclerView)
    lateinit var recyclerView: RecyclerView

    @BindView(R.id.tv_filter)
    lateinit var tvFilter: AppCompatTextView

    @BindView(R.id.select_all)
    lateinit var checkBox: CheckBox

    @BindView(R.id.tv_select_num)
    lateinit var tvSelectNum: TextView

    @BindView(R.id.layout_remark)
    lateinit var remarkLayout: RelativeLayout

    @BindView(R.id.switch_remark)
    lateinit var remarkSwitch: SwitchCompat

    /**
     * Created in initRecyclerView, and it holds the orders list itself, so changes made in onLoad
     * only need a notify call.
     */
    lateinit var adapter: GenerateDeclarationAdapter

    /**
     * Total matching orders as reported by the latest page, not the number currently loaded.
     */
    private var totalNum = 0
    private var selectNum = 0
    private val orders = ArrayList<Order>()
    private lateinit var filterParams: MutableMap<String, Any?>
    private var isLast = false
    private var filterStr = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_generate_declaration
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val params = intent.getStringExtra("params")
        filterParams = SimpleGson.getInstance().fromJson(params, object : TypeToken<HashMap<String?, Any?>?>() {}.type)

        intent.getStringExtra("title").also { filterStr = "$it" }
        initView()

        refreshContainer.startRefresh()

    }

    private fun initToolBar() {
        toolbar.mTvLeft.setOnClickListener { finish() }
        toolbar.mTvRight.setOnClickListener {
            val params = HashMap<String, Any>()
            // These keys are written into the shared filterParams map, so they stay in the map and
            // go out with later refresh and load-more requests too.
            filterParams["select_all"] = adapter.allSelect
            filterParams["doc_ids"] = adapter.checkList
            // The remark switch state is always sent, even when its layout is hidden for foreign
            // app types.
            mPresenter.create(filterParams, selectNum, remarkSwitch.isChecked)
        }

    }

    private fun initRecyclerView() {
        adapter =
            GenerateDeclarationAdapter(this, orders, DataManager.getInstance().getShops().size > 1)
        recyclerView.setAdapter(adapter)
        recyclerView.addItemDecoration(LineDivider(this, DividerItemDecoration.VERTICAL))
        refreshContainer.setRefreshStyle(RefreshContainer.STYLE_COMMON)
        refreshContainer.setOnRefreshListener(object : OnRefreshListenerAdapter() {

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Once the last page is reached, no request is made and the load-more indicator is
                // simply stopped.
                if (!isLast) {
                    mPresenter.more(filterParams)
                } else endPullToRefresh()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter.refresh(filterParams)
            }
        })
        adapter.onClickListener(object : GenerateDeclarationAdapter.OnItemClickListener {
            override fun onCustomerClick() {
                updateSelectNum()
            }
        })
    }

    private fun initView() {
        initToolBar()
        initRecyclerView()
        // The action stays disabled until updateSelectNum finds at least one order selected.
        toolbar.mTvRight.setEnabled(false)
        tvFilter.setText(filterStr)
        checkBox.setOnClickListener {
            adapter.allSelect = !adapter.allSelect
            updateSelectNum()
        }
        remarkLayout.setVisibility(if (AppTypeUtils.isForeign()) View.GONE else View.VISIBLE)
    }


    /**
     * In select-all mode, checkList entries are counted as exclusions from the total. Otherwise
     * they are the chosen orders. For example, with totalNum 10, allSelect true and 2 entries,
     * selectNum is 8, the box is unchecked and the action is enabled.
     */
    fun updateSelectNum() {
        if (adapter.allSelect) {
            selectNum = totalNum - adapter.checkList.size
            tvSelectNum.text =
                String.format(getString(R.string.format_name), selectNum)
        } else {
            selectNum = adapter.checkList.size
            tvSelectNum.text = String.format(getString(R.string.format_name), selectNum)

        }

        //全选状态取反，列表取反
        checkBox.isChecked =
            (adapter.allSelect && adapter.checkList.size == 0) || (!adapter.allSelect && adapter.checkList.size == totalNum)

        toolbar.mTvRight.setEnabled(selectNum > 0)

    }


    override fun endPullToRefresh() {
        refreshContainer?.let {
            refreshContainer.finishRefreshing()
            refreshContainer.finishLoadMore()
        }
    }

    /**
     * Navigates to the declaration screen and closes this one, so it cannot be returned to with
     * back.
     */
    override fun onCreateDeclarationSuccess() {
        FlutterJumpHelper.jumpSupplierDeclaration(mContext)
        finish()

    }

    override fun onLoad(
        list: List<Order>,
        last: Boolean,
        num: Int,
        firstPage: Boolean
    ) {
        isLast = last
        totalNum = num

        // The first page replaces the list. Later pages merge into it: an order already present
        // (by equals) is swapped in at its existing index, and new ones are appended. So if orders
        // [A,B] receives [B',C], the result is [A,B',C].
        if (firstPage) {
            orders.clear()
            orders.addAll(list)
        } else list.forEach {
            if (!orders.contains(it)) orders.add(it)
            else {
                val index = orders.indexOf(it)
                orders.removeAt(index)
                orders.add(index, it)
            }
        }
        adapter.notifyDataSetChanged()

    }

}
