/*
 * Shows the account security settings screen and keeps its switches and rows in step with stored
 * state. Four delete-lock switches read their state from DataManager on start, and every later
 * toggle goes through onCheckedChanged. That method requires a security password to exist, and
 * unlocking also needs a passed validation dialog. The app-lock switch and the auto-lock row start
 * other screens for a result, and onResume rereads the stored app password and lock time so those
 * controls match what those screens saved. On foreign builds, onResume also asks SecurityPresenter
 * for two-factor info, which the callback caches in twoFactorInfo for the email row.
 */
package net.zennelia.admin.module.security;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import net.selderix.mcxd.gmbase.DataCenterManager;
import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.util.AndroidUtil;
import net.zennelia.lib.core.bean.TwoFactorInfoResponse;
import net.zennelia.lib.core.email.EmailAuthFlow;

public class SecurityActivity extends MvpBaseActivity<SecurityPresenter> implements CompoundButton.OnCheckedChangeListener, SecurityPresenter.SecurityView {

    @BindView(R.id.section_security_password)
    LinearLayout sectionSecurityPassword;
    @BindView(R.id.section_security_login_password)
    LinearLayout sectionSecurityLoginPassword;
    @BindView(R.id.goods_delete_lock)
    SwitchCompat goodsDeleteLock;
    @BindView(R.id.customer_delete_lock)
    SwitchCompat customerDeleteLock;
    @BindView(R.id.order_delete_lock)
    SwitchCompat orderDeleteLock;
    @BindView(R.id.payment_terms_delete_lock)
    SwitchCompat paymentTermsDeleteLock;
    @BindView(R.id.notice_root)
    TextView noticeRoot;
    @BindView(R.id.email_section_container)
    LinearLayout emailSectionContainer;
    @BindView(R.id.section_security_email)
    LinearLayout sectionSecurityEmail;
    @BindView(R.id.tv_email_status)
    TextView emailStatus;
    @BindView(R.id.switch_app_lock)
    SwitchCompat switchLock;
    @BindView(R.id.auto_lock_time_layout)
    LinearLayout autoLockLayout;
    @BindView(R.id.tv_lock_type)
    TextView tvLockType;
    /**
     * Request codes passed to startActivityForResult for the lock-time picker and the app-lock
     * password screen.
     */
    public static final int CHOOSE_LOCK_TIME = 1;
    public static final int LOCK_PASSWORD = 2;

    /**
     * Last two-factor info that passed EmailAuthFlow.hasUsableTwoFactorInfo. It stays null until
     * the first usable load, and an unusable response leaves the previous value in place.
     */
    private TwoFactorInfoResponse.Data twoFactorInfo;

    /**
     * Mirrors a lock change into the account data object. Only the goods and payment-terms switch
     * ids have keys here, so any other id leaves the account data untouched.
     */
    private void dataSync(int viewId, boolean isChecked) {
        switch (viewId) {
            case R.id.goods_delete_lock:
                DataCenterManager.INSTANCE.getAccountDataObject()
                                          .setBoolean("delete_goods_need_passcode", isChecked);
                break;
            case R.id.payment_terms_delete_lock:
                DataCenterManager.INSTANCE.getAccountDataObject()
                                          .setBoolean("delete_payment_need_passcode", isChecked);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_security;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // With no security password nothing can be locked or validated, so the toggle is reverted
        // and the user is offered the password screen.
        if (DataManager.getInstance().isSecurityPasswordEmpty()) {
            new AlertDialog.Builder(SecurityActivity.this)
                      .setMessage(getString(R.string.setting_password_now))
                      .setPositiveButton(getString(R.string.Option_setPsw_nowGo), new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                              onPasswordSectionClick();
                          }
                      })
                      .setNegativeButton(getString(R.string.Option_setPsw_late),
                                null)
                        .setCancelable(false)
                        .show();
            // The listener is detached around the revert so setChecked does not call back into
            // this method and show the dialog again. It is reattached so later taps still work.
            buttonView.setOnCheckedChangeListener(null);
            buttonView.setChecked(!isChecked);
            buttonView.setOnCheckedChangeListener(this);
            return;
        }

        // Turning a switch off needs the security password, so unlock and sync happen only in
        // pass().
        if (!buttonView.isChecked()) {
            new SecurityValidateDialog(this, new SecurityValidateDialog.Listener() {

                @Override
                public void pass() {
                    DataManager.getInstance().unlock(getAction(buttonView.getId()));
                    dataSync(buttonView.getId(), false);
                }

                @Override
                public void fail() {
                    // Re-checking the switch while this listener is attached reenters
                    // onCheckedChanged with true. That takes the lock branch and locks the action
                    // again.
                    buttonView.setChecked(true);
                }
            }).show();
        } else {
            // Turning a switch on locks the action at once, with no validation.
            DataManager.getInstance().lock(getAction(buttonView.getId()));
            dataSync(buttonView.getId(), true);
        }
    }

    /**
     * Maps a switch id to the action key used by DataManager lock, unlock and isLock, so these
     * keys must match the ones read in setupSetting. An id not listed throws a RuntimeException.
     */
    private String getAction(int id) {
        switch (id) {
            case R.id.goods_delete_lock:
                return "delete_goods";
            case R.id.customer_delete_lock:
                return "delete_customer";
            case R.id.order_delete_lock:
                return "delete_order";
            case R.id.payment_terms_delete_lock:
                return "delete_payment_terms";
        }

        throw new RuntimeException("wtf?");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initAutoLayout();
        // The row label picks up the chosen time when onResume calls initAutoLayout.
        autoLockLayout.setOnClickListener(v -> startActivityForResult(new Intent(SecurityActivity.this, LockAppTimeActivity.class), CHOOSE_LOCK_TIME));
        // A click toggles the switch visually, but initAutoLayout resets it from the stored app
        // password when this screen resumes.
        switchLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isAppPasswordEmpty = DataManager.getInstance().isAppPasswordEmpty();
                Intent intent = new Intent(SecurityActivity.this, SetLockAppPassWordActivity.class);
                // The type extra is 1 when no app password exists and 2 when one does. For
                // example, an existing password sends 2.
                intent.putExtra("type", isAppPasswordEmpty ? 1 : 2);
                startActivityForResult(intent, LOCK_PASSWORD);
            }
        });
        sectionSecurityEmail.setOnClickListener(v -> onEmailSectionClick());
    }

    /**
     * Derives the app-lock controls from stored values: the switch is on and the auto-lock row
     * visible only when an app password exists. A lock time of 0 shows the Option_setPsw_now text.
     * Any other value, for example 5, is formatted into new_minute as "5".
     */
    private void initAutoLayout() {
        boolean isAppPasswordEmpty = DataManager.getInstance().isAppPasswordEmpty();
        switchLock.setChecked(!isAppPasswordEmpty);
        autoLockLayout.setVisibility(isAppPasswordEmpty ? View.GONE : View.VISIBLE);
        int lockAppTime = DataManager.getInstance().getLockAppTime();
        String now = getString(R.string.Option_setPsw_now);
        String lockType = lockAppTime == 0 ? now : String.format(getString(R.string.new_minute), String.valueOf(lockAppTime));
        tvLockType.setText(lockType);
    }

    private void initView() {
        setupToolBar();
        setupSetting();
        // The login password row shows only for XiaoZenneLia builds. The email section shows only for
        // foreign builds.
        sectionSecurityLoginPassword.setVisibility(AppTypeUtils.isXiaoZenneLia() ? View.VISIBLE : View.GONE);
        emailSectionContainer.setVisibility(AppTypeUtils.isForeign() ? View.VISIBLE : View.GONE);
        sectionSecurityLoginPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SecurityActivity.this, LoginPasswordSettingActivity.class));
            }
        });
    }

    private void setupToolBar() {

    }

    @OnClick(R.id.section_security_password)
    public void onPasswordSectionClick() {
        startActivity(new Intent(this, PasswordSettingActivity.class));
        // 底部进入动画
        overridePendingTransition(R.anim.slide_in_bottom, 0);
    }

    /**
     * Switch states are set before the listeners are attached, so restoring them does not run
     * onCheckedChanged and its password checks.
     */
    private void setupSetting() {
        goodsDeleteLock.setChecked(DataManager.getInstance().isLock("delete_goods"));
        customerDeleteLock.setChecked(DataManager.getInstance().isLock("delete_customer"));
        orderDeleteLock.setChecked(DataManager.getInstance().isLock("delete_order"));
        paymentTermsDeleteLock.setChecked(DataManager.getInstance().isLock("delete_payment_terms"));

        goodsDeleteLock.setOnCheckedChangeListener(this);
        customerDeleteLock.setOnCheckedChangeListener(this);
        orderDeleteLock.setOnCheckedChangeListener(this);
        paymentTermsDeleteLock.setOnCheckedChangeListener(this);

        // The notice is visible only when AndroidUtil.isRoot() returns true.
        noticeRoot.setVisibility(AndroidUtil.isRoot() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        initAutoLayout();
        // Matches the email section, which initView shows only on foreign builds.
        if (AppTypeUtils.isForeign()) {
            mPresenter.loadTwoFactorInfo();
        }
    }

    @Override
    public void onTwoFactorInfoLoaded(TwoFactorInfoResponse.Data data) {
        if (!EmailAuthFlow.hasUsableTwoFactorInfo(data)) {
            toast(R.string.email_operation_invalid_response);
            return;
        }
        twoFactorInfo = data;
        switch (EmailAuthFlow.twoFactorState(data)) {
            case BOUND_ENABLED:
                emailStatus.setText(data.email);
                break;
            case BOUND_DISABLED:
                emailStatus.setText(getString(R.string.bind_email_verify_disabled, data.email));
                break;
            default:
                emailStatus.setText(R.string.bind_email_not_bound);
                break;
        }
    }

    /**
     * Chooses the email action from the cached info. With nothing cached it only triggers a
     * reload, and the user must tap again once the data arrives. A bound flag other than 1 opens
     * bind mode with no email, and a flag of 1 opens the action sheet.
     */
    private void onEmailSectionClick() {
        if (twoFactorInfo == null) {
            mPresenter.loadTwoFactorInfo();
            return;
        }
        if (twoFactorInfo.bound != 1) {
            startActivity(EmailManagementActivity.createIntent(this, EmailManagementActivity.MODE_BIND, null));
            return;
        }
        showEmailActionSheet();
    }

    private void showEmailActionSheet() {
        // The email is captured once here, so both actions pass the same address even if
        // twoFactorInfo is replaced while the sheet is open. A null snapshot triggers a reload
        // instead of showing the sheet.
        String email = EmailAuthFlow.boundEmailSnapshot(twoFactorInfo);
        if (email == null) {
            mPresenter.loadTwoFactorInfo();
            return;
        }
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View content = getLayoutInflater().inflate(R.layout.dialog_email_actions, null);
        content.findViewById(R.id.action_change_email).setOnClickListener(v -> {
            dialog.dismiss();
            startActivity(EmailManagementActivity.createIntent(this, EmailManagementActivity.MODE_CHANGE, email));
        });
        content.findViewById(R.id.action_unbind_email).setOnClickListener(v -> {
            dialog.dismiss();
            startActivity(EmailManagementActivity.createIntent(this, EmailManagementActivity.MODE_UNBIND, email));
        });
        content.findViewById(R.id.action_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(content);
        dialog.show();
    }
}
