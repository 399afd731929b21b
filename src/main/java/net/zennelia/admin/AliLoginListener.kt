/*
 * Bridges the number-auth SDK's token callbacks to the login screen. Both callbacks parse the JSON
 * result with TokenRet.fromJson, then do their work on the UI thread and report the code and
 * message to SDKHelper's statistics. A success callback either ends the progress or logs in with
 * the token and the device ID. A failure ends the progress and, unless the user cancelled,
 * replaces the handler through handlerListener.
 */
package net.zennelia.admin

import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import net.zennelia.admin.module.account.AuthLoginHandler
import net.zennelia.admin.module.account.ChangeLoginHandlerListenerImp
import net.zennelia.admin.module.account.LoginActivity
import net.zennelia.admin.module.account.PhoneLoginHandler
import net.zennelia.admin.module.account.presenter.LoginPresenter
import net.zennelia.admin.util.AndroidUtil

/**
 * Result of the one-click (number auth) login started by AuthLoginHandler. A token logs in through
 * LoginPresenter.aliLogin; the auth page opening only ends the progress; a cancel keeps the
 * one-click screen; "switch" or any failure (no SIM, no network, refused) swaps in the SMS-code
 * login.
 */
class AliLoginListener(
    private val activity: LoginActivity,
    private val mPresenter: LoginPresenter,
    private val handlerListener: ChangeLoginHandlerListenerImp
) : TokenResultListener {

    /**
     * Called both when the auth page comes up and when the token is ready; tokenRet.code tells
     * them apart.
     */
    override fun onTokenSuccess(ret: String) {
        // A result that does not parse is ignored, and the progress stays shown.
        val tokenRet = TokenRet.fromJson(ret) ?: return
        // The handler below touches views, so it runs on the UI thread.
        activity.runOnUiThread {
            SDKHelper.umengStatisticsAliLogin(activity, tokenRet.code, tokenRet.msg)
            if (AuthLoginHandler.AUTHORIZATION_SUCCESS == tokenRet.code) {
                // The auth page is up; the user now confirms there.
                activity.hideProgress()
            } else if (TOKEN_SUCCESS == tokenRet.code && !tokenRet.token.isNullOrEmpty()) {
                // Only a non-empty token with TOKEN_SUCCESS reaches the server login; any other
                // success code only counts in the statistics.
                mPresenter.aliLogin(tokenRet.token, AndroidUtil.getDeviceID(activity))
            }
        }
    }

    override fun onTokenFailed(ret: String) {
        // May be null when ret does not parse; every use below goes through ?. until the message
        // check.
        val tokenRet = TokenRet.fromJson(ret)
        activity.runOnUiThread {
            activity.hideProgress()
            SDKHelper.umengStatisticsAliLogin(activity, tokenRet?.code, tokenRet?.msg)
            // A cancel returns after the progress is hidden and keeps the one-click screen, with
            // no toast or handler swap.
            if (AuthLoginHandler.CLIENT_CANCEL_LOGIN == tokenRet?.code) {
                return@runOnUiThread
            }
            // The toast shows only when a message exists and the user did not ask to switch; a
            // null tokenRet skips it, because its msg reads as null.
            if (AuthLoginHandler.CLIENT_CHANGE_LOGIN != tokenRet?.code && !tokenRet?.msg.isNullOrEmpty()) {
                // tokenRet is non-null here, since its msg was non-empty.
                activity.toast(tokenRet!!.msg)
            }
            // A new PhoneLoginHandler is created on each failure and handed over as the active
            // handler.
            handlerListener.onChangeLoginHandler(PhoneLoginHandler(activity, mPresenter, handlerListener))
        }
    }

    companion object {
        /** The token is ready (the number auth SDK's success code). */
        const val TOKEN_SUCCESS = "600000"
    }
}
