/*
 * Chooses one of two layouts from the "pageType" intent extra. The archiving detail page adds its
 * two fragments at once. The order-deletion page first asks the presenter for the archive status.
 * getArchiveStatusSuccess then puts the matching DelOrdersFlowFragment in fl_container and adds
 * the deletion-flow fragment to fl_container1 only when AppTypeUtils.isForeign() is false.
 */
package net.zennelia.admin.module.setting

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.fragment.app.FragmentManager

import butterknife.BindView

import net.zennelia.admin.AppTypeUtils
import net.zennelia.admin.R
import net.zennelia.admin.base.MvpBaseActivity
import net.zennelia.admin.module.setting.fragment.DelOrderFlowType
import net.zennelia.admin.module.setting.fragment.DelOrdersFlowDetailFragment
import net.zennelia.admin.module.setting.fragment.DelOrdersFlowFragment
import net.zennelia.admin.module.setting.presenter.AutoDelOrdersPresenter
import net.zennelia.admin.widget.toolbar.DKToolbar
import net.zennelia.lib.core.bean.StatusBean

/**
 * 该页面有两种UI展示：
 * 1. PAGE_DEL_ORDERS_FLOW,原页面，自动删除订单流程页
 * 2. PAGE_DATA_ARCHIVING,数据归档详情页
 *
 */
class AutoDelOrdersActivity : MvpBaseActivity<AutoDelOrdersPresenter>(),
    AutoDelOrdersPresenter.AutoDelOrdersView {

    @BindView(R.id.dk_toolbar)
    lateinit var dk_toolbar : DKToolbar

    @BindView(R.id.ll_auto_del_orders_bg)
    lateinit var ll_auto_del_orders_bg : LinearLayout

    @BindView(R.id.v_line)
    lateinit var v_line : View

    /**
     * onCreate overwrites this from the intent. A pageType that matches neither type makes
     * initViews do nothing and leaves both containers empty.
     */
    private var pageTypeInt: Int? = PageType.PAGE_DEL_ORDERS_FLOW.type

    override fun getLayoutId(): Int {
        return R.layout.activity_auto_del_orders
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra falls back to the deletion-flow page.
        pageTypeInt = intent.getIntExtra("pageType", PageType.PAGE_DEL_ORDERS_FLOW.type)
        initViews()
    }

    private fun initViews() {
        if (pageTypeInt == PageType.PAGE_DEL_ORDERS_FLOW.type) {
            showDelOrdersFlowView()
        } else if (pageTypeInt == PageType.PAGE_DATA_ARCHIVING.type) {
            showDataArchivingDetailView()
        }
    }

    private fun showDataArchivingDetailView() {
        // Detail page: it sets its own title and a grey background, and puts the archive-detail
        // header above the detail fragment.
        dk_toolbar.setTitle(getString(R.string.Option_dataArchive))
        ll_auto_del_orders_bg.setBackgroundColor(Color.parseColor("#EFEFF4"))
        val delOrdersFlowFragment = DelOrdersFlowFragment.newInstance(DelOrderFlowType.DATA_ARCHIVING_DETAIL.type)
        val delOrdersFlowDetailFragment = DelOrdersFlowDetailFragment.newInstance()
        val fm: FragmentManager = supportFragmentManager
        // Both fragments are added in one transaction, so they appear together.
        fm.beginTransaction()
            .add(R.id.fl_container, delOrdersFlowFragment)
            .add(R.id.fl_container1, delOrdersFlowDetailFragment)
            .commit()
    }

    private fun showDelOrdersFlowView() {
        ll_auto_del_orders_bg.setBackgroundColor(Color.WHITE)
        // The containers stay empty until the status response reaches getArchiveStatusSuccess.
        mPresenter.getArchiveStatus()
    }

    override fun getArchiveStatusSuccess(data: StatusBean) {
        // The two branches differ only in the type of the first fragment: DATA_ARCHIVING_FINISH
        // when archiving is done, DATA_ARCHIVING otherwise.
        val isDataArchivingFinish = data.isDataArchivingFinish()
        if (isDataArchivingFinish) {
            // The divider is shown exactly when fl_container1 receives the deletion-flow fragment.
            v_line.visibility = if (AppTypeUtils.isForeign()) View.GONE else View.VISIBLE
            val dataArchivingFragment = DelOrdersFlowFragment.newInstance(DelOrderFlowType.DATA_ARCHIVING_FINISH.type)
            val delOrderFlowFragment = DelOrdersFlowFragment.newInstance(DelOrderFlowType.DEL_ORDER_FLOW.type)
            var transaction = supportFragmentManager.beginTransaction()
                    .add(R.id.fl_container, dataArchivingFragment)
            // In foreign builds fl_container1 stays empty and v_line is hidden.
            if (!AppTypeUtils.isForeign()) {
                transaction.add(R.id.fl_container1, delOrderFlowFragment)
            }
            transaction.commit()
        } else {
            v_line.visibility = if (AppTypeUtils.isForeign()) View.GONE else View.VISIBLE
            val dataArchivingFragment = DelOrdersFlowFragment.newInstance(DelOrderFlowType.DATA_ARCHIVING.type)
            val delOrderFlowFragment = DelOrdersFlowFragment.newInstance(DelOrderFlowType.DEL_ORDER_FLOW.type)
            var transaction = supportFragmentManager.beginTransaction()
                    .add(R.id.fl_container, dataArchivingFragment)
            if (!AppTypeUtils.isForeign()) {
                transaction.add(R.id.fl_container1, delOrderFlowFragment)
            }
            transaction.commit()
        }
    }

}
