/*
 * Shows the supplier's declarations in a pull-to-refresh list, with loading and deleting done by
 * SupplierDeclarationPresenter. Results come back through the SupplierDeclarationView callbacks.
 * Every onResume starts a refresh, and load-more asks the presenter only while the last result was
 * not reported as final. The activity and the adapter share one list object, so every change edits
 * that list in place and then notifies the adapter. A tap opens the detail screen, and a long
 * press offers delete behind a confirmation dialog.
 */
package net.zennelia.admin.module.declaration

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import net.zennelia.admin.R
import net.zennelia.admin.base.MvpBaseActivity
import net.zennelia.admin.widget.LineDivider
import net.zennelia.admin.widget.refreshLayout.OnRefreshListenerAdapter
import net.zennelia.admin.widget.refreshLayout.RefreshContainer
import net.zennelia.admin.widget.refreshLayout.RefreshLayout
import net.zennelia.lib.core.bean.Declaration

class SupplierDeclarationActivity : MvpBaseActivity<SupplierDeclarationPresenter>(), SupplierDeclarationView {
    @BindView(R.id.refresh_container)
    lateinit var mRefreshContainer: RefreshContainer
    @BindView(R.id.recyclerview)
    lateinit var recyclerView: RecyclerView
    /**
     * The adapter holds this same instance, so the list must be mutated and never reassigned.
     */
    private val list = ArrayList<Declaration>()
    private lateinit var declarationAdapter: SupplierDeclarationAdapter
    /**
     * Set by onDeclarationResult and read by onLoadMore to decide whether another page is
     * requested.
     */
    private var isLast: Boolean = false
    override fun getLayoutId(): Int {
        return R.layout.activity_supplier_declaration
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        mRefreshContainer.setRefreshStyle(RefreshContainer.STYLE_COMMON)
        mRefreshContainer.setOnRefreshListener(object : OnRefreshListenerAdapter() {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // When no request is made, the loading indicators are stopped here, since no
                // callback would stop them.
                if (!isLast) mPresenter.more() else endPullToRefresh()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter.refresh()
            }
        })
        declarationAdapter = SupplierDeclarationAdapter(this, list)
        recyclerView.adapter = declarationAdapter
        recyclerView.addItemDecoration(LineDivider(this, RecyclerView.VERTICAL))
        declarationAdapter.setListener(object : SupplierDeclarationAdapter.OnClickListener {
            override fun onItemClick(item: Declaration, position: Int) {
                val intent = Intent(mContext, DeclarationDetailActivity::class.java)
                // The id is sent as a String under "DOC_ID".
                intent.putExtra("DOC_ID", item.id.toString())
                startActivity(intent)
            }

            override fun onLongClick(item: Declaration, position: Int) {
                val items = arrayOf<CharSequence>(mContext.getString(R.string.Login_Admin_delete))
                // Choosing the single Delete item closes this menu and opens a second dialog. Only
                // its positive button calls the presenter.
                AlertDialog.Builder(mContext).setItems(items) { d, _ ->
                    AlertDialog.Builder(mContext)
                            .setTitle(R.string.Client_clientAleart)
                            .setMessage(R.string.order_deleteDeclarationTip)
                            .setPositiveButton(R.string.Login_Admin_delete) { _, _ -> mPresenter.delete(item, position) }
                            .setNegativeButton(R.string.Cancel, null).show()
                    d.dismiss()
                }.show()
            }
        })
    }

    override fun endPullToRefresh() {
        mRefreshContainer?.run {
            finishRefreshing()
            finishLoadMore()
        }
    }

    override fun pullToRefresh() {

    }

    override fun onDeclarationResult(result: List<Declaration>?, firstPage: Boolean, last: Boolean) {
        this.isLast = last
        if (firstPage) {
            this.list.clear()
            // A null result clears the list and leaves it empty.
            this.list.addAll(result ?: emptyList())
        } else {
            // Entries already shown are replaced in place, new ones are appended
            result?.forEach { item ->
                if (!this.list.contains(item)) {
                    this.list.add(item)
                } else {
                    val index = this.list.indexOf(item)
                    this.list.removeAt(index)
                    this.list.add(index, item)
                }
            }
        }
        // The whole list is rebound, because rows may have been replaced as well as added.
        declarationAdapter.notifyDataSetChanged()
    }

    override fun onDelSuccess(item: Declaration, position: Int) {
        // position is the index captured at the long press. notifyItemRemoved updates only that
        // row.
        this.list.removeAt(position)
        declarationAdapter.notifyItemRemoved(position)
    }

    override fun onResume() {
        super.onResume()
        // A refresh runs on every resume, including the return from the detail screen, so the list
        // reloads from page 1 each time.
        mRefreshContainer.startRefresh()
    }
}
