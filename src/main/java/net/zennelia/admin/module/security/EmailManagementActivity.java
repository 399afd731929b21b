/*
 * Runs a screen for binding, changing or unbinding the account email, where the user asks for a
 * verification code and then submits it with their login password. The mode read from the launch
 * intent drives the labels, which sections are visible and which presenter calls are made. The
 * presenter reports back through the view callbacks here. Those callbacks store the returned
 * ticket and the email it was sent for, start the resend countdown and re-evaluate the buttons. A
 * request needs a code first, then a submit, and the submit is gated on the ticket still matching
 * the current input.
 */
package net.zennelia.admin.module.security;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.widget.EmailResendCountdown;
import net.zennelia.admin.widget.toolbar.DKToolbar;

public class EmailManagementActivity extends MvpBaseActivity<EmailManagementPresenter>
        implements EmailManagementPresenter.EmailManagementView {

    /**
     * Mode values for createIntent; onCreate converts the int with EmailManagementMode.from and
     * falls back to MODE_BIND when the extra is absent.
     */
    public static final int MODE_BIND = 0;
    public static final int MODE_CHANGE = 1;
    public static final int MODE_UNBIND = 2;

    private static final String EXTRA_MODE = "email_management_mode";
    private static final String EXTRA_CURRENT_EMAIL = "email_management_current_email";

    /**
     * Inclusive upper bound on the trimmed email length, checked in validateEmail before the
     * pattern match.
     */
    private static final int MAX_EMAIL_LENGTH = 127;

    @BindView(R.id.dk_toolbar) DKToolbar toolbar;
    @BindView(R.id.current_email_container) LinearLayout currentEmailContainer;
    @BindView(R.id.tv_current_email) TextView currentEmail;
    @BindView(R.id.email_input_container) LinearLayout emailInputContainer;
    @BindView(R.id.tv_email_label) TextView emailLabel;
    @BindView(R.id.et_email) EditText emailInput;
    @BindView(R.id.tv_email_error) TextView emailError;
    @BindView(R.id.et_password) EditText passwordInput;
    @BindView(R.id.et_code) EditText codeInput;
    @BindView(R.id.tv_code_label) TextView codeLabel;
    @BindView(R.id.btn_send_code) TextView sendCodeButton;
    @BindView(R.id.btn_submit) Button submitButton;
    @BindView(R.id.tv_email_operation_tips) TextView tips;

    private EmailManagementMode mode;
    private EmailResendCountdown countdown;
    /**
     * Email recorded when the last code was sent; together with ticket it decides whether a code
     * can still be submitted for the current input.
     */
    private String sentEmail;
    private String ticket;
    /**
     * Set between showProgress and hideProgress so that both buttons stay disabled while a request
     * is running.
     */
    private boolean requestInProgress;

    public static Intent createIntent(Context context, int mode, String currentEmail) {
        Intent intent = new Intent(context, EmailManagementActivity.class);
        intent.putExtra(EXTRA_MODE, mode);
        intent.putExtra(EXTRA_CURRENT_EMAIL, currentEmail);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_email_management;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops here if super.onCreate left the activity finishing, so none of the mode, countdown
        // or listener setup runs.
        if (isFinishing()) return;
        mode = EmailManagementMode.from(getIntent().getIntExtra(EXTRA_MODE, MODE_BIND));
        setupMode();

        toolbar.setLeftIconListener(v -> finish());
        countdown = new EmailResendCountdown(sendCodeButton, R.string.get_verify_code,
                R.string.get_verify_code_countdown);

        // One watcher is shared by all three inputs, and each edit re-evaluates the buttons.
        TextWatcher textWatcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // The identity check picks out edits to the email field only; when the mode says
                // the email no longer fits the sent code, the typed code is cleared and the
                // countdown reset.
                if (s == emailInput.getEditableText()
                        && mode.shouldResetCode(ticket, sentEmail, emailInput.getText().toString())) {
                    codeInput.setText("");
                    countdown.reset();
                }
                updateButtons();
            }
        };
        emailInput.addTextChangedListener(textWatcher);
        passwordInput.addTextChangedListener(textWatcher);
        codeInput.addTextChangedListener(textWatcher);

        sendCodeButton.setOnClickListener(v -> sendCode());
        submitButton.setOnClickListener(v -> submit());
        // Sets the initial button state before the user has typed anything.
        updateButtons();
    }

    @Override
    public void onDestroy() {
        // Nulling the countdown makes later updateButtons calls return early, for example from a
        // hideProgress that arrives after destruction.
        if (countdown != null) {
            countdown.stop();
            countdown = null;
        }
        super.onDestroy();
    }

    private void setupMode() {
        String email = getIntent().getStringExtra(EXTRA_CURRENT_EMAIL);
        codeLabel.setText(mode.verificationLabelRes());
        currentEmailContainer.setVisibility(mode.showsCurrentEmail() ? View.VISIBLE : View.GONE);
        emailInputContainer.setVisibility(mode.requiresEmail() ? View.VISIBLE : View.GONE);
        // A null or empty current email is shown as an empty string inside the formatted label.
        currentEmail.setText(getString(R.string.current_bind_email, TextUtils.isEmpty(email) ? "" : email));
        toolbar.setTitle(mode.titleRes());
        emailLabel.setText(mode.emailLabelRes());
        submitButton.setText(mode.submitTextRes());
        submitButton.setBackgroundResource(mode.submitBackgroundRes());
        tips.setText(mode.tipsRes());
    }

    private void sendCode() {
        // The email is checked before the password, so an invalid email shows its inline error and
        // no password toast appears.
        if (!validateEmail()) return;
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(password)) {
            toast(R.string.please_type_in_login_password);
            return;
        }
        mode.sendCode(mPresenter, emailInput.getText().toString().trim(), password);
    }

    private void submit() {
        // The ticket check runs first, so with no usable code the user is told to request one even
        // when the email is also invalid.
        if (!canUseCurrentTicket()) {
            toast(R.string.please_get_verify_code_first);
            return;
        }
        if (!validateEmail()) return;
        String code = codeInput.getText().toString();
        // The code must be exactly 6 characters, so "12345" or "1234567" shows the captcha prompt
        // and nothing is sent.
        if (code.length() != 6) {
            toast(R.string.pls_enter_captcha);
            return;
        }
        String password = passwordInput.getText().toString();
        mode.submit(mPresenter, ticket, code, password);
    }

    private boolean canUseCurrentTicket() {
        return mode.canUseTicket(ticket, sentEmail, emailInput.getText().toString());
    }

    private boolean validateEmail() {
        // Modes without an email field always pass.
        if (!mode.requiresEmail()) return true;
        String email = emailInput.getText().toString().trim();
        boolean valid = email.length() <= MAX_EMAIL_LENGTH && Patterns.EMAIL_ADDRESS.matcher(email).matches();
        emailError.setVisibility(valid ? View.GONE : View.VISIBLE);
        return valid;
    }

    private void updateButtons() {
        // Returns early before onCreate creates the countdown and after onDestroy clears it.
        if (countdown == null) return;
        boolean hasPassword = passwordInput.getText().length() > 0;
        boolean emailReady = !mode.requiresEmail() || emailInput.getText().length() > 0;
        // The send-code button only needs a password, plus an email when the mode asks for one;
        // submit also needs a 6-character code and a usable ticket.
        countdown.setReadyEnabled(!requestInProgress && hasPassword && emailReady);
        submitButton.setEnabled(!requestInProgress && hasPassword && emailReady
                && codeInput.getText().length() == 6 && canUseCurrentTicket());
    }

    @Override
    public void showProgress(boolean cancelable) {
        // The flag is set before the progress dialog is shown, so the buttons are disabled right
        // away.
        requestInProgress = true;
        updateButtons();
        super.showProgress(cancelable);
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
        // The flag is cleared after the dialog is dismissed and the buttons are then re-evaluated
        // from the current input.
        requestInProgress = false;
        updateButtons();
    }

    @Override
    public void onCodeSent(String ticket, String email, int leftSecond) {
        this.ticket = ticket;
        // The mode decides which email the new ticket is tied to; the code field is cleared so
        // that a code from an earlier ticket cannot be submitted.
        this.sentEmail = mode.sentEmailAfterCodeSent(emailInput.getText().toString());
        codeInput.setText("");
        codeInput.requestFocus();
        countdown.start(leftSecond);
        toast(R.string.verify_code_sent);
        updateButtons();
    }

    @Override
    public void onCodeSendTooFrequent(String message, int coolDownSeconds) {
        toast(message);
        // Only the countdown restarts, for the server's cooldown; the ticket and sentEmail are
        // kept.
        countdown.start(coolDownSeconds);
    }

    @Override
    public void onInvalidSuccessResponse() {
        toast(R.string.email_operation_invalid_response);
    }

    @Override
    public void onOperationSuccess() {
        toast(mode.successMessageRes());
        // RESULT_OK tells the caller the operation finished before the screen closes.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onOperationFailed(String message) {
        toast(message);
    }
}
