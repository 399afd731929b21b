/*
 * Lets the user pick a staff member for an order and sends the choice back to the screen that
 * opened it. onCreate reads the shop, order and current staff ids from the intent, sets up a list
 * adapter over a shared list, and asks the presenter to load staff. The presenter answers through
 * onGetPortSuccess, which refills that list. Tapping a staff row puts a FlowBelongStaff extra in a
 * RESULT_OK intent and closes the screen.
 */
package net.zennelia.admin.module.customer.checkout.flow

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ListView

import butterknife.BindView

import net.zennelia.admin.R
import net.zennelia.admin.base.MvpBaseActivity
import net.zennelia.lib.core.bean.FlowBelongStaff
import net.zennelia.lib.core.bean.FlowStaffBelongBean

class FlowBelongStaffActivity : MvpBaseActivity<FlowBelongStaffPresenter>(), FlowBelongStaffView {
    var orderId: String? = null
    var flowStaffBelongAdapter: FlowStaffBelongAdapter? = null
    var flowStaffBelongBeanList = ArrayList<FlowStaffBelongBean>()

    @BindView(R.id.lv) lateinit var listView: ListView
    var selectStaffId: String? = null
    var shopId: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_flow_belong_staff
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        orderId = intent.getStringExtra("order_id")
        selectStaffId = intent.getStringExtra("STAFF_ID")
        shopId = intent.getStringExtra("shop_id")

        // The adapter holds this same list instance, so refilling the list in onGetPortSuccess is
        // enough for the adapter to show the new rows.
        val adapter = FlowStaffBelongAdapter(this, flowStaffBelongBeanList)
        flowStaffBelongAdapter = adapter
        listView.adapter = adapter
        adapter.setFlowStaffBelongAdapterListener(object : OnFlowStaffBelongAdapterListener {
            override fun onItemClick(flowStaffBelongBean: FlowStaffBelongBean) {
                val intent = Intent()
                intent.putExtra("FLOW_BELONG_STAFF", FlowBelongStaff(flowStaffBelongBean.id.toString(), flowStaffBelongBean.name))
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

        })
        // selectStaffId is passed only so the presenter can mark the current staff row as
        // selected.
        mPresenter.getPortList(shopId, orderId, selectStaffId)
    }

    override fun onGetPortSuccess(list: List<FlowStaffBelongBean>) {
        // Clearing first makes each call replace the rows, so a repeated call never shows rows
        // twice.
        flowStaffBelongBeanList.clear()
        flowStaffBelongBeanList.addAll(list)
        flowStaffBelongAdapter?.notifyDataSetChanged()

    }
}
