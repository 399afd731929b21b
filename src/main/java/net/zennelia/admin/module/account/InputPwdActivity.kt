/*
 * Password screen whose mode comes from the TYPE extra, defaulting to SETTING_PWD. In SETTING_PWD
 * mode it reads the phone number and captcha from the intent and hands itself and the presenter to
 * InputSettingPwd; in any other mode it hands them to InputResettingPwd. The presenter reports
 * back through onSetPwdSuccess, which returns RESULT_OK to the caller, or through onUpdateSuccess,
 * which shows a toast and closes.
 */
package net.zennelia.admin.module.account

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.BindView

import com.wansir.lib.ui.widget.IconTextView

import net.zennelia.admin.R
import net.zennelia.admin.base.MvpBaseActivity
import net.zennelia.admin.widget.toolbar.DKToolbar

/**
 * 设置或修改密码
 */
class InputPwdActivity : MvpBaseActivity<InputPwdPresenter>(), InputPwdView {

    @BindView(R.id.dk_toolbar)
    lateinit var toolBar: DKToolbar

    @BindView(R.id.tvMsg)
    lateinit var tvMsg: TextView


    @BindView(R.id.et_pwd)
    lateinit var etPwd: EditText

    @BindView(R.id.et_ag_pwd)
    lateinit var etAgPwd: EditText

    @BindView(R.id.et_old_pwd)
    lateinit var etOldPwd: EditText

    @BindView(R.id.btn_pwd_clear)
    lateinit var btnPwdClear: IconTextView

    @BindView(R.id.btn_ag_pwd_clear)
    lateinit var btnAgPwdClear: IconTextView

    @BindView(R.id.btn_old_pwd_clear)
    lateinit var btnOldPwdClear: IconTextView

    @BindView(R.id.ll_old)
    lateinit var llOld: RelativeLayout

    /**
     * phone and captcha are assigned only in SETTING_PWD mode; reading them in the other mode
     * throws.
     */
    lateinit var phone: String
    lateinit var captcha: String
    var inType: Int = SETTING_PWD

    override fun getLayoutId(): Int {
        return R.layout.activity_inputpwd
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inType = intent.getIntExtra(TYPE, SETTING_PWD)
        initView()
    }

    private fun initView() {
        if (inType == SETTING_PWD) {
            // If the extra is missing, toString() stores the text "null" instead of a null value.
            phone = intent.getStringExtra("phone_number").toString()
            captcha = intent.getStringExtra("captcha").toString()
            InputSettingPwd(this, mPresenter)
        } else {
            InputResettingPwd(this, mPresenter)
        }
    }

    override fun onSetPwdSuccess() {
        // RESULT_OK tells the screen that launched this one that the password was set; the empty
        // Intent carries no extras.
        setResult(RESULT_OK, Intent())
        finish()
    }

    override fun onUpdateSuccess() {
        toast(R.string.setting_password_success)
        finish()
    }

    companion object {

        const val TYPE: String = "TYPE"

        const val SETTING_PWD: Int = 1

        const val RESETTING_PWD: Int = 2
    }
}
