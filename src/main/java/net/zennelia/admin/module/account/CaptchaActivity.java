/*
 * Verifies an SMS code sent to the phone passed in "phone_number", with a 60-second resend
 * cooldown driven by a CountDownTimer. On submit, action "pay" calls getSoftwarePackage,
 * REGISTER_TYPE opens InputPwdActivity to set a password, and otherwise the presenter logs in with
 * the device id. The presenter reports back through onSuccess, which returns the phone and entered
 * code to the caller, or through getCaptchaFailed, which ends the cooldown so the user can resend
 * at once.
 */
package net.zennelia.admin.module.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.wansir.lib.ui.widget.IconTextView;

import net.zennelia.admin.App;
import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.module.account.presenter.CaptchaPresenter;
import net.zennelia.admin.util.AndroidUtil;
import net.zennelia.admin.util.SystemUtils;

public class CaptchaActivity extends MvpBaseActivity<CaptchaPresenter> implements
        CaptchaPresenter.CaptchaView, TextWatcher {

    private static final int REGISTER_RESULT = 2000;
    /**
     * 60 seconds of cooldown, ticking once per second.
     */
    private static final long COUNTDOWN_TIME = 60 * 1000;
    private static final long COUNTDOWN_STEP = 1000;
    private String phone;
    private boolean registerType = false;
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    @BindView(R.id.et_captcha)
    EditText etCaptcha;
    @BindView(R.id.btn_resent)
    TextView btnResent;
    @BindView(R.id.btn_clear)
    IconTextView btnClear;
    @BindView(R.id.btn_next)
    Button btnNext;
    /**
     * The resend label shows remaining whole seconds, so 59000 ms / 1000 displays 59. The null
     * checks skip updates when the button is not bound.
     */
    private CountDownTimer timer = new CountDownTimer(COUNTDOWN_TIME, COUNTDOWN_STEP) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (btnResent != null) {
                btnResent.setEnabled(false);
                btnResent.setText(String.format(getString(R.string.Login_again),
                        String.valueOf(millisUntilFinished / COUNTDOWN_STEP)));
            }
        }

        @Override
        public void onFinish() {
            if (btnResent != null) {
                btnResent.setEnabled(true);
                btnResent.setText(getString(R.string.Login_againSend));
            }
        }
    };

    private void initView() {
        setupToolBar();
        tvNotice.setText(getString(R.string.Login_provingNumber) + phone);
        etCaptcha.addTextChangedListener(this);
        etCaptcha.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        // The cooldown starts as soon as the screen opens, so resend is disabled for the first 60
        // seconds.
        timer.start();
        etCaptcha.postDelayed(new Runnable() {
            @Override
            public void run() {
                SystemUtils.showKeyBoard(etCaptcha);
            }
        }, 300);
    }

    private void setupToolBar() {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int len = s.length();
        // Empty input hides the clear icon and disables Next, so submission normally needs at
        // least one character.
        btnClear.setVisibility(len > 0 ? View.VISIBLE : View.INVISIBLE);
        btnNext.setEnabled(len > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void getCaptchaFailed() {
        // Cancels the countdown and runs onFinish by hand, re-enabling resend immediately after a
        // failed send.
        timer.cancel();
        timer.onFinish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_captcha_input;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only the registration password screen returns here; its success is passed straight
        // through to this screen's caller.
        if (resultCode == Activity.RESULT_OK && requestCode == REGISTER_RESULT) {
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        }
    }

    public void onClearClick(View view) {
        etCaptcha.setText("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phone = getIntent().getStringExtra("phone_number");
        registerType = getIntent().getBooleanExtra("REGISTER_TYPE", false);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    public void onNextClick(View view) {
        String captcha = etCaptcha.getText().toString();
        // The "pay" action is checked first, so it wins over REGISTER_TYPE.
        if ("pay".equals(getIntent().getAction())) {
            mPresenter.getSoftwarePackage(phone, captcha);
        } else if (registerType) {
            if (etCaptcha.getText().toString().isEmpty()) {
                toast(R.string.Login_entryNumber);
                return;
            }
            Intent intent = new Intent(this, InputPwdActivity.class);
            intent.putExtra("TYPE", InputPwdActivity.SETTING_PWD);
            intent.putExtra("phone_number", phone);
            intent.putExtra("captcha", etCaptcha.getText().toString());
            startActivityForResult(intent, REGISTER_RESULT);
        } else {
            mPresenter.login(phone, captcha, AndroidUtil.getDeviceID(App.getContext()));
        }
        AndroidUtil.hideKeyboard(etCaptcha);
    }

    public void onResentClick(View view) {
        // Restarts the cooldown before requesting a new code; a failed request resets it through
        // getCaptchaFailed.
        timer.start();
        mPresenter.getCaptcha(phone);
    }

    @Override
    public void onSuccess() {
        Intent intent = new Intent();
        // These extras are what AccountRequestActivity reads for request 53.
        intent.putExtra("phone_number", phone);
        intent.putExtra("captcha", etCaptcha.getText().toString());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

}
