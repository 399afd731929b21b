/*
 * Sets up the login screen for sign-in by phone code: it shows the area and phone fields, hides
 * the password field and wires clicks on the activity's views. The init block lays out the views
 * first, which writes the stored area code into tvArea, then passes that text back through
 * setCountryAreaCode. Pressing login asks the presenter for a captcha. The mode links hand the
 * screen to another handler through handlerListener, and each click subscription goes into the
 * activity's subscriptions list.
 */
package net.zennelia.admin.module.account

import android.content.Intent
import android.text.InputFilter
import android.view.View

import com.solriro.common.gmbase.bean.CountryAreaBean

import net.zennelia.admin.App
import net.zennelia.admin.AppTypeUtils
import net.zennelia.admin.R
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.module.account.presenter.LoginPresenter
import net.zennelia.admin.util.AndroidUtil
import net.zennelia.admin.util.rxUtil.RxViewUtils

class PhoneLoginHandler(val activity: LoginActivity, val mPresenter: LoginPresenter, val handlerListener: ChangeLoginHandlerListenerImp) : LoginStrategyHandlerImp {
    init {
        setViewOperation()
        setCountryAreaCode(CountryAreaBean(area_code = activity.tvArea.text.toString()))
    }

    override fun setCountryAreaCode(bean: CountryAreaBean) {
        super.setCountryAreaCode(bean)
        activity.tvArea.text = setAreaCodeText(bean.area_code)
        // The comparison is exact, so only the bare text 86 caps the phone field at 11 characters.
        // A value such as +86, which setAreaCodeText produces, takes the uncapped branch.
        if ("86" == bean.area_code) {
            activity.etPhone.filters = arrayOf(
                    InputFilter.LengthFilter(11))
        } else {
            activity.etPhone.filters = arrayOf(
                    InputFilter.LengthFilter(Int.MAX_VALUE))
        }

        // The code is stored exactly as passed in, so the next handler's setViewOperation reads it
        // back from DataManager.
        DataManager.getInstance().areaCode = bean.area_code
    }

    override fun setViewOperation() {
        activity.tvArea.visibility = View.VISIBLE
        activity.etPhone.visibility = View.VISIBLE
        activity.etPwd.visibility = View.GONE
        activity.btnLogin.visibility = View.VISIBLE
        activity.loginMode.visibility = if (AndroidUtil.hasSimCard(App.getContext())) View.VISIBLE else View.GONE
        activity.serverPrivacyLayout.visibility = View.VISIBLE

        // The clear button follows whatever phone text is already typed, so it stays in step when
        // the mode switches.
        activity.btnClear.visibility = if (activity.etPhone.text.toString().isEmpty()) View.GONE else View.VISIBLE
        activity.btnPwdClear.visibility = View.GONE
        activity.btnLogin.setText(R.string.Login_login)

        activity.tvArea.text = setAreaCodeText(DataManager.getInstance().getAreaCode())

        activity.forgotPasswordReset.visibility = View.GONE

        activity.subscriptions.add(RxViewUtils.clicks(activity.tvArea)
                .subscribe { aVoid ->
                    activity
                            .startActivity(Intent(activity, CountrySelectActivity::class.java).apply {
                                putExtra("TYPE", CountrySelectActivity.CountryNumber)
                            })
                })

        activity.subscriptions.add(RxViewUtils.clicks(activity.btnLogin)
                .subscribe { aVoid ->
                    if (AndroidUtil.isFastDoubleClick() || !activity.serverPrivacyLayout.isAgreeAll()) return@subscribe
                    val phoneNumberStr = activity.etPhone.text.toString()
                    if (phoneNumberStr.isNotEmpty()) {
                        // Only emptiness is checked here, not format. The presenter gets the area
                        // text and the number joined by a dash: +86 and 13812345678 become
                        // +86-13812345678.
                        mPresenter.getCaptcha(activity.tvArea.text.toString().plus("-").plus(phoneNumberStr))//获取验证码
                    } else {
                        activity.toast(activity.getString(R.string.Login_rightPhonrNumber))
                    }
                })

        if (activity.isAuthLoginEnable) {
            activity.apply {
                loginMode.visibility = View.VISIBLE
                loginMode.setText(R.string.switch_local_number_login)

                subscriptions.add(RxViewUtils.clicks(loginMode)
                        .subscribe {
                            // Each click builds a new handler, whose init lays out the views again
                            // on the same activity.
                            handlerListener.onChangeLoginHandler(AuthLoginHandler(activity, mPresenter, handlerListener))
                        })
            }
        } else {
            activity.loginMode.visibility = View.GONE
        }
        // Outside these builds, loginModeSecond keeps whatever text, visibility and click wiring
        // an earlier handler gave it.
        if (AppTypeUtils.isXiaoZenneLia()) {
            activity.loginModeSecond.apply {
                setText(R.string.switch_to_password_login)
                visibility = View.VISIBLE
            }
            activity.subscriptions.add(RxViewUtils.clicks(activity.loginModeSecond)
                    .subscribe {
                        handlerListener.onChangeLoginHandler(PwdLoginHandler(activity, mPresenter, handlerListener))
                    })
        }
    }

    /**
     * Null or empty gives an empty string. Text that already holds a plus is kept as it is, and
     * anything else gets one prepended, so 86 becomes +86.
     */
    private fun setAreaCodeText(areaCode: String?): String {
        return areaCode?.run {
            if (this.isEmpty()) {
                ""
            } else {
                if (this.contains("+")) {
                    this
                } else {
                    "+$this"
                }
            }
        } ?: ""
    }

    override fun activityDestroy() {
        super.activityDestroy()
    }
}
