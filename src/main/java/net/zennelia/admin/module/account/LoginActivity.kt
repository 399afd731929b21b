/*
 * Decides at startup whether a stored session lets the user skip login, and otherwise shows a
 * login form whose behaviour comes from an interchangeable LoginStrategyHandlerImp. The handler is
 * chosen by build region, SIM presence and privacy status, and handlers can replace themselves
 * through a shared callback that rewrites loginHandler. Presenter callbacks from LoginView lead to
 * the account center, an error dialog or the captcha screen. The captcha screen's result comes
 * back through onActivityResult. Bus events rebuild the handler after privacy agreement and pass a
 * picked country area code to whichever handler is active.
 */
package net.zennelia.admin.module.account

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView

import com.solriro.common.gmbase.bean.CountryAreaBean
import com.solriro.common.widget.OnServerPrivacyLayoutClickListener
import com.solriro.common.widget.ServerPrivacyLayout
import com.solriro.zennelia.common.kotlinExtend.then
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent
import com.wansir.lib.ui.widget.IconTextView

import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper
import net.zennelia.admin.AppInitHelper
import net.zennelia.admin.AppTypeUtils
import net.zennelia.admin.R
import net.zennelia.admin.base.MvpBaseActivity
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.module.account.presenter.LoginPresenter
import net.zennelia.admin.module.main.MainActivity
import net.zennelia.admin.util.AlertDialogHelper
import net.zennelia.admin.util.AndroidUtil
import net.zennelia.admin.util.rxBus.BaseEvent
import net.zennelia.admin.util.rxBus.Event
import net.zennelia.admin.util.rxUtil.RxUtils
import net.zennelia.admin.util.rxUtil.RxViewUtils
import net.zennelia.lib.core.bean.CaptchaResponse

class LoginActivity : MvpBaseActivity<LoginPresenter>(), LoginPresenter.LoginView {
    @BindView(R.id.btn_clear)
    lateinit var btnClear: IconTextView //清除手机号码

    @BindView(R.id.tv_area)
    lateinit var tvArea: TextView //区域号码

    @BindView(R.id.et_phone)
    lateinit var etPhone: EditText

    @BindView(R.id.btn_login)
    lateinit var btnLogin: Button

    @BindView(R.id.logo)
    lateinit var logo: ImageView

    @BindView(R.id.login_mode)
    lateinit var loginMode: TextView

    @BindView(R.id.login_mode_second)
    lateinit var loginModeSecond: TextView

    @BindView(R.id.et_pwd)
    lateinit var etPwd: EditText

    @BindView(R.id.btn_pwd_clear)
    lateinit var btnPwdClear: IconTextView //清除密码
    /**
     * Active login strategy. It is set only by initLoginHandler or by a handler's
     * onChangeLoginHandler callback, so it stays unset when onCreate leaves early or skips the
     * form.
     */
    private lateinit var loginHandler: LoginStrategyHandlerImp

    @BindView(R.id.layout_server_privacy)
    lateinit var serverPrivacyLayout: ServerPrivacyLayout
    private var permissionChecked = true
    @BindView(R.id.forgot_password_reset)
    lateinit var forgotPasswordReset: TextView

    /**
     * The extra is true after a login on this screen and false when a stored account key without a
     * user key skipped the form. The transition override follows startActivity and finish so the
     * slide animation applies to this switch.
     */
    private fun goToAccountCenter(fromLoginToCenter: Boolean) {
        val intent = Intent(this, AccountCenterActivity::class.java)
        intent.putExtra("from_login_to_center", fromLoginToCenter)
        startActivity(intent)
        finish()
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom)
    }

    /**
     * Reached only when both stored keys exist. Finishing here keeps back navigation from
     * returning to the login form.
     */
    private fun goToMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    private fun initClickListener() {
        subscriptions.add(RxViewUtils.longClicks(logo).subscribe { })
        // The clear button is shown while the phone field holds text. INVISIBLE rather than GONE
        // keeps its layout space, so the field does not shift as it toggles.
        subscriptions.add(RxViewUtils.textAfterChanged(etPhone).compose(RxUtils.applySchedulers())
                .subscribe { event: TextViewAfterTextChangeEvent -> btnClear.visibility = if (event.editable()?.isNotEmpty().then(false)!!) View.VISIBLE else View.INVISIBLE })
        subscriptions.add(RxViewUtils.textAfterChanged(etPwd).compose(RxUtils.applySchedulers())
                .subscribe { event: TextViewAfterTextChangeEvent -> btnPwdClear.visibility = if (event.editable()?.isNotEmpty().then(false)!!) View.VISIBLE else View.INVISIBLE })
        // setText("") fires the after-change listener above, which then hides the clear button
        // again.
        subscriptions.add(RxViewUtils.clicks(btnClear).subscribe { etPhone.setText("") })
        subscriptions.add(RxViewUtils.clicks(btnPwdClear).subscribe { etPwd.setText("") })
        // The title and url handed to both callbacks are ignored; each link opens its page through
        // FlutterJumpHelper instead.
        serverPrivacyLayout.setTextColor(mContext.resources.getColor(R.color.primaryBlueDark))
                .setCheckTheme(true).onServerPrivacyLayoutClickListener = object : OnServerPrivacyLayoutClickListener {
                    override fun onPrivacyClick(title: String, url: String) {
                        FlutterJumpHelper.jumpPrivacyPolicy(mContext)
                    }

                    override fun onServerClick(title: String, url: String) {
                        FlutterJumpHelper.jumpUserAgreement(mContext)
                    }
                }
    }

    /**
     * 海外版使用密码登录，否则按条件选择本机一键登录或验证码登录
     */
    private fun initLoginHandler() {
        // Every handler gets the same callback that writes back into loginHandler, so a handler
        // can hand control to another strategy without this activity knowing which one is active.
        loginHandler =
                if (AppTypeUtils.isForeign()) {
                    PwdLoginHandler(this, mPresenter, object : ChangeLoginHandlerListenerImp {
                        override fun onChangeLoginHandler(loginHandler: LoginStrategyHandlerImp) {
                            this@LoginActivity.loginHandler = loginHandler
                        }
                    })
                } else {
                    // isAuthLoginEnable is read only here. Privacy accepted later switches to
                    // one-tap login only when EVENT_AGREE_PRIVACY runs this method again.
                    if (isAuthLoginEnable) {
                        AuthLoginHandler(this, mPresenter, object : ChangeLoginHandlerListenerImp {
                            override fun onChangeLoginHandler(loginHandler: LoginStrategyHandlerImp) {
                                this@LoginActivity.loginHandler = loginHandler
                            }
                        })
                    } else {
                        PhoneLoginHandler(this, mPresenter, object : ChangeLoginHandlerListenerImp {
                            override fun onChangeLoginHandler(loginHandler: LoginStrategyHandlerImp) {
                                this@LoginActivity.loginHandler = loginHandler
                            }
                        })
                    }
                }
    }

    override fun aliLoginSuccess() {
        goToAccountCenter(true)
    }

    override fun pwdLoginSuccess() {
        goToAccountCenter(true)
    }

    /**
     * Empty title and a single button that only dismisses, so the user stays on the form to retry.
     */
    override fun pwdLoginFailed(message: String) {
        AlertDialogHelper.showOnlyConfirmAlertDialog(mContext, "", message) { dialog, which -> dialog.dismiss() }
    }

    override fun onReceiveEvent(eventCode: Int, baseEvent: BaseEvent<*>) {
        when (eventCode) {
            // 登录方式切换
            Event.EVENT_AGREE_PRIVACY -> initLoginHandler()
            // 区号选择结果
            Event.EVENT_COUNTRY_AREA_CODE -> if (::loginHandler.isInitialized) {
                // The payload is cast unchecked, so this event must carry a CountryAreaBean. An
                // area code arriving before any handler exists is dropped.
                loginHandler.setCountryAreaCode(baseEvent.data as CountryAreaBean)
            }
        }
    }

    /**
     * 判断是不是可以使用本机一键登录功能
     * 判断sim卡，判断隐私政策
     */
    val isAuthLoginEnable: Boolean
        get() = AndroidUtil.hasSimCard(this) && DataManager.getInstance().checkPrivacyStatus()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        receiveEvent()
        // Set on every creation, including the instance that finishes immediately below.
        isAppInit = true
        // 判断是不是从桌面快速启动进来，如果是则直接finish
        // Leave right away, with no close animation and without the session checks below. When the
        // launcher brings an existing task forward, this instance is an extra copy.
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
            overridePendingTransition(0, 0)
            return
        }
        // An account key plus a user key goes to the main screen. An account key alone goes to the
        // account center with from_login_to_center false. No account key shows the login form.
        if (!TextUtils.isEmpty(DataManager.getInstance().accountKey)) {
            if (!TextUtils.isEmpty(DataManager.getInstance().userKey)) {
                goToMainActivity()
            } else {
                goToAccountCenter(false)
            }
        } else {
            // Translucent status bar is applied only on the path that actually displays this
            // layout.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            initLoginHandler()
            initClickListener()
        }
    }

    override fun onDestroy() {
        // Guard needed because the early exit and the stored-session paths in onCreate never build
        // a handler.
        if (::loginHandler.isInitialized) {
            loginHandler.activityDestroy()
        }
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 16 is the CaptchaActivity launch from onSuccess; an OK result there counts as
        // logged in.
        if (resultCode == RESULT_OK && requestCode == 16) {
            goToAccountCenter(true)
        }
        // For this request the result is passed through unchanged to the caller, whatever
        // resultCode is, and this screen closes.
        if (requestCode == 20001) {
            setResult(resultCode, data)
            finish()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onSuccess(response: CaptchaResponse) {
        val phoneNumber: String
        // With area "44" and phone "7700" this gives "44-7700"; an empty area gives just "7700".
        phoneNumber = if (tvArea.text.toString().isNotEmpty()) tvArea.text.toString() + "-" + etPhone.text else etPhone.text.toString()
        // In register mode a response with registered "1" stops with a toast. Otherwise the
        // captcha screen opens, told through REGISTER_TYPE whether it is registering.
        if (loginHandler is RegisterHandler && "1" == response.registered) {
            toast(R.string.Login_registed)
        } else {
            val captchaValidateIntent = Intent(this, CaptchaActivity::class.java)
            captchaValidateIntent.putExtra("phone_number", phoneNumber)
            captchaValidateIntent.putExtra("REGISTER_TYPE", loginHandler is RegisterHandler)
            startActivityForResult(captchaValidateIntent, 16)
        }
    }

    override fun onBackPressed() {
        // Default back handling runs first, then AppInitHelper.finishAllActivity.
        super.onBackPressed()
        AppInitHelper.finishAllActivity()
    }

    companion object {
        const val PHONE_LOGIN = 0
        const val AUTH_LOGIN = 1
        const val PWD_LOGIN = 2
        @JvmStatic
        var isAppInit = false
    }
}
