/*
 * Lets the user edit how a print template shows payment flow, working on a template object
 * delivered through a sticky RxBus event. Four rows act as a single-choice group that writes
 * displayPaymentType (0 to 3), and a switch writes isDisplayPaymentTime as 1 or 0. Changes go
 * straight into that shared object. Saving is left to whoever handles EVENT_SAVE_TEM_SET, and the
 * screen closes when EVENT_SAVE_TEM_SET_FINISH comes back.
 */
package net.zennelia.admin.module.setting

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import butterknife.BindView

import net.zennelia.admin.R
import net.zennelia.admin.base.BaseActivity
import net.zennelia.admin.util.DensityUtil
import net.zennelia.admin.util.rxBus.BaseEvent
import net.zennelia.admin.util.rxBus.BaseEventSticky
import net.zennelia.admin.util.rxBus.Event
import net.zennelia.admin.util.rxBus.RxBus
import net.zennelia.admin.widget.toolbar.DKToolbar
import net.zennelia.lib.core.bean.TemplateDetailBean

class FlowItemActivity : BaseActivity() {


    /**
     * Set only by onReceiveStickyEvent, and all the edits below are made to this object in place.
     */
    lateinit var mInfo: TemplateDetailBean
    @BindView(R.id.dk_toolbar)
    lateinit var mDKToolbar: DKToolbar
    @BindView(R.id.click_layout)
    lateinit var mClickLayout: RelativeLayout
    @BindView(R.id.click_layout1)
    lateinit var mClickLayout1: RelativeLayout
    @BindView(R.id.click_layout2)
    lateinit var mClickLayout2: RelativeLayout
    @BindView(R.id.check_layout)
    lateinit var mCheckLayout: LinearLayout
    @BindView(R.id.click_layout3)
    lateinit var mClickLayout3: RelativeLayout
    override fun getLayoutId(): Int {
        return R.layout.activity_flow_item
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the isInitialized check, because mInfo can only be assigned by a sticky
        // event received after subscribing; if none has arrived, the screen toasts and closes.
        receiveEvent()
        if (!this::mInfo.isInitialized) {
            toast("info is null")
            finish()
            return
        }
        mDKToolbar.setLeftText(getString(R.string.Cancel))
        mDKToolbar.setLeftTextListener { finish() }
        mDKToolbar.setRightText(R.string.Login_Apply_save)
        // Only posts a request; the activity stays open until onReceiveEvent sees the finish
        // event.
        mDKToolbar.setRightTextListener { RxBus.getDefault().post(BaseEvent<Int>(Event.EVENT_SAVE_TEM_SET)) }
        var verifyTurnoverTitle = mClickLayout.findViewById<TextView>(R.id.tv_color_name)
        var currentPayTitle = mClickLayout1.findViewById<TextView>(R.id.tv_color_name)
        var flowAddPayTitle = mClickLayout2.findViewById<TextView>(R.id.tv_color_name)
        var payRecordTitle = mClickLayout3.findViewById<TextView>(R.id.tv_color_name)
        var mFlow = mClickLayout.findViewById<ImageView>(R.id.iv_color_right)
        var mPaymentFlow = mClickLayout1.findViewById<ImageView>(R.id.iv_color_right)
        var mFlowAddPayment = mClickLayout2.findViewById<ImageView>(R.id.iv_color_right)
        var mPaymentRecord = mClickLayout3.findViewById<ImageView>(R.id.iv_color_right)
        // Only the first row gets the 25dp top margin, which separates the group from the toolbar;
        // all four rows get the same 3dp left padding.
        var lp = mClickLayout.layoutParams as LinearLayout.LayoutParams
        lp.topMargin = DensityUtil.dip2px(this@FlowItemActivity, 25f)
        mClickLayout.layoutParams = lp
        mClickLayout.setPadding(DensityUtil.dip2px(this@FlowItemActivity, 3f), 0, 0, 0)
        mClickLayout1.setPadding(DensityUtil.dip2px(this@FlowItemActivity, 3f), 0, 0, 0)
        mClickLayout2.setPadding(DensityUtil.dip2px(this@FlowItemActivity, 3f), 0, 0, 0)
        mClickLayout3.setPadding(DensityUtil.dip2px(this@FlowItemActivity, 3f), 0, 0, 0)
        verifyTurnoverTitle.setText(R.string.verify_turnover)
        currentPayTitle.setText(R.string.Show_current_pay)
        flowAddPayTitle.setText(R.string.flow_item_flow_add_pay)
        payRecordTitle.setText(R.string.flow_item_pay_record)
        // The initial marks come from four independent flags, so more than one row can start
        // selected; the first tap on any row clears the others.
        if (mInfo.isShowFlow) {
            mFlow.setSelected(true)
        }
        if (mInfo.isShowPay) {
            mPaymentFlow.setSelected(true)
        }
        if (mInfo.isShowFlowAddPay) {
            mFlowAddPayment.setSelected(true)
        }
        if (mInfo.isShowPayRecord) {
            mPaymentRecord.setSelected(true)
        }
        // Each row handler marks its own icon and clears the other three. displayPaymentType is
        // written only when the row was not already selected. For example, tapping the third row
        // while the first is marked selects it, sets the type to 2 and unmarks the first.
        mClickLayout.setOnClickListener {
            if (!mFlow.isSelected) {
                mFlow.setSelected(true)
                mInfo.displayPaymentType = 0
            }
            mPaymentRecord.setSelected(false)
            mFlowAddPayment.setSelected(false)
            mPaymentFlow.setSelected(false)
        }
        mClickLayout1.setOnClickListener {
            if (!mPaymentFlow.isSelected) {
                mPaymentFlow.setSelected(true)
                mInfo.displayPaymentType = 1
            }
            mFlow.setSelected(false)
            mFlowAddPayment.setSelected(false)
            mPaymentRecord.setSelected(false)
        }
        mClickLayout2.setOnClickListener {
            if (!mFlowAddPayment.isSelected) {
                mFlowAddPayment.setSelected(true)
                mInfo.displayPaymentType = 2
            }
            mPaymentFlow.setSelected(false)
            mFlow.setSelected(false)
            mPaymentRecord.setSelected(false)
        }
        mClickLayout3.setOnClickListener {
            if (!mPaymentRecord.isSelected) {
                mPaymentRecord.setSelected(true)
                mInfo.displayPaymentType = 3
            }
            mPaymentFlow.setSelected(false)
            mFlowAddPayment.setSelected(false)
            mFlow.setSelected(false)
        }
        mCheckLayout.setBackgroundColor(Color.WHITE)
        mCheckLayout.findViewById<TextView>(R.id.text).setText(R.string.Show_turnover_time)
        var mSwitchCompatConfirmOut = mCheckLayout.findViewById<SwitchCompat>(R.id.switcher)
        // Only the value 1 shows the switch as on; 0 or any other stored value shows it as off.
        mSwitchCompatConfirmOut.setChecked(if (mInfo.isDisplayPaymentTime == 1) true else false)
        mSwitchCompatConfirmOut.setOnCheckedChangeListener { _, isChecked ->
            mInfo.isDisplayPaymentTime = if (isChecked) 1 else 0
        }


    }

    override fun onReceiveEvent(eventCode: Int, baseEvent: BaseEvent<*>) {
        super.onReceiveEvent(eventCode, baseEvent)
        if (eventCode == Event.EVENT_SAVE_TEM_SET_FINISH) {
            finish()
        }
    }

    override fun onReceiveStickyEvent(eventCode: Int,
                                      baseEvent: BaseEventSticky<*>) {
        super.onReceiveStickyEvent(eventCode, baseEvent)
        if (eventCode == Event.EVENT_STICKY_PRINT_INFO) {
            // The cast assumes this event always carries a TemplateDetailBean; any other payload
            // throws ClassCastException.
            mInfo = baseEvent.data as TemplateDetailBean
        }
    }

}
