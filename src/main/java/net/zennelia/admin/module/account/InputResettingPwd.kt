/*
 * Sets up InputPwdActivity for changing an existing password. It hides the message text, shows the
 * old-password row, wires a clear button to each of the three fields and puts a validator on the
 * toolbar's right text that calls InputPwdPresenter.updateLoginPwd. The setup runs from init, so
 * constructing the object is enough, and every Rx subscription goes into activity.subscriptions.
 */
package net.zennelia.admin.module.account

import android.view.View
import com.solriro.zennelia.common.kotlinExtend.then
import net.zennelia.admin.R
import net.zennelia.admin.util.rxUtil.RxUtils
import net.zennelia.admin.util.rxUtil.RxViewUtils

class InputResettingPwd(
        val activity: InputPwdActivity,
        val mPresenter: InputPwdPresenter
) : InputPwdViewStrategyImp {

    init {
        setViewOperation()
    }

    override fun setViewOperation() {
        activity.tvMsg.visibility = View.GONE
        activity.llOld.visibility = View.VISIBLE
        // Each clear button only empties its field; the text watcher below then hides the button
        // again.
        activity.subscriptions.add(RxViewUtils.clicks(activity.btnOldPwdClear).subscribe {
            activity.etOldPwd.setText("")
        })
        activity.subscriptions.add(RxViewUtils.textAfterChanged(activity.etOldPwd).compose(RxUtils.applySchedulers()).subscribe {
            // The clear button shows only while the field holds text; INVISIBLE rather than GONE
            // keeps its space in the layout, so the field does not shift.
            activity.btnOldPwdClear.visibility = if (it.editable()?.isNotEmpty().then(false)) View.VISIBLE else View.INVISIBLE
        })

        activity.subscriptions.add(RxViewUtils.clicks(activity.btnPwdClear).subscribe {
            activity.etPwd.setText("")
        })
        activity.subscriptions.add(RxViewUtils.textAfterChanged(activity.etPwd).compose(RxUtils.applySchedulers()).subscribe {
            activity.btnPwdClear.visibility = if (it.editable()?.isNotEmpty().then(false)) View.VISIBLE else View.INVISIBLE
        })
        activity.subscriptions.add(RxViewUtils.clicks(activity.btnAgPwdClear).subscribe {
            activity.etAgPwd.setText("")
        })
        activity.subscriptions.add(RxViewUtils.textAfterChanged(activity.etAgPwd).compose(RxUtils.applySchedulers()).subscribe {
            activity.btnAgPwdClear.visibility = if (it.editable()?.isNotEmpty().then(false)) View.VISIBLE else View.INVISIBLE
        })
        // The checks run in order and the first failure shows its toast and stops; for example,
        // with the old password filled, the new one "abc" and the repeat "abd", only the try_again
        // toast appears and no request is sent.
        activity.toolBar.setRightTextListener {

            if (activity.etOldPwd.text.toString().isEmpty()) {
                activity.toast(R.string.Option_setPsw_oldEnterPsw)
                return@setRightTextListener
            }

            if (activity.etPwd.text.toString().isEmpty()) {
                activity.toast(R.string.Option_setPsw_enterPsw)
                return@setRightTextListener
            }
            if (activity.etAgPwd.text.toString().isEmpty()) {
                activity.toast(R.string.Option_setPsw_againEnterPsw)
                return@setRightTextListener
            }
            // The comparison is on the exact strings, so a trailing space makes the two differ.
            if (activity.etPwd.text.toString() != activity.etAgPwd.text.toString()) {
                activity.toast(R.string.try_again)
                return@setRightTextListener
            }
            // The old and new passwords go to the presenter as typed, without trimming.
            mPresenter.updateLoginPwd(activity.etOldPwd.text.toString(),activity.etPwd.text.toString())
        }
    }
}
