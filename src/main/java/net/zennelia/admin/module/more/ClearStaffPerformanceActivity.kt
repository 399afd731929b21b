/*
 * Screen that shows one staff member's accumulated turnover figures and lets the user clear them
 * after confirming. onCreate reads the staff id from the intent and asks the presenter for the
 * data. The presenter answers through staffTurnover, which fills each label. The clear button
 * opens a confirmation dialog whose positive button asks the presenter to clear that same staff
 * id.
 */
package net.zennelia.admin.module.more

import android.app.AlertDialog
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import butterknife.BindView

import com.solriro.zennelia.common.utils.DateUtils

import java.math.BigDecimal

import net.zennelia.admin.AppTypeUtils
import net.zennelia.admin.R
import net.zennelia.admin.base.MvpBaseActivity
import net.zennelia.admin.module.helper.PrecisionAndStrategy
import net.zennelia.admin.module.helper.PrecisionStrategyHelper
import net.zennelia.admin.util.rxUtil.RxViewUtils
import net.zennelia.lib.core.bean.StaffTurnoverData

class ClearStaffPerformanceActivity : MvpBaseActivity<ClearStaffPerformancePresenter>(),
    ClearStaffPerformanceView {

    /**
     * -1 is the no-id value and matches the default used when the extra is missing.
     */
    private var staffId: Long = -1

    @BindView(R.id.btn_clear)
    lateinit var btClear: Button

    @BindView(R.id.start_time)
    lateinit var mStartTime: TextView

    @BindView(R.id.total_day)
    lateinit var mTotalDay: TextView

    @BindView(R.id.total_doc)
    lateinit var mTotalDoc: TextView

    @BindView(R.id.total_expenditure)
    lateinit var mTotalExpenditure: TextView

    @BindView(R.id.total_goods)
    lateinit var mTotalGoods: TextView

    @BindView(R.id.total_income)
    lateinit var mTotalIncome: TextView

    @BindView(R.id.total_price)
    lateinit var mTotalPrice: TextView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The id comes from the "staffModify" extra; without it the activity calls finish.
        staffId = intent.getLongExtra("staffModify", -1)
        if (staffId == -1L) {
            finish()
        }
        mPresenter.getStaffTurnover(staffId)
        // Every click opens a new confirmation dialog; only the positive button sends the clear
        // request, and the negative button just closes the dialog.
        RxViewUtils.clicks(btClear)
            .subscribe {
                AlertDialog.Builder(this)
                    .setTitle(R.string.Option_manage_clearStaffAchievement)
                    .setMessage(R.string.Option_manage_clearAchievcmentAleart)
                    .setPositiveButton(R.string.Option_QR_sure) { dialog, _ ->
                        mPresenter.clearStaffTurnover(staffId)
                        dialog?.dismiss()
                    }
                    .setNegativeButton(R.string.Cancel, null)
                    .show()
            }

    }


    override fun getLayoutId(): Int {
        return R.layout.activity_clear_staff_performance
    }


    override fun staffTurnover(ret: StaffTurnoverData) {

        // A commission_time of 0 shows the all-time label; any other value is multiplied by 1000
        // (seconds to milliseconds) before formatting, e.g. 1,600,000,000 becomes
        // 1,600,000,000,000.
        mStartTime.text = if (ret.commission_time == 0L) {
            getString(R.string.Option_manage_allTime)
        } else {
            DateUtils.getTodayInterval(
                ret.commission_time * 1000,
                AppTypeUtils.isForeign(),
                true
            )
        }
        // Each total arrives as a string and is formatted with the PRICE precision strategy, with
        // BigDecimal.ZERO as the second argument; this holds for the day and document totals as
        // well.
        mTotalDay.text =
            PrecisionStrategyHelper.stringToString(
                ret.total.day_total,
                BigDecimal.ZERO,
                PrecisionAndStrategy.PRICE
            )
        mTotalDoc.text =
            PrecisionStrategyHelper.stringToString(
                ret.total.doc_total,
                BigDecimal.ZERO,
                PrecisionAndStrategy.PRICE
            )
        mTotalGoods.text =
            PrecisionStrategyHelper.stringToString(
                ret.total.goods_total,
                BigDecimal.ZERO,
                PrecisionAndStrategy.PRICE
            )
        mTotalPrice.text =
            PrecisionStrategyHelper.stringToString(
                ret.total.order_total,
                BigDecimal.ZERO,
                PrecisionAndStrategy.PRICE
            )
        mTotalIncome.text =
            PrecisionStrategyHelper.stringToString(
                ret.total.income_total,
                BigDecimal.ZERO,
                PrecisionAndStrategy.PRICE
            )
        mTotalExpenditure.text =
            PrecisionStrategyHelper.stringToString(
                ret.total.expenditure_total,
                BigDecimal.ZERO,
                PrecisionAndStrategy.PRICE
            )
    }
}
