/*
 * Runs the screen where a user types a six-digit email code to finish a login, using a ticket, a
 * masked email and a resend delay passed in the starting Intent. onCreate checks the ticket and
 * wires the listeners. Code checks and resends go through the presenter, which reports back
 * through the view callbacks here. showProgress and hideProgress flip a shared busy flag that
 * updateActionState reads to enable or disable the confirm and resend controls.
 * EmailResendCountdown is restarted whenever the server returns a new delay, and it is stopped in
 * onDestroy.
 */
package net.zennelia.admin.module.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import net.zennelia.admin.App;
import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.module.account.presenter.EmailLoginVerificationPresenter;
import net.zennelia.admin.util.AndroidUtil;
import net.zennelia.admin.widget.EmailCodeInputView;
import net.zennelia.admin.widget.EmailResendCountdown;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.email.EmailAuthFlow;

public class EmailLoginVerificationActivity extends MvpBaseActivity<EmailLoginVerificationPresenter> implements EmailLoginVerificationPresenter.EmailLoginVerificationView {

    @BindView(R.id.dk_toolbar)
    DKToolbar toolbar;
    @BindView(R.id.tv_email_notice)
    TextView emailNotice;
    @BindView(R.id.btn_resend)
    TextView resendButton;
    @BindView(R.id.btn_confirm)
    Button confirmButton;
    @BindView(R.id.tv_cannot_receive)
    TextView cannotReceive;
    /**
     * Not bound with the annotation like the fields above; onCreate looks it up by id instead.
     */
    EmailCodeInputView codeInput;

    private String ticket;
    private String maskedEmail;
    private EmailResendCountdown countdown;
    /**
     * True between showProgress and hideProgress; while set, neither confirm nor resend is
     * enabled.
     */
    private boolean requestInProgress;

    /**
     * The keys used here are the constants at the bottom of the class; a missing leftSecond extra
     * is read back as 0 in onCreate.
     */
    public static Intent createIntent(Context context, String ticket, String email, int leftSecond) {
        return new Intent(context, EmailLoginVerificationActivity.class)
                .putExtra(EXTRA_TICKET, ticket)
                .putExtra(EXTRA_EMAIL, email)
                .putExtra(EXTRA_LEFT_SECOND, leftSecond);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_email_login_verification;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class may already have finished the activity during super.onCreate, so setup
        // stops here.
        if (isFinishing()) {
            return;
        }
        ticket = getIntent().getStringExtra(EXTRA_TICKET);
        maskedEmail = getIntent().getStringExtra(EXTRA_EMAIL);
        codeInput = findViewById(R.id.email_code_input);

        // The last argument tells the check whether the activity is being recreated from saved
        // state. On failure the user is shown the invalid-response toast and the screen closes.
        if (!EmailAuthFlow.canUseLoginTicket(ticket, maskedEmail, savedInstanceState != null)) {
            toast(R.string.login_response_invalid);
            finish();
            return;
        }

        toolbar.setLeftIconListener(view -> finish());
        renderEmail();

        countdown = new EmailResendCountdown(resendButton, R.string.resend);
        // Starts the resend countdown with the delay from the Intent; with no extra it starts from
        // 0.
        countdown.start(getIntent().getIntExtra(EXTRA_LEFT_SECOND, 0));

        codeInput.setOnCodeChangedListener(code -> updateActionState());
        confirmButton.setOnClickListener(view -> submitCode());
        resendButton.setOnClickListener(view -> mPresenter.resend(ticket));
        cannotReceive.setOnClickListener(view -> showCannotReceiveDialog());
        codeInput.requestInputFocus();

    }

    @Override
    public void showProgress(boolean showLoading) {
        // The flag is set before updateActionState runs, so both controls are disabled before the
        // loading UI appears.
        requestInProgress = true;
        updateActionState();
        super.showProgress(showLoading);
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
        requestInProgress = false;
        updateActionState();
    }

    @Override
    public void onDestroy() {
        // Stopping and clearing the countdown also makes any later updateActionState call return
        // early.
        if (countdown != null) {
            countdown.stop();
            countdown = null;
        }
        super.onDestroy();
    }

    @Override
    public void onVerifySuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onInvalidSuccessResponse() {
        toast(R.string.login_response_invalid);
    }

    @Override
    public void onVerificationFailed(int errorCode, String message, int leftSecond) {
        // The server message is always shown first; the error code then chooses the follow-up, and
        // unknown actions do nothing more.
        toast(message);
        EmailAuthFlow.ErrorAction action = EmailAuthFlow.errorAction(errorCode);
        switch (action) {
            case CLEAR_CODE:
                codeInput.clearCode();
                break;
            case RESTART_COUNTDOWN:
                // Restarts the countdown with the delay from the failed response, for example 60
                // means resend stays locked for another 60 seconds.
                countdown.start(leftSecond);
                break;
            case RETURN_TO_LOGIN:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResendSuccess(String maskedEmail, int leftSecond) {
        // An empty or null email in the resend response keeps the one already shown.
        if (!TextUtils.isEmpty(maskedEmail)) {
            this.maskedEmail = maskedEmail;
            renderEmail();
        }
        countdown.start(leftSecond);
        toast(R.string.verify_code_sent);
    }

    private void renderEmail() {
        // Null or empty becomes "", so the notice shows the format string with a blank address.
        String email = TextUtils.isEmpty(maskedEmail) ? "" : maskedEmail;
        emailNotice.setText(getString(R.string.verify_code_sent_to, email));
    }

    private void submitCode() {
        String code = codeInput.getCode();
        // Only exactly six characters go on; "12345" or "1234567" shows a prompt and nothing is
        // sent.
        if (code.length() != 6) {
            toast(R.string.pls_enter_email_verify_code);
            return;
        }
        AndroidUtil.hideKeyboard(codeInput);
        mPresenter.verify(ticket, code, AndroidUtil.getDeviceID(App.getContext()));
    }

    private void updateActionState() {
        // countdown is null before onCreate builds it and after onDestroy, and the views are not
        // touched then.
        if (countdown == null) {
            return;
        }
        // Enabled only when nothing is in flight and the code has six characters, matching the
        // check in submitCode.
        confirmButton.setEnabled(!requestInProgress && codeInput.getCode().length() == 6);
        countdown.setReadyEnabled(!requestInProgress);
    }

    private void showCannotReceiveDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.cannot_receive_verify_code_tips)
                .setPositiveButton(R.string.public_affirm, null)
                .show();
    }

    private static final String EXTRA_TICKET = "email_login_ticket";
    private static final String EXTRA_EMAIL = "email_login_email";
    private static final String EXTRA_LEFT_SECOND = "email_login_left_second";
}
