/*
 * Sets up the login screen for registration: it shows the area and phone fields, hides the
 * password field and labels the main button as register. The init block lays out the views from
 * the area code in DataManager, then passes tvArea's text to setCountryAreaCode, which stores it
 * back. Pressing the button checks the number's format, except in foreign builds, then asks the
 * presenter for a captcha. loginMode switches back to password login through handlerListener.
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
import net.zennelia.admin.util.AndroidUtil
import net.zennelia.admin.util.rxUtil.RxViewUtils

class RegisterHandler(val activity: LoginActivity, val mPresenter: LoginPresenter, val handlerListener: ChangeLoginHandlerListenerImp) : LoginStrategyHandlerImp {
    init {
        setViewOperation()
        setCountryAreaCode(CountryAreaBean(area_code = activity.tvArea.text.toString()))
    }

    override fun setCountryAreaCode(bean: CountryAreaBean) {
        super.setCountryAreaCode(bean)
        activity.tvArea.text = setAreaCodeText(bean.area_code)
        DataManager.getInstance().areaCode = bean.area_code
    }

    override fun setViewOperation() {
        activity.tvArea.visibility = View.VISIBLE
        activity.etPhone.visibility = View.VISIBLE
        activity.etPwd.visibility = View.GONE
        activity.btnLogin.visibility = View.VISIBLE
        // Here loginMode is always visible, whatever the SIM card or auth settings, because it is
        // the only way back to login.
        activity.loginMode.visibility = View.VISIBLE

        activity.btnClear.visibility = if (activity.etPhone.text.toString().isEmpty()) View.GONE else View.VISIBLE
        activity.btnPwdClear.visibility = View.GONE
        activity.btnLogin.setText(R.string.Login_register)
        activity.loginMode.setText(R.string.Login_swtichLogDes)


        activity.tvArea.text = setAreaCodeText(DataManager.getInstance().getAreaCode())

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
                val pattern: Pattern = Pattern.compile("^0?(11[0-9]|12[0-9]|13[0-9]|14[0-9]|15[0-9]|16[0-9]|17[0-9]|18[0-9]|19[0-9])[0-9]{8}$")
                val matcher: Matcher = pattern.matcher(activity.etPhone.text.toString())
                // Non-foreign numbers must be 11 digits, starting with 1 and a digit from 1 to 9,
                // with an optional leading 0. Foreign builds accept any text, even empty.
                if (!AppTypeUtils.isForeign() && !matcher.matches()) {
                    activity.toast(activity.getString(R.string.Login_rightPhonrNumber))
                    return@subscribe
                }

                // This is the same presenter call as phone-code login, with area and number joined
                // by a dash, for example +86-13812345678.
                mPresenter.getCaptcha(activity.tvArea.text.toString().plus("-").plus(activity.etPhone.text))//获取验证码
            })
        activity.subscriptions.add(RxViewUtils.clicks(activity.loginMode)
            .subscribe {
                // A fresh password handler rebuilds the views and adds its own subscriptions on
                // the same activity.
                handlerListener.onChangeLoginHandler(PwdLoginHandler(activity, mPresenter, handlerListener))
            })
    }

    /**
     * Null or empty gives an empty string. Text that already holds a plus is kept, and anything
     * else gets one prepended, so 852 becomes +852.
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
