/*
 * Lets the user spend a return's amount on a customer's unpaid bills and submit that deduction. On
 * create it reads the amount, return ids and customer id from the intent, shows a zero deduction
 * and asks the presenter for the unpaid orders, whose callback stores them and builds the list
 * rows. Rows can be picked through the adapter, filled by auto-match in list order until the money
 * runs out, or re-sorted. Each change re-shows the deducted total, and the confirm button is
 * enabled only while that total is above zero. Confirming sends the adapter's chosen ids, then
 * posts a close event and finishes.
 */
package net.zennelia.admin.module.customer

import android.app.AlertDialog
import android.os.Bundle
import android.widget.TextView
import butterknife.BindView
import com.solriro.zennelia.common.utils.BigDecimalUtils
import com.jakewharton.rxbinding2.view.RxView
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import net.zennelia.admin.R
import net.zennelia.admin.base.MvpBaseActivity
import net.zennelia.admin.module.customer.checkout.BusinessDataUtil
import net.zennelia.admin.module.customer.checkout.UnPaidAdapter
import net.zennelia.admin.module.helper.PrecisionAndStrategy
import net.zennelia.admin.module.helper.PrecisionStrategyHelper
import net.zennelia.admin.util.rxBus.BaseEvent
import net.zennelia.admin.util.rxBus.Event
import net.zennelia.admin.util.rxBus.RxBus
import net.zennelia.admin.widget.PinnedSectionListView
import net.zennelia.admin.widget.toolbar.DKToolbar
import net.zennelia.lib.core.bean.UnPaidOrder

class ReturnChooseBillActivity : MvpBaseActivity<ReturnChooseBillPresenter>(), ReturnChooseBillView {

    /**
     * Intent extra keys for the amount and the return ids; the customer id is read with a literal
     * key in onCreate.
     */
    companion object {
        const val MONEY = "money"
        const val RETURN_ID = "return_id"
    }

    override fun getLayoutId(): Int = R.layout.activity_return_choose_bill

    @BindView(R.id.toolbar)
    lateinit var toolbar: DKToolbar

    @BindView(R.id.bill_sort)
    lateinit var billSort: TextView

    @BindView(R.id.tv_match)
    lateinit var tvMatch: TextView

    @BindView(R.id.listView)
    lateinit var listView: PinnedSectionListView

    @BindView(R.id.current_money)
    lateinit var currentMoney: TextView

    @BindView(R.id.deduction_money)
    lateinit var deDuctionMoney: TextView

    /**
     * Flipped on each match click; when false, matchOrder only clears earlier checks.
     */
    private var isMatch = false
    /**
     * Direction used by the next updateData call, which flips it after the rows are rebuilt.
     */
    var newToOld = true
    var money: Double = 0.toDouble()
    var returnIds: String? = null
    var clientId: Long = 0
    private lateinit var unPaidAdapter: UnPaidAdapter

    /**
     * Raw orders from the server; null until customerGetDashborad runs.
     */
    private var unPaidOrderList: List<UnPaidOrder>? = null
    /**
     * The same instance is handed to the adapter and to BusinessDataUtil.getUnPaidItem, and only
     * notifyDataSetChanged follows a rebuild, so this one list is what the adapter shows.
     */
    private var unPaidItemList: List<UnPaidAdapter.UnPaidItem>? = null


    override public fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        money = intent.getDoubleExtra(MONEY, 0.0)
        returnIds = intent.getStringExtra(RETURN_ID)
        clientId = intent.getLongExtra("customer_id", 0)
        initView()
        // Starts at zero so confirm stays disabled until money is assigned.
        updateUI(0.0)
        mPresenter.getDashboard(clientId)
    }

    private fun initView() {
        currentMoney.text = PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.doubleToBigDecimal(money), PrecisionAndStrategy.PRICE)
        unPaidItemList = arrayListOf()
        unPaidAdapter = UnPaidAdapter(unPaidItemList, this)
        listView.adapter = unPaidAdapter
        unPaidAdapter.setMoney(BigDecimal.valueOf(money))
        toolbar.mTvRight.setOnClickListener {
            refundPay()
        }

        RxView.clicks(billSort)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Sorting is ignored with zero or one order, and before data arrives, because
                    // null counts as 0.
                    if ((unPaidOrderList?.size ?: 0) > 1) {
                        updateData()
                    }
                }

        RxView.clicks(tvMatch)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    matchOrder()
                }

        // After a manual selection the adapter's consumed amount is re-shown; that amount is
        // asserted non-null.
        unPaidAdapter.setTypeAndListener(true) {
            updateUI(unPaidAdapter.mMoneyConsumed!!.toDouble())
        }
    }

    private fun matchOrder() {
        // A list not yet loaded is null, which does not return here.
        if (unPaidOrderList?.isEmpty() == true) return
        isMatch = !isMatch
        var sum = BigDecimal.ZERO
        // Undoes the previous pass: each checked order loses its currentPaid from paid_price and
        // is unchecked, so cancelling leaves sum at zero and matching starts from clean totals.
        unPaidItemList?.forEach {
            if (it.unPaidOrder?.isChecked == true) {
                it.unPaidOrder?.isChecked = false
                it.unPaidOrder?.paid_price = it.unPaidOrder?.paid_price!! - it.unPaidOrder?.currentPaid!!
                it.unPaidOrder?.currentPaid = 0.0
            }
        }
        if (isMatch) {
            // Only order rows take money. Example: money 100 with 60 then 70 remaining. The
            // first gets 60 (sum 60). The second pushes sum to 130, so it gets 100 - (130 - 70) =
            // 40 and sum is capped at 100.
            for (it in unPaidItemList ?: emptyList()) {
                if (it.type == UnPaidAdapter.TYPE_ORDER) {
                    // What is still owed on this order once earlier payments are counted.
                    val currentLeft = BigDecimal.valueOf(it.unPaidOrder?.total_price!! - it.unPaidOrder?.paid_price!!)
                    sum += currentLeft

                    if (money < sum.toDouble()) {
                        it.unPaidOrder?.isChecked = true
                        it.unPaidOrder?.currentPaid = (BigDecimal.valueOf(money).subtract(sum.subtract(currentLeft))).toDouble()
                        it.unPaidOrder?.paid_price = it.unPaidOrder?.paid_price!! + it.unPaidOrder?.currentPaid!!
                        sum = BigDecimal.valueOf(money)
                        break
                    } else {
                        it.unPaidOrder?.isChecked = true
                        // Order fully covered: its whole remainder, rounded half-up to two
                        // decimals.
                        it.unPaidOrder?.currentPaid = currentLeft.setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
                        it.unPaidOrder?.paid_price = it.unPaidOrder?.paid_price!! + it.unPaidOrder?.currentPaid!!
                    }
                    // Money used exactly, e.g. 100 against 60 then 40, so later orders stay
                    // unchecked.
                    if (money == sum.toDouble()) {
                        break
                    }
                }
            }
        }
        tvMatch.setText(if (isMatch) R.string.Option_money_cancelMatch else R.string.Option_money_autoMatch)
        unPaidAdapter.notifyDataSetChanged()
        // Zero after cancelling, otherwise the filled total, capped at money.
        unPaidAdapter.setMoneyConsumed(sum)
        updateUI(unPaidAdapter.mMoneyConsumed.toDouble())
    }

    private fun refundPay() {
        // Asks for confirmation, showing the consumed amount formatted as a price; the positive
        // button submits the adapter's chosen ids with the return ids and customer id.
        AlertDialog.Builder(this)
                .setTitle(R.string.Product_hotAleart)
                .setMessage(String.format(getString(R.string.deduction_ask), PrecisionStrategyHelper.bigDecimalToString(unPaidAdapter.mMoneyConsumed, PrecisionAndStrategy.PRICE)))
                .setPositiveButton(R.string.Option_QR_sure) { dialog, i ->
                    mPresenter.refundPay(unPaidAdapter.chooseIds, returnIds, clientId)
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
    }

    private fun updateData() {
        // The label is set from the direction being applied now, before it is flipped.
        billSort.setText(if (newToOld) R.string.Option_money_newDaoJiu else R.string.Option_money_jiuDaoNew)
        BusinessDataUtil.getUnPaidItem(unPaidItemList, unPaidOrderList, newToOld, true)
        unPaidAdapter.notifyDataSetChanged()
        newToOld = !newToOld
    }

    /**
     * 刷新抵扣金额和确认按钮状态
     */
    private fun updateUI(money: Double) {
        // BigDecimal(double) keeps the exact binary value, so rounding half-up to two places turns
        // 0.1 into 0.10 for display and the zero test.
        val sum = BigDecimal(money).setScale(2, BigDecimal.ROUND_HALF_UP)
        deDuctionMoney.setText(PrecisionStrategyHelper.bigDecimalToString(sum, PrecisionAndStrategy.PRICE))
        toolbar.setRightTextEnable(BigDecimalUtils.moreThanZero(sum))
    }

    /**
     * The first load builds rows in new-to-old order, and the next sort click reverses it.
     */
    override fun customerGetDashborad(list: List<UnPaidOrder>) {
        unPaidOrderList = list
        updateData()
    }

    override fun refundSuccess() {
        // Posts EVENT_CLOSE_RETURN_ORDER_CHOOSE on the RxBus before closing this screen.
        RxBus.getDefault().post(BaseEvent<Any?>(Event.EVENT_CLOSE_RETURN_ORDER_CHOOSE))
        finish()
    }
}
