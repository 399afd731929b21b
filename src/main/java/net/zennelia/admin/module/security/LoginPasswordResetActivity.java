/*
 * Lets the user reset the login password with a captcha. The phone field is prefilled from the
 * launching intent or the stored account. Asking for a captcha starts a 60-second countdown that
 * disables the resend button, then calls the presenter. Saving sends phone, captcha and new
 * password once the two password fields agree. The presenter reports back through
 * onLoginPasswordResetSuccess, which records that a login password exists and closes the screen,
 * or through onCaptchaSendFailed, which makes resend available again at once.
 */
package net.zennelia.admin.module.security;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.util.ToastUtils;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.ZenneliaAccount;

public class LoginPasswordResetActivity extends MvpBaseActivity<LoginPasswordResetPresenter> implements LoginPasswordResetPresenter.LoginPasswordResetView {
    /**
     * The countdown runs 60 seconds in total and ticks once per second, so the resend label counts
     * down from 59 or 60 to 1.
     */
    private static final long COUNTDOWN_TIME = 60 * 1000;
    private static final long COUNTDOWN_STEP = 1000;

    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_password_1)
    EditText etPassword1;
    @BindView(R.id.et_password_2)
    EditText etPassword2;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_resend)
    TextView tvResend;
    String phone = "";

    /**
     * Every callback checks tvResend for null because unbind clears that field, and a tick could
     * still arrive after it.
     */
    private CountDownTimer timer = new CountDownTimer(COUNTDOWN_TIME, COUNTDOWN_STEP) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (tvResend != null) {
                tvResend.setEnabled(false);
                // Integer division truncates the remaining time: 42,300 ms left shows as 42, and
                // 999 ms shows as 0.
                tvResend.setText(String.format(getString(R.string.Login_again), String.valueOf(millisUntilFinished / 1000)));
            }
        }

        @Override
        public void onFinish() {
            if (tvResend != null) {
                tvResend.setEnabled(true);
                tvResend.setText(getString(R.string.Login_againSend));
            }
        }
    };

    @Override
    public void finish() {
        super.finish();
        // The exit animation is applied here, so every way of closing, including back and a
        // successful save, slides the screen out downward.
        overridePendingTransition(0, R.anim.slide_out_down);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_login_password;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent extra takes priority over the stored account. If neither gives a phone, the
        // field starts as the empty string.
        if (getIntent().getStringExtra("phone_number") != null) {
            phone = getIntent().getStringExtra("phone_number");
        } else {
            ZenneliaAccount account = DataManager.getInstance().getZenneliaAccount();
            if (account != null) {
                phone = account.phone;
            }
        }
        initToolbar();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the countdown from updating the button after the activity is gone.
        timer.cancel();
    }

    private void initToolbar() {
        mDKToolbar.setTitle(getString(R.string.reset_password));
        mDKToolbar.setRightIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClick();
            }
        });
    }

    private void initView() {
        etPhone.setText(phone);
        tvResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here, so any non-empty text starts the countdown and
                // is sent to the server.
                if (TextUtils.isEmpty(etPhone.getText().toString()))
                    ToastUtils.showShort(getString(R.string.Login_rightPhonrNumber));
                else {
                    // The timer starts before the request so the button is disabled at once. A
                    // failed request undoes this through onCaptchaSendFailed.
                    timer.start();
                    mPresenter.sendCaptcha(etPhone.getText().toString());
                }
            }
        });
    }

    @Override
    public void onLoginPasswordResetSuccess() {
        // Marks locally that a login password now exists, so screens that read this flag treat the
        // account as having one.
        DataManager.getInstance().setLoginPasswordSet(true);
        Toast.makeText(this, R.string.setting_password_success, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onCaptchaSendFailed() {
        // Calling onFinish directly restores the enabled resend text without waiting. The
        // following cancel stops later ticks, which would otherwise disable the button again.
        timer.onFinish();
        timer.cancel();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public void onSaveClick() {
        String phone = etPhone.getText().toString();
        String password1 = etPassword1.getText().toString();
        String password2 = etPassword2.getText().toString();
        String captcha = etCode.getText().toString();
        // Checks run in this order: empty phone, then mismatch, then both passwords non-empty. Two
        // empty passwords are equal, so they fall through to the enter-password dialog. The
        // captcha is not checked locally and is sent as typed.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(getString(R.string.Login_rightPhonrNumber));
        } else if (!password1.equals(password2)) {
            new AlertDialog.Builder(this).setMessage(R.string.Option_enterNoConfirmat)
                    .setPositiveButton(R.string.Option_QR_sure, null)
                    .show();
        } else if (!(password1.isEmpty() || password2.isEmpty())) {
            mPresenter.resetLoginPassword(phone, captcha, password1);
        } else {
            new AlertDialog.Builder(this).setMessage(R.string.Option_setPsw_enterPsw)
                    .setPositiveButton(R.string.Option_QR_sure, null)
                    .show();
        }
    }
}
