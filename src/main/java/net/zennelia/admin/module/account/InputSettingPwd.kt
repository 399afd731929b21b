/*
 * Sets up InputPwdActivity for setting a first password. It shows the message text, hides the
 * old-password row, wires clear buttons for the new and repeated password fields and validates
 * them from the toolbar's right text. When both fields are filled and match, it calls
 * settingLoginPwd with the activity's phone and captcha. The setup runs from init, and every
 * subscription goes into activity.subscriptions.
 */
package net.zennelia.admin.module.account

import android.view.View
import com.solriro.zennelia.common.kotlinExtend.then
import net.zennelia.admin.R
import net.zennelia.admin.util.rxUtil.RxUtils
import net.zennelia.admin.util.rxUtil.RxViewUtils

class InputSettingPwd(
        val activity: InputPwdActivity,
        val mPresenter: InputPwdPresenter
) : InputPwdViewStrategyImp {

    init {
        setViewOperation()
    }

    override fun setViewOperation() {
        activity.tvMsg.visibility = View.VISIBLE
        activity.llOld.visibility = View.GONE
        activity.subscriptions.add(RxViewUtils.clicks(activity.btnPwdClear).subscribe {
            activity.etPwd.setText("")
        })
        activity.subscriptions.add(RxViewUtils.textAfterChanged(activity.etPwd).compose(RxUtils.applySchedulers()).subscribe {
            // The clear button is visible only while the field has text, and INVISIBLE keeps its
            // layout space.
            activity.btnPwdClear.visibility = if (it.editable()?.isNotEmpty().then(false)) View.VISIBLE else View.INVISIBLE
        })
        activity.subscriptions.add(RxViewUtils.clicks(activity.btnAgPwdClear).subscribe {
            activity.etAgPwd.setText("")
        })
        activity.subscriptions.add(RxViewUtils.textAfterChanged(activity.etAgPwd).compose(RxUtils.applySchedulers()).subscribe {
            activity.btnAgPwdClear.visibility = if (it.editable()?.isNotEmpty().then(false)) View.VISIBLE else View.INVISIBLE
        })
        // Empty fields are checked before the match, so an empty pair shows the enter-password
        // toast instead of try_again.
        activity.toolBar.setRightTextListener {
            if (activity.etPwd.text.toString().isEmpty()) {
                activity.toast(R.string.Option_setPsw_enterPsw)
                return@setRightTextListener
            }
            if (activity.etAgPwd.text.toString().isEmpty()) {
                activity.toast(R.string.Option_setPsw_againEnterPsw)
                return@setRightTextListener
            }
            if (activity.etPwd.text.toString() != activity.etAgPwd.text.toString()) {
                activity.toast(R.string.try_again)
                return@setRightTextListener
            }
            // The phone and captcha come from the activity, not from these fields, so they must be
            // set on it before submission.
            mPresenter.settingLoginPwd(activity.phone, activity.captcha, activity.etPwd.text.toString())
        }
    }
}
