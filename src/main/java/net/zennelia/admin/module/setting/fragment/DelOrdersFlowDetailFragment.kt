/*
 * Hosts a screen where the user picks which kinds of data to archive and how stock, debt and
 * points are handled, then confirms the archive through a verification code. Each checkbox
 * listener writes into one shared DelOrdersFlowDetailBean, and updateView redraws the dependent
 * sections and the confirm button from that bean. Confirming shows a warning dialog, then a code
 * dialog that asks the presenter for a code, and passes the bean and code to addArchiveTask. The
 * presenter reports back through addArchiveTaskSuccess or addArchiveTaskFailed; success logs the
 * user out and leaves only the account screen open.
 */
package net.zennelia.admin.module.setting.fragment

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import butterknife.BindView

import com.solriro.zennelia.pay.moudle.ui.VerifyDialog
import com.solriro.zennelia.pay.utils.StringUtil
import com.wansir.lib.logger.Logger

import net.zennelia.admin.AppInitHelper
import net.zennelia.admin.AppTypeUtils
import net.zennelia.admin.R
import net.zennelia.admin.base.MvpBaseFragment
import net.zennelia.admin.base.callback.OnRxViewCallback
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.module.account.AccountCenterActivity
import net.zennelia.admin.module.setting.presenter.DelOrdersFlowDetailPresenter
import net.zennelia.admin.util.AlertDialogHelper
import net.zennelia.admin.util.SystemUtils
import net.zennelia.admin.util.rxUtil.RxViewUtils

class DelOrdersFlowDetailFragment : MvpBaseFragment<DelOrdersFlowDetailPresenter>(), DelOrdersFlowDetailPresenter.DelOrdersFlowDetailView {
    /**
     * Assigned only in showVerifyDialog, so it must not be read before that dialog has been built
     * once.
     */
    lateinit var builder: VerifyDialog

    @BindView(R.id.tv_call_phone)
    lateinit var tv_call_phone: TextView

    @BindView(R.id.cb_goods_info)
    lateinit var cb_goods_info: CheckBox

    @BindView(R.id.cb_stock_num_zero)
    lateinit var cb_stock_num_zero: CheckBox

    @BindView(R.id.cb_initial_stock_num)
    lateinit var cb_initial_stock_num: CheckBox

    @BindView(R.id.cb_customer_info)
    lateinit var cb_customer_info: CheckBox

    @BindView(R.id.cb_debt_zero)
    lateinit var cb_debt_zero: CheckBox

    @BindView(R.id.cb_initial_debt)
    lateinit var cb_initial_debt: CheckBox

    @BindView(R.id.cb_point_zero)
    lateinit var cb_point_zero: CheckBox

    @BindView(R.id.cb_initial_point)
    lateinit var cb_initial_point: CheckBox

    @BindView(R.id.ll_container_stock_num_deal)
    lateinit var ll_container_stock_num_deal: LinearLayout

    @BindView(R.id.ll_container_debt_deal)
    lateinit var ll_container_debt_deal: LinearLayout

    @BindView(R.id.ll_container_point_deal)
    lateinit var ll_container_point_deal: LinearLayout

    @BindView(R.id.cb_confirm_detail)
    lateinit var cb_confirm_detail:CheckBox

    @BindView(R.id.tv_confirm_hint)
    lateinit var tv_confirm_hint:TextView

    @BindView(R.id.btn_confirm)
    lateinit var btn_confirm:TextView

    /**
     * Single record of the user's choices: the listeners write it, updateView reads it, and it is
     * sent as is to the presenter.
     */
    private val delOrdersFlowDetailBean = DelOrdersFlowDetailBean()


    companion object {
        @JvmStatic
        fun newInstance(): Fragment {
            // Arguments are set to an empty Bundle; the fragment reads nothing from them.
            val fragment = DelOrdersFlowDetailFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_del_orders_flow_detail
    }

    private fun initView() {
        // Checking applies at once, but unchecking asks first: one dialog button re-checks the
        // box, which fires this listener again with true, and the other stores false and hides the
        // stock section.
        cb_goods_info.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                delOrdersFlowDetailBean.goodsInfoChecked = isChecked
                updateView()
            } else {
                AlertDialogHelper.showAlertDialog(mContext, mContext.getString(R.string.Client_clientAleart), mContext.getString(R.string.Option_alert_dataArchive),
                        { _, _ ->
                            cb_goods_info.isChecked = true
                        }, { _, _ ->
                    delOrdersFlowDetailBean.goodsInfoChecked = isChecked
                    updateView()
                })
            }
        }
        // This box and cb_initial_stock_num act as a radio pair. The bean is changed before the
        // other box is unchecked, so the other box's listener sees false in the bean and stays
        // off. A user tap that unchecks the selected box is undone by restoring the bean's value.
        cb_stock_num_zero.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                delOrdersFlowDetailBean.stockNumZeroChecked = isChecked
                delOrdersFlowDetailBean.initialStockNumChecked = false
                buttonView.isChecked = true
                cb_initial_stock_num.isChecked = false
            } else {
                buttonView.isChecked = delOrdersFlowDetailBean.stockNumZeroChecked
            }
        }
        // Mirror of the stock-zero handler, with the roles of the two flags swapped.
        cb_initial_stock_num.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                delOrdersFlowDetailBean.stockNumZeroChecked = false
                delOrdersFlowDetailBean.initialStockNumChecked = isChecked
                buttonView.isChecked = true
                cb_stock_num_zero.isChecked = false
            } else {
                buttonView.isChecked = delOrdersFlowDetailBean.initialStockNumChecked
            }
        }

        // The points section can only show when this plugin check passes, whatever the
        // customer-info box says.
        val enablePoint = DataManager.getInstance().isPluginEnable(165)
        cb_customer_info.setOnCheckedChangeListener { buttonView, isChecked ->
            delOrdersFlowDetailBean.customerInfoChecked = isChecked

            //显示客户积分栏
            ll_container_point_deal.visibility = if (enablePoint && isChecked) View.VISIBLE else View.GONE
            updateView()
        }
        // Same radio-pair scheme as the stock options, applied to the two debt choices.
        cb_debt_zero.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                delOrdersFlowDetailBean.debtZeroChecked = isChecked
                delOrdersFlowDetailBean.initialDebtChecked = false
                buttonView.isChecked = true
                cb_initial_debt.isChecked = false
            } else {
                buttonView.isChecked = delOrdersFlowDetailBean.debtZeroChecked
            }
        }
        cb_initial_debt.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                delOrdersFlowDetailBean.debtZeroChecked = false
                delOrdersFlowDetailBean.initialDebtChecked = isChecked
                buttonView.isChecked = true
                cb_debt_zero.isChecked = false
            } else {
                buttonView.isChecked = delOrdersFlowDetailBean.initialDebtChecked
            }
        }
        // Sets the starting visibility, because the listener above only runs when the box changes.
        ll_container_point_deal.visibility = if (enablePoint && cb_customer_info.isChecked) View.VISIBLE else View.GONE
        // The bean has no separate flag for this choice; it means "initialpointChecked is false".
        // If the user unchecks it while initial point is off, the result is !false = true, so it
        // checks itself again and one option always stays chosen.
        cb_point_zero.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                delOrdersFlowDetailBean.initialpointChecked = false
                cb_initial_point.isChecked = false
            } else {
                buttonView.isChecked = !delOrdersFlowDetailBean.initialpointChecked
            }
        }
        // The bean flag is set before point-zero is unchecked; with the flag still false,
        // point-zero's listener would compute true and check itself again.
        cb_initial_point.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                delOrdersFlowDetailBean.initialpointChecked = isChecked
                cb_point_zero.isChecked = false
            } else {
                buttonView.isChecked = delOrdersFlowDetailBean.initialpointChecked
            }
        }

        tv_call_phone.setOnClickListener {
            if (!AppTypeUtils.isForeign()) SystemUtils.callPhoneAlert(lifecycleActivity, "0000-00000000")
        }
        cb_confirm_detail.setOnCheckedChangeListener { buttonView, isChecked ->
            delOrdersFlowDetailBean.confirmBtnChecked = isChecked
            updateView()
        }
        // Joins two strings, with the second shown in red, and parses the result as HTML.
        val html = Html.fromHtml(getString(R.string.clarified_operation)+ "<font color='#FF0000'>${getString(R.string.result_of)}</font>", Html.FROM_HTML_MODE_LEGACY)
        tv_confirm_hint.text =html

        // The button is enabled only after cb_confirm_detail is ticked (see updateView); a click
        // first opens the warning dialog, and the code dialog appears only after its confirm
        // callback.
        RxViewUtils.clicks(btn_confirm).subscribe(object :OnRxViewCallback<Any>(){
            override fun onResponse(response: Any) {
                Logger.e("delOrdersFlowDetailBean:$delOrdersFlowDetailBean")
                val dataArchivingWarningDialogFragment = DataArchivingWarningDialogFragment()
                dataArchivingWarningDialogFragment.onDataArchivingWaringListener = object :OnDataArchivingWaringListener{
                    override fun onConfirmClick() {
                        showVerifyDialog()
                    }
                }
                dataArchivingWarningDialogFragment.show(childFragmentManager,"")
            }
        })
    }

    override fun onViewCreatedMethod(view: View?, savedInstanceState: Bundle?) {
        initView()
        updateView()
    }

    internal fun showVerifyDialog() {
        // Returns without doing anything if the fragment has no context, so no code is requested
        // and no dialog is built.
        val context = context ?: return
        // The code is requested before the dialog is shown; resendMsg asks for a new one through
        // the same presenter call.
        mPresenter.sendArchiveCaptcha()
        // The dialog text shows the company account after StringUtil.replaceRange masks it, using
        // indices 3 and 7 and "****".
        builder = VerifyDialog.Builder()
                .setContent(String.format(context.getString(R.string.keep_safe_pwd),StringUtil.replaceRange(DataManager.getInstance().environment.company_account,3,7,"****")))
                .setTheme(R.style.VerifyDialog)
                .setOnVerifyListener(object : VerifyDialog.OnVerifyListener {
                    override fun cancelClicked() {
                        builder.dismiss()
                    }

                    override fun confirmClicked(code: String?) {
                        // A null code does nothing. The customer-info state is read from the
                        // checkbox here and passed to the presenter separately from the bean.
                        code?.let {
                            mPresenter.addArchiveTask(delOrdersFlowDetailBean, code, cb_customer_info.isChecked)
                        }
                    }

                    override fun resendMsg() {
                        mPresenter.sendArchiveCaptcha()
                    }

                }).builder(context)
        builder.show()
    }

    /**
     * Redraws the views from the bean. Android fires a change listener only when isChecked
     * actually changes, so writing the bean's own values back does not call the handlers again.
     * The debt checkboxes and the points section are not redrawn here.
     */
    private fun updateView() {
        ll_container_stock_num_deal.visibility = if (delOrdersFlowDetailBean.goodsInfoChecked) View.VISIBLE else View.GONE
        cb_stock_num_zero.isChecked = delOrdersFlowDetailBean.stockNumZeroChecked
        cb_initial_stock_num.isChecked = delOrdersFlowDetailBean.initialStockNumChecked

        if (delOrdersFlowDetailBean.customerInfoChecked) {
            ll_container_debt_deal.visibility = View.VISIBLE
        } else {
            ll_container_debt_deal.visibility = View.GONE
        }
        btn_confirm.isEnabled =delOrdersFlowDetailBean.confirmBtnChecked
        // The button label changes with its enabled state, so the user can see why it cannot be
        // tapped.
        btn_confirm.text =getString(if(delOrdersFlowDetailBean.confirmBtnChecked) R.string.Option_startDataArchive else R.string.Option_startDataArchive_notRead)
    }

    override fun addArchiveTaskFailed(message: String) {
        // Shows the presenter's error text with an empty title.
        AlertDialogHelper.showAlertDialog(context, "", message, null, null, true)
        // Clears the code entry so the user can type a new code in the same dialog.
        builder?.clearEditText()
    }

    /**
     * After archiving the session is ended: the code dialog is closed and the user is logged out
     * before the account screen is opened.
     */
    override fun addArchiveTaskSuccess() {
        builder.dismiss()
        DataManager.getInstance().onLogout(false)
        startActivity(Intent(lifecycleActivity,AccountCenterActivity::class.java))
        // Finishes each activity on the app stack except AccountCenterActivity instances, so only
        // the account screen remains.
        for(activity in AppInitHelper.getStack()){
            if(activity !is AccountCenterActivity) {
                activity.finish()
            }
        }
    }

}
