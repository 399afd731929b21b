/*
 * Digits from the numeric keyboard go into the first empty cell, the delete key clears the last
 * filled cell, and the listener on the fourth cell turns a full entry into one onPinEntered call.
 * onPinEntered picks its path from type. It either checks the PIN through DataManager or runs the
 * two-round entry, which keeps the first attempt in firstPin between rounds. A wrong or mismatched
 * entry shakes the content and clears the cells after a short delay, so the user can type again.
 */
package net.zennelia.admin.module.security;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import net.zennelia.admin.R;
import net.zennelia.admin.base.BaseActivity;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.widget.MyPasswordTextView;
import net.zennelia.admin.widget.NumericKeyboard;

/**
 * Turns the app lock on or off from the security center, on the PIN pad of ValidateActivity.
 * "type" 1 (no app password yet): the four-digit PIN is typed twice and stored. "type" 2: the
 * current PIN is typed and, when right, the app password is removed. Either ends with RESULT_OK;
 * back leaves everything as it was.
 */
public class SetLockAppPassWordActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_pwd1)
    MyPasswordTextView tvPwd1;
    @BindView(R.id.tv_pwd2)
    MyPasswordTextView tvPwd2;
    @BindView(R.id.tv_pwd3)
    MyPasswordTextView tvPwd3;
    @BindView(R.id.tv_pwd4)
    MyPasswordTextView tvPwd4;
    @BindView(R.id.content_layout)
    LinearLayout contentLayout;
    @BindView(R.id.tv_forget_pwd)
    TextView tvForgetPwd;
    @BindView(R.id.numeric_kb)
    NumericKeyboard numericKb;
    @BindView(R.id.tv_delete)
    TextView tvDelete;

    /**
     * The mode is read from the "type" extra in onCreate. 2 removes the password; any other value,
     * including a missing extra (which defaults to 1), runs the set-up path.
     */
    private int type;
    /** With type 1: the PIN typed the first time, until it is confirmed. */
    private String firstPin;

    @Override
    public int getLayoutId() {
        return R.layout.layout_pin;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", 1);
        // The forgot-password link of the shared PIN layout is hidden on this screen.
        tvForgetPwd.setVisibility(View.GONE);
        numericKb.setOnNumberClick(number -> setText(String.valueOf(number)));
        // Only the first cell decides whether the delete key shows: it appears with the first
        // digit, and deleteText hides it again when that cell is emptied.
        tvPwd1.setOnMyTextChangedListener(content -> tvDelete.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE));
        // Cells fill in order, so a non-empty fourth cell means all four hold a digit; the empty
        // check means only a typed digit, never a cleared cell, submits.
        tvPwd4.setOnMyTextChangedListener(content -> {
            if (!TextUtils.isEmpty(content)) {
                // Example: cells 1, 9, 0 and 4 join to "1904".
                onPinEntered(tvPwd1.getTextContent() + tvPwd2.getTextContent() + tvPwd3.getTextContent() + tvPwd4.getTextContent());
            }
        });
        tvDelete.setOnClickListener(this);
    }

    /**
     * With type 1, a first full entry is only remembered. The second entry must equal it before
     * setAppPassword stores it. A mismatch drops firstPin, so the next entry starts over as a
     * first entry.
     */
    private void onPinEntered(String pin) {
        if (type == 2) {
            if (DataManager.getInstance().validateAppPassword(pin)) {
                // Storing null removes the app password, and only after the typed PIN validated.
                DataManager.getInstance().setAppPassword(null);
                setResult(RESULT_OK);
                finish();
            } else {
                refuse();
            }
        } else if (firstPin == null) {
            firstPin = pin;
            toast(R.string.Option_setPsw_againEnterPsw);
            // Clearing is posted 150 ms later, so the fourth digit stays visible briefly before
            // the pad resets for the confirming entry.
            tvPwd4.postDelayed(this::clearText, 150);
        } else if (firstPin.equals(pin)) {
            DataManager.getInstance().setAppPassword(pin);
            setResult(RESULT_OK);
            finish();
        } else {
            // Example: 1234 then 1243 resets firstPin, so the next entry counts as a new first
            // PIN, not a confirmation.
            firstPin = null;
            toast(R.string.try_again);
            refuse();
        }
    }

    /**
     * Shakes the whole pad and clears the cells after 150 ms; type stays as it is, and nothing
     * counts attempts, so the user can retry.
     */
    private void refuse() {
        contentLayout.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake));
        tvPwd4.postDelayed(this::clearText, 150);
    }

    /**
     * Writes the digit into the first empty cell; once all four cells are full, further digits are
     * dropped.
     */
    private void setText(String content) {
        if (TextUtils.isEmpty(tvPwd1.getTextContent())) {
            tvPwd1.setTextContent(content);
        } else if (TextUtils.isEmpty(tvPwd2.getTextContent())) {
            tvPwd2.setTextContent(content);
        } else if (TextUtils.isEmpty(tvPwd3.getTextContent())) {
            tvPwd3.setTextContent(content);
        } else if (TextUtils.isEmpty(tvPwd4.getTextContent())) {
            tvPwd4.setTextContent(content);
        }
    }

    /**
     * Empties all four cells and hides the delete key, ready for a new entry.
     */
    private void clearText() {
        tvPwd1.setTextContent("");
        tvPwd2.setTextContent("");
        tvPwd3.setTextContent("");
        tvPwd4.setTextContent("");
        tvDelete.setVisibility(View.GONE);
    }

    /**
     * Scans from the fourth cell back and clears the last filled one; emptying the first cell also
     * hides the delete key, and with all cells empty nothing happens.
     */
    private void deleteText() {
        if (!TextUtils.isEmpty(tvPwd4.getTextContent())) {
            tvPwd4.setTextContent("");
        } else if (!TextUtils.isEmpty(tvPwd3.getTextContent())) {
            tvPwd3.setTextContent("");
        } else if (!TextUtils.isEmpty(tvPwd2.getTextContent())) {
            tvPwd2.setTextContent("");
        } else if (!TextUtils.isEmpty(tvPwd1.getTextContent())) {
            tvPwd1.setTextContent("");
            tvDelete.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_delete) {
            deleteText();
        }
    }
}
