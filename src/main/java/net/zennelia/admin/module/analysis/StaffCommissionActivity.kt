/*
 * Loads, shows and saves staff commission settings. On creation it sets up two option lists and
 * the text fields, then asks the presenter for the current settings. The settings that come back
 * fill the screen by their codes. Leaving the screen, by the back key or the toolbar, does not
 * close it straight away. It checks the refresh-day input, builds a code-to-value map from the
 * checked options and typed values, sends it as JSON through the presenter, and closes only when
 * the submit succeeds or fails.
 */
package net.zennelia.admin.module.analysis

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.solriro.zennelia.common.utils.JsonUtils
import com.solriro.zennelia.common.utils.ToastUtils

import net.zennelia.admin.App
import net.zennelia.admin.AppTypeUtils
import net.zennelia.admin.R
import net.zennelia.admin.base.MvpBaseActivity
import net.zennelia.admin.core.ParamsBuilder
import net.zennelia.admin.module.analysis.adapter.CheckPriceItem
import net.zennelia.admin.module.analysis.adapter.StaffCommissionAdapter
import net.zennelia.admin.util.rxBus.BaseEvent
import net.zennelia.admin.util.rxBus.Event
import net.zennelia.admin.util.rxBus.RxBus
import net.zennelia.admin.widget.LineDivider
import net.zennelia.admin.widget.toolbar.DKToolbar
import net.zennelia.lib.core.bean.Response
import net.zennelia.lib.core.bean.StaffSetting

class StaffCommissionActivity : MvpBaseActivity<StaffCommissionPresent>(), StaffCommissionView {

    @BindView(R.id.tv_notice)
    lateinit var tvNotice: TextView

    @BindView(R.id.tv_refresh_day_notice)
    lateinit var tvRefreshDayNotice: TextView

    @BindView(R.id.et_refresh_day)
    lateinit var etRefreshDay: EditText

    @BindView(R.id.layout_refresh_day_container)
    lateinit var layoutRefreshDayContainer: LinearLayout

    @BindView(R.id.et_commission)
    lateinit var etCommission: EditText

    @BindView(R.id.dk_toolbar)
    lateinit var mDKToolbar: DKToolbar

    /**
     * Filled in place by obtainSuccess, which then notifies the adapter built from this list in
     * initView.
     */
    private var checkPriceItems: MutableList<CheckPriceItem> =
        mutableListOf()

    /**
     * Filled in place in the same way for the range adapter.
     */
    private var checkRangeItems: MutableList<CheckPriceItem> =
        mutableListOf()

    @BindView(R.id.recyclerPrice)
    lateinit var recyclerPrice: RecyclerView

    @BindView(R.id.recyclerRange)
    lateinit var recyclerRange: RecyclerView

    /**
     * Both bounds are inclusive. DEFAULT_REFRESH_DAY is prefilled, and it replaces any server
     * value that is missing, not numeric or outside 1..30.
     */
    companion object {
        private const val DEFAULT_REFRESH_DAY = 5
        private const val MIN_REFRESH_DAY = 1
        private const val MAX_REFRESH_DAY = 30
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_staff_commission
    }

    fun initView() {
        mDKToolbar.setTitle(resources.getString(R.string.Option_staff_commissioPlanSetting))
        tvNotice.text = getString(R.string.Option_sheet_commissionPlanSettingExplain1)
        // The string resource holds literal backslash-n sequences, which are turned into real line
        // breaks here.
        tvRefreshDayNotice.text = getString(R.string.staff_performance_refresh_effectiveness_notice).replace("\\n", "\n")
        etRefreshDay.hint = getString(R.string.staff_performance_refresh_effectiveness_hint)
        etRefreshDay.setText(DEFAULT_REFRESH_DAY.toString())
        // Foreign builds hide the refresh-day row, and preFinish then neither checks nor submits
        // it.
        layoutRefreshDayContainer.visibility = if (AppTypeUtils.isForeign()) View.GONE else View.VISIBLE
        mDKToolbar.setLeftIconListener { onBackPressed() }
        recyclerPrice.layoutManager = LinearLayoutManager(mContext)
        recyclerPrice.addItemDecoration(
            LineDivider(
                this,
                LinearLayoutManager.VERTICAL
            )
        )
        recyclerPrice.adapter =
            StaffCommissionAdapter(
                checkPriceItems,
                mContext
            )

        recyclerRange.layoutManager = LinearLayoutManager(mContext)
        recyclerRange.addItemDecoration(
            LineDivider(
                this,
                LinearLayoutManager.VERTICAL
            )
        )
        recyclerRange.adapter =
            StaffCommissionAdapter(
                checkRangeItems,
                mContext
            )

        // Runs after both adapters are attached, so obtainSuccess can notify them when the result
        // arrives.
        mPresenter.getResult()
    }

    /**
     * Rebuilds both lists from scratch and ignores codes it does not know. Each option entry
     * becomes one item, checked when its key equals the setting's current value.
     */
    override fun obtainSuccess(staffSettings: MutableList<StaffSetting>) {
        checkPriceItems.clear()
        checkRangeItems.clear()
        for (staffSetting in staffSettings) {
            // For turnover_calc_day, "7" shows 7, while "45" or "abc" shows the default 5.
            when (staffSetting.code) {
                "turnover_basic_price" -> staffSetting.option?.forEach { (key: String, value: String) ->
                    checkPriceItems.add(
                        CheckPriceItem(
                            staffSetting.code!!,
                            key,
                            value,
                            key == staffSetting.setting
                        )
                    )
                }
                "turnover_piece" -> etCommission.setText(staffSetting.setting!!)
                "turnover_doc_range" -> staffSetting.option?.forEach { (key: String, value: String) ->
                    checkRangeItems.add(
                        CheckPriceItem(
                            staffSetting.code!!,
                            key,
                            value,
                            key == staffSetting.setting
                        )
                    )
                }
                "turnover_calc_day" -> etRefreshDay.setText(parseRefreshDay(staffSetting.setting).toString())
            }
        }
        // Notifies only after the whole loop, so each list redraws once with its final contents.
        recyclerPrice.adapter?.notifyDataSetChanged()
        recyclerRange.adapter?.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    /**
     * Back never finishes the activity directly. If validation fails the user stays on the screen;
     * otherwise the screen closes from submitSuccess or submitFail.
     */
    override fun onBackPressed() {
        preFinish()
    }

    private fun preFinish() {
        val isForeign = AppTypeUtils.isForeign()
        // Trimming makes whitespace-only input count as empty, which triggers the hint toast.
        val refreshDayText: String = etRefreshDay.text?.toString()?.trim() ?: ""
        if (!isForeign && refreshDayText.isEmpty()) {
            ToastUtils.showShort(App.getContext(), getString(R.string.staff_performance_refresh_effectiveness_hint))
            return
        }
        // For example, "0" or "31" falls outside 1..30 and "abc" parses to null, so all three show
        // the range error.
        val refreshDay = if (isForeign) null else refreshDayText.toIntOrNull()
        if (!isForeign) {
            if (refreshDay == null || refreshDay !in MIN_REFRESH_DAY..MAX_REFRESH_DAY) {
                ToastUtils.showShort(App.getContext(), getString(R.string.staff_performance_refresh_effectiveness_range_error))
                return
            }
        }
        var params = ParamsBuilder()
        val setting: MutableMap<String, String> = mutableMapOf()
        // Keys come from the item code, so if several checked items share a code, the last one in
        // the list wins.
        checkPriceItems.forEach {
            if (it.checked) {
                setting[it.code] = it.params
            }
        }
        checkRangeItems.forEach {
            if (it.checked) {
                setting[it.code] = it.params
            }
        }
        setting["turnover_piece"] = etCommission.text.toString()
        if (!isForeign && refreshDay != null) {
            setting["turnover_calc_day"] = refreshDay.toString()
        }
        // The whole map goes as one JSON string under the single "setting" parameter.
        params.put("setting", JsonUtils.toJson(setting))
        mPresenter.submit(params.build())


    }

    /**
     * Posts the update event on RxBus for its subscribers before closing. The isFinishing check
     * stops finish from running twice.
     */
    override fun submitSuccess(response: Response) {
        RxBus.getDefault().post(BaseEvent<Any?>(Event.EVENT_STAFF_TURNOVER_UPDATE, null))
        ToastUtils.showShort(App.getContext(), response.msg)
        if (!isFinishing) {
            finish()
        }
    }

    /**
     * A failed submit also closes the screen once the message is shown, so the unsaved edits are
     * dropped.
     */
    override fun submitFail(msg: String) {
        ToastUtils.showShort(App.getContext(), msg)
        if (!isFinishing) {
            finish()
        }
    }

    /**
     * Consumes the back key and sends it through onBackPressed, so validation and submit run
     * instead of the default close.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Clamps by fallback rather than by nearest bound: null, "abc", "0" and "99" all give 5, while
     * "12" gives 12.
     */
    private fun parseRefreshDay(raw: String?): Int {
        val parsed = raw?.toIntOrNull()
        return if (parsed != null && parsed in MIN_REFRESH_DAY..MAX_REFRESH_DAY) parsed else DEFAULT_REFRESH_DAY
    }

}
