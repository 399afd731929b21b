/*
 * Lets the user pick unpaid orders for a customer and passes the selected amount on to a
 * bill-choosing screen. onCreate reads the customer id, wires up the list and buttons, and asks
 * the presenter for orders; the presenter's reply arrives in customerGetDashborad, which stores
 * the list and builds the rows through updateData. Row ticks and select-all both update price from
 * the adapter's mMoneyConsumed and then call updateUI.
 */
package net.zennelia.admin.module.customer

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import butterknife.BindView
import com.jakewharton.rxbinding2.view.RxView
import java.math.BigDecimal
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import net.zennelia.admin.R
import net.zennelia.admin.base.MvpBaseActivity
import net.zennelia.admin.module.customer.checkout.BusinessDataUtil
import net.zennelia.admin.module.customer.checkout.UnPaidAdapter
import net.zennelia.admin.module.helper.PrecisionAndStrategy
import net.zennelia.admin.module.helper.PrecisionStrategyHelper.bigDecimalToString
import net.zennelia.admin.util.rxBus.BaseEvent
import net.zennelia.admin.util.rxBus.Event
import net.zennelia.admin.widget.PinnedSectionListView
import net.zennelia.admin.widget.toolbar.DKToolbar
import net.zennelia.lib.core.bean.UnPaidOrder

//退款单换订单选择
class ReturnOrderChooseActivity : MvpBaseActivity<ReturnOrderChoosePresenter>(), ReturnOrderChooseView {

    @BindView(R.id.toolbar)
    lateinit var toolbar: DKToolbar

    @BindView(R.id.listView)
    lateinit var listView: PinnedSectionListView

    @BindView(R.id.select_all)
    lateinit var selectAll: TextView

    @BindView(R.id.deduction_money)
    lateinit var deDuctionMoney: TextView

    @BindView(R.id.bill_sort)
    lateinit var billSort: TextView

    /**
     * Created once in initView and never reassigned, so the adapter and
     * BusinessDataUtil.getUnPaidItem share the same list instance.
     */
    private var unPaidItemList: MutableList<UnPaidAdapter.UnPaidItem>? = null
    /**
     * Stays null until the presenter answers, which is why both click handlers check it first.
     */
    private var unPaidOrderList: List<UnPaidOrder>? = null
    private lateinit var unPaidAdapter: UnPaidAdapter
    var price: BigDecimal = BigDecimal.ZERO
    var customerId: Long = 0
    /**
     * The order used by the next updateData call; it is flipped after each rebuild.
     */
    var newToOld = true

    private fun initView() {
        unPaidItemList = ArrayList()

        unPaidAdapter = UnPaidAdapter(unPaidItemList, this)
        listView.adapter = unPaidAdapter

        toolbar.mTvRight.setOnClickListener { toBillActivity() }
        RxView.clicks(billSort)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Re-sorting is skipped unless there are at least two orders; clicks within
                    // 500 ms of the last one are dropped.
                    if (unPaidOrderList != null && unPaidOrderList!!.size > 1) updateData()
                }

        RxView.clicks(selectAll)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe { selectAllOrder() }

        unPaidAdapter.setTypeAndListener(true, false) {
            price = unPaidAdapter.mMoneyConsumed
            updateUI()
        }
    }

    private fun selectAllOrder() {
        if (unPaidOrderList == null || unPaidOrderList!!.isEmpty()) return
        // Acts as a toggle: if every order is already checked, all are unchecked and the amount
        // becomes zero.
        val isSelected = BusinessDataUtil.isAllSelect(unPaidOrderList)
        var sum = BigDecimal.ZERO
        for (order in unPaidOrderList!!) {
            order.setChecked(!isSelected)
            // The sum is built on every pass but used only when selecting; e.g. (100.0 − 40.0) +
            // (25.5 − 0.0) gives 85.50 after rounding to two places, half up.
            sum = sum.add(BigDecimal(order.getTotal_price() - order.getPaid_price()))
        }
        unPaidAdapter.notifyDataSetChanged()
        val consumed = if (isSelected) BigDecimal.ZERO else sum.setScale(2, BigDecimal.ROUND_HALF_UP)
        unPaidAdapter.setMoneyConsumed(consumed)
        price = unPaidAdapter.mMoneyConsumed
        updateUI()
    }

    private fun toBillActivity() {
        val intent = Intent(this, ReturnChooseBillActivity::class.java)
        intent.putExtra("return_id", unPaidAdapter.getChooseIds())
        intent.putExtra("customer_id", customerId)
        // The amount is rounded to two decimals and sent as a double, along with the chosen ids
        // from the adapter.
        intent.putExtra("money", price.setScale(2, BigDecimal.ROUND_HALF_UP).toDouble())
        startActivity(intent)
    }

    private fun updateData() {
        // The label is set from newToOld before the flip, so it matches the order just applied.
        billSort.text = if (newToOld) getString(R.string.Option_money_newDaoJiu) else getString(R.string.Option_money_jiuDaoNew)
        BusinessDataUtil.getUnPaidItem(unPaidItemList, unPaidOrderList, newToOld, true)
        unPaidAdapter.notifyDataSetChanged()
        newToOld = !newToOld
    }

    override fun getLayoutId() = R.layout.activity_return_order_choose

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        receiveEvent()
        customerId = intent.getLongExtra("customer_id", 0)
        initView()
        // Runs before any data arrives, so the screen starts at zero with the right toolbar text
        // disabled.
        updateUI()
        mPresenter.getDashboard(customerId)
    }

    private fun updateUI() {
        deDuctionMoney.text = bigDecimalToString(price, PrecisionAndStrategy.PRICE)
        // The right toolbar text, which opens the bill screen, is enabled only when the amount is
        // strictly above zero.
        toolbar.setRightTextEnable(price > (BigDecimal.ZERO))
    }

    override fun onReceiveEvent(eventCode: Int, baseEvent: BaseEvent<*>) {
        if (eventCode == Event.EVENT_CLOSE_RETURN_ORDER_CHOOSE) {
            // Another screen can close this one through the event bus, and the caller receives
            // RESULT_OK.
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun customerGetDashborad(list: List<UnPaidOrder>) {
        unPaidOrderList = list
        updateData()
    }
}
