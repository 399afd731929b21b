/*
 * One-tap login strategy for LoginActivity. Constructing it turns the login screen into a single
 * local-number login button, adds click subscriptions to the activity, and initialises the one-tap
 * SDK only when the privacy status check passes. After the privacy terms are agreed, a tap on the
 * button asks SDKHelper for a login token. The two mode links hand a PhoneLoginHandler or
 * PwdLoginHandler to handlerListener, each built with the same activity, presenter and listener.
 */
package net.zennelia.admin.module.account

import android.view.View
import com.solriro.common.gmbase.bean.CountryAreaBean
import net.zennelia.admin.AppTypeUtils
import net.zennelia.admin.R
import net.zennelia.admin.SDKHelper
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.module.account.presenter.LoginPresenter
import net.zennelia.admin.util.AndroidUtil
import net.zennelia.admin.util.rxUtil.RxViewUtils

//一键登录 一键免密登录
class AuthLoginHandler(val activity: LoginActivity, val mPresenter: LoginPresenter, val handlerListener: ChangeLoginHandlerListenerImp)
    :LoginStrategyHandlerImp {

    companion object{
        const val AUTHORIZATION_SUCCESS = "600001"
        const val CLIENT_CANCEL_LOGIN = "700000"
        const val CLIENT_CHANGE_LOGIN = "700001"
    }

    override fun activityDestroy() {
    }

    /**
     * Runs during construction, after the constructor properties are set. Creating the handler is
     * therefore enough to apply this mode to the screen. The views are configured even if the SDK
     * setup below is skipped.
     */
    init {
        setViewOperation()
        initAliLogin()
    }

    private fun initAliLogin() {
        // If the privacy status check fails, the SDK is not initialised here, but the login button
        // is still wired up below.
        if (DataManager.getInstance().checkPrivacyStatus()){
            SDKHelper.initAliLogin(activity, mPresenter, handlerListener)
        }
    }

    override fun setViewOperation() {
        activity.tvArea.setVisibility(View.GONE)
        activity.etPhone.setVisibility(View.GONE)
        activity.etPwd.setVisibility(View.GONE)
        activity.btnLogin.setVisibility(View.VISIBLE)
        activity.loginMode.setVisibility(View.VISIBLE)
        activity.serverPrivacyLayout.setVisibility(View.VISIBLE)
        activity.btnClear.setVisibility(View.GONE)
        activity.btnPwdClear.setVisibility(View.GONE)
        activity.btnLogin.setText(R.string.local_number_login)
        activity.loginMode.setText(R.string.switch_code_login)
        activity.loginModeSecond.setText(R.string.switch_to_password_login)
        activity.forgotPasswordReset.setVisibility(View.GONE)
        // The password-login link is shown only in the XiaoZenneLia app type; otherwise its
        // visibility is left as it was.
        if (AppTypeUtils.isXiaoZenneLia()){
            activity.loginModeSecond.setVisibility(View.VISIBLE)
        }

        // These subscriptions are held by the activity rather than by this handler.
        // activityDestroy is empty, so disposing them is left to the activity.
        this.activity.subscriptions.add(RxViewUtils.clicks(activity.btnLogin)
            .subscribe {
                // Rapid repeat taps, and taps made before all privacy terms are agreed, are
                // dropped before the progress indicator is shown.
                if (AndroidUtil.isFastDoubleClick()) return@subscribe
                if (!activity.serverPrivacyLayout.isAgreeAll()) return@subscribe
                activity.showProgress(false)
                // Called with the activity and 5000; the token result is not handled in this
                // class.
                SDKHelper.getLoginToken(activity,5000)
            })
        this.activity.subscriptions.add(RxViewUtils.clicks(activity.loginMode)
            .subscribe {
                handlerListener.onChangeLoginHandler(PhoneLoginHandler(activity,mPresenter,handlerListener))
            })
        this.activity.subscriptions.add(RxViewUtils.clicks(activity.loginModeSecond)
            .subscribe {
                handlerListener.onChangeLoginHandler(PwdLoginHandler(activity,mPresenter,handlerListener))
            })
    }

    /**
     * Only delegates to the interface default; this mode keeps the area field hidden anyway.
     */
    override fun setCountryAreaCode(bean: CountryAreaBean) {
        super.setCountryAreaCode(bean)
    }
}
