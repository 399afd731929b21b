/*
 * Shows a four-digit PIN screen and closes it once the digits match the stored app password.
 * Keypad digits fill the four cells in order, and filling the fourth cell triggers the check. A
 * wrong PIN shakes the layout and clears every cell. Back presses are ignored, so within this code
 * the screen closes only on a correct PIN or after the forgot-password logout.
 */
package net.zennelia.admin.module.security;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.account.LoginActivity;
import net.zennelia.admin.util.Android16WindowInsetsCompat;
import net.zennelia.admin.widget.MyPasswordTextView;
import net.zennelia.admin.widget.NumericKeyboard;

public class ValidateActivity extends MvpBaseActivity<ValidatePresenter> implements View.OnClickListener, ValidateView {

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
     * Forgot-password dialog, created in onCreate and shown from the forgot link.
     */
    private AppLockDialog dialog;

    @Override
    public int getLayoutId() {
        return R.layout.layout_pin;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Portrait is forced on every SDK level except Build.VERSION_CODES.O, and the request is
        // made before super.onCreate.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onCreate(savedInstanceState);
        Android16WindowInsetsCompat.applyToFullScreenTranslucentActivity(this);

        initView();

        // Confirming the dialog clears the app password, logs out locally, opens LoginActivity and
        // asks the presenter to log out. This activity finishes later, in onLogoutSuccess.
        dialog = new AppLockDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataManager.getInstance().setAppPassword(null);
                DataManager.getInstance().onLogout(true);
                Intent intent = new Intent(ValidateActivity.this, LoginActivity.class);
                startActivity(intent);
                mPresenter.logout();
                dialog.dismiss();
            }
        });

    }

    private void initView() {
        numericKb.setOnNumberClick(new NumericKeyboard.OnNumberClick() {
            @Override
            public void onNumberReturn(int number) {
                setText(number + "");
            }
        });
        // The first cell alone decides when the delete button appears, since it is empty only when
        // no digit has been entered.
        tvPwd1.setOnMyTextChangedListener(new MyPasswordTextView.OnMyTextChangedListener() {
            @Override
            public void textChanged(String content) {
                if (TextUtils.isEmpty(content)) {
                    tvDelete.setVisibility(View.GONE);
                } else {
                    tvDelete.setVisibility(View.VISIBLE);
                }
            }
        });
        // Validation runs when the fourth cell is filled, using the four cells joined in order.
        tvPwd4.setOnMyTextChangedListener(new MyPasswordTextView.OnMyTextChangedListener() {
            @Override
            public void textChanged(String content) {
                // clearText and deleteText set this cell to "", which reaches here and must not
                // trigger a check.
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                String password = tvPwd1.getTextContent() + tvPwd2.getTextContent() + tvPwd3.getTextContent() + tvPwd4.getTextContent();

                // On a match the screen finishes and the cells are left as they are.
                if (DataManager.getInstance().validateAppPassword(password)) {
                    finish();
                    return;
                }

                contentLayout.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake));
                // The cells are wiped 150 ms after the shake starts rather than at once.
                tvPwd4.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clearText();
                    }
                }, 150);
            }
        });
        tvDelete.setOnClickListener(this);
        tvForgetPwd.setOnClickListener(this);
    }

    /**
     * Puts the digit into the first empty cell. For example, with "1" and "2" entered, the next
     * digit goes to the third cell. Once all four cells are filled, further digits are dropped.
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
     * Resets all four cells and hides the delete button, ready for a fresh attempt.
     */
    private void clearText() {
        tvPwd1.setTextContent("");
        tvPwd2.setTextContent("");
        tvPwd3.setTextContent("");
        tvPwd4.setTextContent("");
        tvDelete.setVisibility(View.GONE);
    }

    /**
     * Clears the last filled cell, checking from the fourth back to the first. The delete button
     * is hidden once the first cell is emptied.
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
    public void onBackPressed() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forget_pwd:
                dialog.show();
                break;
            case R.id.tv_delete:
                deleteText();
                break;
        }
    }

    @Override
    public void onLogoutSuccess() {
        finish();
    }
}
