/*
 * Builds its whole layout in code in the constructor, then drives one CountDownTimer that locks
 * the resend button. show starts the timer, a resend click restarts it, and dismiss cancels it.
 * Clicks are only reported to the OnVerifyListener. The dialog never closes itself, because it
 * cannot be cancelled and confirm leaves it open.
 */
package com.solriro.zennelia.pay.moudle.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog that asks for the verification code sent by SMS: a message, a code field, a resend
 * button (60 s countdown), cancel and confirm. Built with {@link Builder}; its views are made in
 * code, so it needs only the theme the caller gives.
 */
public class VerifyDialog extends Dialog {

    /** What the dialog reports back. */
    public interface OnVerifyListener {
        /**
         * Called on every cancel click; the dialog stays open until the caller dismisses it.
         */
        void cancelClicked();

        /** The entered code; the dialog stays open, the caller dismisses it. */
        void confirmClicked(String code);

        /**
         * Called on a resend click, just before the countdown restarts and disables the button
         * again.
         */
        void resendMsg();
    }

    /**
     * Length of the resend lock in milliseconds; ticks come once a second.
     */
    private static final long RESEND_MILLIS = 60_000L;

    private final EditText codeEdit;
    private final Button resendButton;
    /**
     * At most one timer runs: startCountDown cancels the old timer before replacing it, and
     * dismiss cancels the current one.
     */
    private CountDownTimer timer;

    private VerifyDialog(Context context, int theme, CharSequence content, final OnVerifyListener listener) {
        super(context, theme);
        // 16 dp in pixels; on a screen of density 2.0 this is 32 px on each side.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView contentView = new TextView(context);
        contentView.setText(content);
        root.addView(contentView);

        LinearLayout codeRow = new LinearLayout(context);
        codeRow.setOrientation(LinearLayout.HORIZONTAL);
        codeRow.setGravity(Gravity.CENTER_VERTICAL);
        codeEdit = new EditText(context);
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // A width of 0 with weight 1 gives the field all of the row's width that the resend button
        // does not take.
        codeRow.addView(codeEdit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        resendButton = new Button(context);
        resendButton.setText("↻");
        codeRow.addView(resendButton);
        root.addView(codeRow);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        buttons.addView(cancel);
        buttons.addView(confirm);
        root.addView(buttons);
        setContentView(root);
        // Back presses and outside taps do not close it, so it closes only when the caller
        // dismisses it.
        setCancelable(false);

        cancel.setOnClickListener(v -> {
            if (listener != null) listener.cancelClicked();
        });
        confirm.setOnClickListener(v -> {
            String code = codeEdit.getText().toString().trim();
            // An empty code is not sent.
            if (listener != null && !TextUtils.isEmpty(code)) listener.confirmClicked(code);
        });
        resendButton.setOnClickListener(v -> {
            if (listener != null) listener.resendMsg();
            // The countdown restarts even with no listener, which keeps the button locked for
            // another 60 s.
            startCountDown();
        });
    }

    @Override
    public void show() {
        super.show();
        // The code is sent when the dialog opens, so resending waits for the countdown.
        startCountDown();
    }

    @Override
    public void dismiss() {
        // Without this, the timer would keep ticking and writing to the button of a closed dialog.
        if (timer != null) {
            timer.cancel();
        }
        super.dismiss();
    }

    public void clearEditText() {
        codeEdit.setText("");
    }

    private void startCountDown() {
        if (timer != null) {
            timer.cancel();
        }
        resendButton.setEnabled(false);
        timer = new CountDownTimer(RESEND_MILLIS, 1000) {
            @Override
            public void onTick(long left) {
                // Integer division drops the fraction: 59,400 ms left shows 59.
                resendButton.setText(String.valueOf(left / 1000));
            }

            @Override
            public void onFinish() {
                resendButton.setEnabled(true);
                resendButton.setText("↻");
            }
        }.start();
    }

    public static class Builder {
        private CharSequence content;
        private int theme;
        private OnVerifyListener listener;

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder setOnVerifyListener(OnVerifyListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Makes a new dialog on every call, using the Builder's current values. A theme of 0 lets
         * Dialog pick the context's default dialog theme.
         */
        public VerifyDialog builder(Context context) {
            return new VerifyDialog(context, theme, content, listener);
        }
    }
}
