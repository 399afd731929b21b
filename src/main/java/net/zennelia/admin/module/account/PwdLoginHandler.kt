/*
 * Sets up the login screen for password sign-in and checks the number and password before calling
 * the presenter's pwdLogin. The init block lays out the views, which puts the stored area code
 * into tvArea, then feeds that text back through setCountryAreaCode so DataManager holds what is
 * shown. Foreign builds hide the mode links and the privacy layout. Other builds offer switches to
 * auth login and to phone-code login through handlerListener, plus a reset link. Every click
 * subscription is added to the activity's subscriptions list.
 */
package net.zennelia.admin.module.account

import android.content.Intent
import android.view.View

import com.solriro.common.gmbase.bean.CountryAreaBean

import java.util.regex.Matcher
import java.util.regex.Pattern

import net.zennelia.admin.AppTypeUtils
import net.zennelia.admin.R
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.module.account.presenter.LoginPresenter
import net.zennelia.admin.module.security.LoginPasswordResetActivity
import net.zennelia.admin.util.AndroidUtil
import net.zennelia.admin.util.rxUtil.RxViewUtils

class PwdLoginHandler(val activity: LoginActivity, val mPresenter: LoginPresenter, val handlerListener: ChangeLoginHandlerListenerImp) : LoginStrategyHandlerImp {
    init {
        setViewOperation()
        setCountryAreaCode(CountryAreaBean(area_code = activity.tvArea.text.toString()))
    }

    override fun setCountryAreaCode(bean: CountryAreaBean) {
        super.setCountryAreaCode(bean)
        // Unlike phone-code login, no length filter is set here, so the phone field keeps whatever
        // filter was last applied.
        activity.tvArea.text = setAreaCodeText(bean.area_code)
        DataManager.getInstance().areaCode = bean.area_code
    }

    override fun setViewOperation() {
        activity.tvArea.visibility = View.VISIBLE
        activity.etPhone.visibility = View.VISIBLE
        activity.etPwd.visibility = View.VISIBLE
        activity.btnLogin.visibility = View.VISIBLE
        activity.btnClear.visibility = if (activity.etPhone.text.toString().isEmpty()) View.GONE else View.VISIBLE
        // Both clear buttons follow the text already typed, so they stay in step when the screen
        // switches here from another mode.
        activity.btnPwdClear.visibility = if (activity.etPwd.text.toString().isEmpty()) View.GONE else View.VISIBLE
        activity.btnLogin.setText(R.string.Login_login)
        activity.etPwd.setHint(R.string.Option_setPsw_enterPsw)

        activity.tvArea.text = setAreaCodeText(DataManager.getInstance().getAreaCode())

        if (AppTypeUtils.isForeign()) {
            activity.serverPrivacyLayout.visibility = View.GONE
            // loginMode is hidden here, yet the subscription below still wires its click to switch
            // to registration.
            activity.loginMode.visibility = View.GONE
            activity.loginModeSecond.visibility = View.GONE
            activity.subscriptions.add(
                RxViewUtils.clicks(activity.loginMode)
                    .subscribe {
                        handlerListener.onChangeLoginHandler(
                            RegisterHandler(
                                activity,
                                mPresenter,
                                handlerListener
                            )
                        )
                    }
            )
        } else {
            activity.serverPrivacyLayout.visibility = View.VISIBLE
            // loginMode offers auth login only when the activity allows it. Otherwise it is hidden
            // and gets no new click handler.
            if (activity.isAuthLoginEnable) {
                activity.apply {
                    loginMode.visibility = View.VISIBLE
                    loginMode.setText(R.string.switch_local_number_login)

                    subscriptions.add(RxViewUtils.clicks(loginMode)
                        .subscribe {
                            handlerListener.onChangeLoginHandler(
                                AuthLoginHandler(
                                    activity,
                                    mPresenter,
                                    handlerListener
                                )
                            )
                        })
                }
            } else {
                activity.loginMode.visibility = View.GONE
            }

            activity.loginModeSecond.visibility = View.VISIBLE
            activity.loginModeSecond.setText(R.string.switch_code_login)
            activity.subscriptions.add(RxViewUtils.clicks(activity.loginModeSecond)
                .subscribe {
                    // A new handler is built on each click, and its init rebuilds the views on the
                    // same activity.
                    handlerListener.onChangeLoginHandler(PhoneLoginHandler(activity, mPresenter, handlerListener))
                })
            // The reset link only shows in XiaoZenneLia builds. Its click carries the phone text
            // typed so far, which may be empty.
            activity.forgotPasswordReset.visibility =
                if (AppTypeUtils.isXiaoZenneLia()) View.VISIBLE else View.GONE
            activity.subscriptions.add(
                RxViewUtils.clicks(activity.forgotPasswordReset)
                    .subscribe {
                        activity.startActivity(
                            Intent(
                                activity,
                                LoginPasswordResetActivity::class.java
                            ).putExtra(
                                "phone_number",
                                activity.etPhone.text.toString()
                            )
                        )
                    }
            )
        }

        activity.subscriptions.add(RxViewUtils.clicks(activity.tvArea)
            .subscribe { aVoid ->
                activity
                    .startActivity(Intent(activity, CountrySelectActivity::class.java).apply {
                        putExtra("TYPE", CountrySelectActivity.CountryNumber)
                    })
            })

        activity.subscriptions.add(RxViewUtils.clicks(activity.btnLogin)
            .subscribe { aVoid ->
                if (AndroidUtil.isFastDoubleClick()) return@subscribe
                // The privacy agreement is enforced here only in XiaoZenneLia builds. Phone-code
                // login always enforces it.
                if (AppTypeUtils.isXiaoZenneLia() && !activity.serverPrivacyLayout.isAgreeAll()) return@subscribe
                // The pattern takes an optional leading 0, then 1, a digit from 1 to 9 and nine
                // more digits. So 13812345678 and 013812345678 match, while 1381234567 and 12345
                // do not. It is compiled again on every click.
                val pattern: Pattern = Pattern.compile("^0?(11[0-9]|12[0-9]|13[0-9]|14[0-9]|15[0-9]|16[0-9]|17[0-9]|18[0-9]|19[0-9])[0-9]{8}$")
                val matcher: Matcher = pattern.matcher(activity.etPhone.text.toString())
                // Foreign builds skip the format check entirely, so any phone text, even empty,
                // goes on to the password check.
                if (!AppTypeUtils.isForeign() && !matcher.matches()) {
                    activity.toast(activity.getString(R.string.Login_rightPhonrNumber))
                    return@subscribe
                }
                // Only emptiness is checked for the password. Its length and content are left to
                // the presenter.
                if (activity.etPwd.getText().toString().isEmpty()) {
                    activity.toast(activity.getString(R.string.Option_setPsw_enterPsw))
                    return@subscribe
                }
                // Area text and phone are joined by a dash, for example +86-13812345678, and
                // passed with the password as typed.
                mPresenter.pwdLogin(activity.tvArea.text.toString().plus("-").plus(activity.etPhone.getText()), activity.etPwd.getText().toString())
            }
        )
    }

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

    /**
     * Only defers to the interface default. The click subscriptions sit in the activity's list,
     * not in this handler.
     */
    override fun activityDestroy() {
        super.activityDestroy()
    }
}
