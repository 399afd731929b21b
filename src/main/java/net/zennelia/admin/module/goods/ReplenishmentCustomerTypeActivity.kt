/*
 * Lets the user name a new customer category and pick its customers from a paged, searchable list,
 * then sends the name and selection to the presenter. On success it returns the category as JSON
 * in the activity result and closes. The selection is held by the adapter as a mode flag plus a
 * check list of ids, and updateSelectNum turns these into the count shown and sent. Focusing the
 * search field starts a search mode: pull-refresh is disabled, the list is emptied until the user
 * types, and the select-all box acts only on the rows shown. Cancel leaves that mode and reloads
 * the full list.
 */
package net.zennelia.admin.module.goods

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.solriro.zennelia.common.utils.JsonUtils

import net.zennelia.admin.R
import net.zennelia.admin.base.MvpBaseActivity
import net.zennelia.admin.util.AndroidUtil
import net.zennelia.admin.widget.LineDivider
import net.zennelia.admin.widget.refreshLayout.OnRefreshListenerAdapter
import net.zennelia.admin.widget.refreshLayout.RefreshContainer
import net.zennelia.admin.widget.refreshLayout.RefreshLayout
import net.zennelia.admin.widget.toolbar.DKToolbar
import net.zennelia.lib.core.bean.Category
import net.zennelia.lib.core.bean.CustomerInfoBean

/**
 * Selection works in two modes. When adapter.allSelect is false, the check list holds the chosen
 * customer ids. When it is true, the check list holds the ids left out of "all".
 */
class ReplenishmentCustomerTypeActivity : MvpBaseActivity<ReplenishmentCustomerTypePresenter>(),
    ReplenishmentCustomerTypeView {

    @BindView(R.id.toolbar)
    lateinit var toolbar: DKToolbar

    @BindView(R.id.et_category_name)
    lateinit var etCategoryName: EditText

    @BindView(R.id.et_search)
    lateinit var etSearch: EditText

    @BindView(R.id.btn_cancel_search)
    lateinit var cancel: Button

    @BindView(R.id.select_all)
    lateinit var checkBox: CheckBox

    @BindView(R.id.recyclerView)
    lateinit var recyclerView: RecyclerView

    @BindView(R.id.tv_select_num)
    lateinit var tvSelectNum: TextView

    @BindView(R.id.refresh_container)
    lateinit var refreshContainer: RefreshContainer

    /**
     * Query used for both search and load-more, so later pages continue the same query. An empty
     * query asks for the whole list.
     */
    private var searchText: String = ""

    /**
     * While true, totalNum is kept from the full list, and the select-all box toggles only the
     * visible rows.
     */
    private var isMultiEditModeSearch = false

    private var customers = ArrayList<CustomerInfoBean>()
    lateinit var adapter: ReplenishmentAdapter

    /**
     * Size of the full list from the last load made outside search mode. In all-select mode the
     * selected count is taken from this number.
     */
    private var totalNum = 0
    private var selectNum = 0
    /**
     * Set from each reply and read by onLoadMore to decide whether to request another page.
     */
    private var isLast = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        // initView must run first, so the adapter and refresh listener exist before the first
        // refresh.
        refreshContainer.startRefresh()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_replenishment_customer_type
    }

    override fun onLoad(list: List<CustomerInfoBean>, last: Boolean, listNum: Int) {
        isLast = last
        // A search reply counts only its matches. With 50 customers in total and 3 matches,
        // keeping totalNum at 50 lets all-select with 2 exclusions still report 48.
        if (!isMultiEditModeSearch) {
            totalNum = listNum
        }
        // A load replaces the rows and load-more appends them, so a new search never mixes with
        // older results.
        customers.clear()
        customers.addAll(list)
        adapter.notifyDataSetChanged()
        updateSelectNum()
    }

    override fun onMore(list: List<CustomerInfoBean>, last: Boolean) {
        isLast = last
        customers.addAll(list)
        adapter.notifyDataSetChanged()
    }

    private fun initView() {
        initToolBar()
        initRecyclerView()
        initButton()
    }


    private fun initToolBar() {
        toolbar.mTvLeft.setOnClickListener { finish() }
        toolbar.mTvRight.setOnClickListener {
            val categoryName = etCategoryName.getText().toString()
            if (TextUtils.isEmpty(categoryName.trim())) {
                showDialogTip(getString(R.string.Buhuobao_didNotEnterName))
                return@setOnClickListener
            }
            // selectNum is the count last computed by updateSelectNum. In all-select mode it can
            // reach 0 when every customer is excluded.
            if (selectNum <= 0) {
                showDialogTip(getString(R.string.Buhuobao_didNotChooseClient))
                return@setOnClickListener
            }
            val params = HashMap<String, Any>()
            // select_all tells the receiver whether ids lists the chosen customers or the excluded
            // ones. quantity is the count computed on this side.
            params["select_all"] = adapter.allSelect
            params["ids"] = adapter.getCheckList()
            params["quantity"] = selectNum
            params["type"] = 1
            mPresenter.createCategory(etCategoryName.getText().toString().trim(), params)
        }
    }

    private fun showDialogTip(msg: String) {
        AlertDialog.Builder(this).setMessage(msg)
            .setPositiveButton(R.string.Option_QR_sure, null).show()
    }

    override fun pullToRefresh() {}
    override fun createSuccess(category: Category) {
        toast(R.string.Option_Successed)
        val intent = Intent()
        intent.putExtra("category", JsonUtils.toJson(category))
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun initRecyclerView() {
        adapter = ReplenishmentAdapter(this, customers)
        recyclerView.setAdapter(adapter)
        recyclerView.addItemDecoration(LineDivider(this, DividerItemDecoration.VERTICAL))
        refreshContainer.setRefreshStyle(RefreshContainer.STYLE_COMMON)
        refreshContainer.setOnRefreshListener(object : OnRefreshListenerAdapter() {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Past the last page it only stops the load-more indicator, so no request is sent.
                if (!isLast) {
                    mPresenter.more(searchText)
                } else {
                    endPullToRefresh()
                }
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A pull-refresh drops any query and reloads the whole list.
                searchText = ""
                mPresenter.search(searchText)
            }
        })
        adapter.onClickListener(object : ReplenishmentAdapter.OnItemClickListener {
            override fun onCustomerClick() {
                updateSelectNum()
            }
        })
    }

    private fun initButton() {
        // Restores normal mode: it resets the box's icon and label, re-enables refresh, clears the
        // query, and reloads the full list.
        cancel.setOnClickListener {
            checkBox.setButtonDrawable(R.drawable.radio_button_green)
            checkBox.text = getString(R.string.Client_allChose) + " "
            isMultiEditModeSearch = false
            refreshContainer.setEnableRefresh(true)
            etSearch.clearFocus()
            searchText = ""
            cancel.visibility = View.GONE
            // The blank text reaches afterTextChanged, which returns early, so only startRefresh
            // loads data.
            etSearch.setText(searchText)
            AndroidUtil.hideKeyBoard(etSearch)
            refreshContainer.startRefresh()
        }
        etSearch.onFocusChangeListener = OnFocusChangeListener { v: View?, hasFocus: Boolean ->
            if (hasFocus) {
                // Stops any running indicator before search mode empties the list.
                endPullToRefresh()
                startMultiEditSearch()
            } else {
                AndroidUtil.hideKeyBoard(etSearch)
            }
        }
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {
                // Blank or whitespace-only text runs no search, so erasing the query leaves the
                // last results on screen.
                if (s.toString().trim { it <= ' ' } == "") return
                searchText = s.toString().trim()
                mPresenter.search(searchText)
            }
        })
        etSearch.setOnEditorActionListener(OnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND || event != null && KeyEvent.KEYCODE_ENTER == event.keyCode && KeyEvent.ACTION_DOWN == event.action) {
                // Searching already happens on each text change, so this key only hides the
                // keyboard. Returning true consumes the action.
                AndroidUtil.hideKeyBoard(etSearch)
                return@OnEditorActionListener true
            }
            false
        })
        checkBox.setOnClickListener {
            if (isMultiEditModeSearch) {
                val ids = ArrayList<Long>()
                // Collects the ids of the rows currently shown.
                for ((_, customerId) in customers) {
                    ids.add(customerId!!.toLong())
                }
                // In all-select mode a row counts as selected when its id is missing from the
                // check list. Otherwise it counts as selected when its id is present.
                val allVisibleSelected = if (adapter.allSelect)
                    !adapter.getCheckList().any { it in ids }
                else
                    adapter.getCheckList().containsAll(ids)
                // Toggles the visible rows. If all are selected, they are deselected, else they
                // are selected. Removing ids from the check list selects them in all-select mode
                // and deselects them otherwise. For example, with all-select off and some visible
                // rows not chosen, the values match, so the ids are added. They are removed first
                // so no id appears twice.
                if (allVisibleSelected != adapter.allSelect) {
                    adapter.getCheckList().removeAll(ids)
                } else {
                    adapter.getCheckList().removeAll(ids)
                    adapter.getCheckList().addAll(ids)
                }
                adapter.notifyDataSetChanged()
            } else {
                // Outside search the box flips the adapter between include and exclude mode. The
                // check list is kept as it is.
                adapter.allSelect = !adapter.allSelect
            }
            updateSelectNum()
        }
    }




    override fun endPullToRefresh() {
        if (refreshContainer != null) {
            refreshContainer.finishRefreshing()
            refreshContainer.finishLoadMore()
        }
    }

    /**
     * The list is emptied so that only search results appear once the user types. Pull-refresh is
     * disabled because it would clear the query.
     */
    fun startMultiEditSearch() {
        checkBox.buttonDrawable = null
        checkBox.setText(R.string.Product_AllChooseList)
        isMultiEditModeSearch = true
        refreshContainer.setEnableRefresh(false)
        cancel.visibility = View.VISIBLE
        customers.clear()
        adapter.notifyDataSetChanged()
        updateSelectNum()
    }



    /**
     * Uses the same "all visible rows selected" test as the box's click handler. With no rows
     * shown, both tests are true, so the label offers to cancel.
     */
    fun updateAllSelectBtnText() {
        val customerIds = ArrayList<Long>()
        for (item in customers) {
            customerIds.add(item.id!!)
        }
        if (if (adapter.allSelect)
                !adapter.getCheckList().any { it in customerIds }
            else
                adapter.getCheckList().containsAll(
                    customerIds.toMutableList()
                )
        )
            checkBox.setText(R.string.Product_CancelAllList)
        else checkBox.setText(R.string.Product_AllChooseList)
    }

    fun updateSelectNum() {
        if (adapter.allSelect) {
            // For example, with totalNum 50 and 2 excluded ids, selectNum is 48. In include mode
            // it is the size of the check list.
            selectNum = totalNum - adapter.getCheckList().size
            tvSelectNum.text = String.format(getString(R.string.format_name), selectNum)
        } else {
            selectNum = adapter.getCheckList().size
            tvSelectNum.text = String.format(getString(R.string.format_name), selectNum)
        }
        if (!isMultiEditModeSearch) {
            // Checked when all-select has no exclusions, or when include mode has chosen as many
            // ids as totalNum.
            checkBox.isChecked = if (adapter.allSelect) adapter.getCheckList().size == 0 else adapter.getCheckList().size == totalNum
        } else {
            updateAllSelectBtnText()
        }
    }
}
