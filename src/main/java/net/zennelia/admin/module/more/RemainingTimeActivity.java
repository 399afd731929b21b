/*
 * Shows how many days of use remain on the account and leads into renewal from there. initView()
 * draws a donut of remaining against total days and picks expired or active prompts. It also sets
 * up the renewal button, toolbar and banner, and runs again from startupResult() after data is
 * refreshed. With the intent action "expire.check" the screen is modal: it slides in from the
 * bottom, the back icon is hidden, and the right toolbar text starts disabled. That text is
 * re-enabled by the five-second countdown that runs when no days remain. Renewal for type 1
 * accounts may pass through an inviter check and a captcha (request 53) before plan choice
 * (request 51), which ends in a startup call. Other account types ask the presenter for renewal
 * info and then open online payment.
 */
package net.zennelia.admin.module.more;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.solriro.common.fresco.widget.FrescoImageView;
import com.solriro.common.widget.MiniServerPrivacyLayout;
import com.solriro.common.widget.OnServerPrivacyLayoutClickListener;

import net.selderix.mcxd.gmbase.DataCenterManager;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.zennelia.admin.App;
import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.SDKHelper;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.helper.DialogHelper;
import net.zennelia.admin.module.account.CaptchaActivity;
import net.zennelia.admin.module.account.LoginActivity;
import net.zennelia.admin.module.account.PlanChooseActivity;
import net.zennelia.admin.module.main.MainActivity;
import net.zennelia.admin.module.more.presenter.RemainingTimePresenter;
import net.zennelia.admin.module.pay.OnlinePayActivity;
import net.zennelia.admin.util.AppUtils;
import net.zennelia.admin.util.ZenneliaUtil;
import net.zennelia.admin.util.rxUtil.RxViewUtils;
import net.zennelia.admin.widget.fabbutton.FabButton;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.LastDayBanner;
import net.zennelia.lib.core.bean.InfoResponse;
import net.zennelia.lib.core.bean.InviterCheckResponse;
import net.zennelia.lib.core.bean.Response;
import net.zennelia.lib.core.bean.StartupResponse;
import net.zennelia.lib.core.bean.SupperManagerLogResponse;

public class RemainingTimeActivity extends MvpBaseActivity<RemainingTimePresenter> implements RemainingTimePresenter.RemainingView {
    /**
     * Deep-link URIs containing this text are sent to login when the main screen is not running.
     */
    private static final String WEB_JUMP_TAG = "renewal";
    @BindView(R.id.btn_renewal)
    Button btnRenewal;
    @BindView(R.id.progress)
    FabButton donutProgress;
    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    @BindView(R.id.tv_last)
    TextView tvLast;
    @BindView(R.id.tv_prompt1)
    TextView tvPrompt1;
    @BindView(R.id.tv_prompt2)
    TextView tvPrompt2;
    @BindView(R.id.tv_call)
    TextView tvCallCustomerServices;
    @BindView(R.id.tv_feedback)
    TextView tvFeedback;
    @BindView(R.id.layout_mini_server_privacy)
    MiniServerPrivacyLayout miniServerPrivacyLayout;
    @BindView(R.id.img_point_exchange)
    FrescoImageView pointExchangeImageView;
    /**
     * Created only when no days remain, and cancelled in onDestroy().
     */
    private CountDownTimer countDownTimer;
    /**
     * True only for the "expire.check" action when the account is more than five days past expiry
     * (last < -5). In that case back presses are ignored, and the right toolbar text opens the
     * goods mall instead of closing, except on foreign builds.
     */
    private boolean expireCheck;
    /**
     * Intent action, read in onCreate() before initView(), since setupToolBar(), close() and
     * startupResult() all branch on it.
     */
    private String action;
    /**
     * 1 when a pending admin phone change with status "2" was found, otherwise 0. It is passed to
     * the admin-phone editor.
     */
    private int mode = 0;
    private String companyName;
    private String newAdminPhone;

    private void checkInviter(String phoneNumber) {
        mPresenter.checkInviter(phoneNumber);
    }

    /**
     * Sends feedback as type 1 with the user's text and a fixed data field.
     */
    private void feedBack(String content) {
        ParamsBuilder builder = new ParamsBuilder();
        builder.put("type", 1).put("content", content);
        builder.put("data", "1.0");
        mPresenter.feedBack(builder.build());
    }

    private void initView() {
        setupToolBar();
        int total = DataManager.getInstance().getEnvironment().getWorkingDays();
        int last = DataManager.getInstance().getEnvironment().getLastDays();

        // For example, last 10 and total 30 give 10 / 40 = 0.25, shown as 25. A negative last
        // gives a negative ratio, which is clamped to 0 below.
        float progress = (float) last / ((float) last + total);
        progress = progress * 100;
        donutProgress.setProgress(progress > 0 ? progress : 0);
        // The bar is revealed after a 100 ms delay rather than in the same pass that sets its
        // value.
        donutProgress.postDelayed(new Runnable() {
            @Override
            public void run() {
                donutProgress.showProgress(true);
            }
        }, 100);

        tvLast.setText(String.valueOf(last));
        // Green while days remain, red once none do.
        tvLast.setTextColor(last > 0 ? Color.rgb(0, 230, 118) : Color.rgb(255, 23, 68));

        String accountType = DataManager.getInstance().getEnvironment().getTypeName();
        // This string uses literal %s1 and %s2 markers that are replaced as text, not as format
        // arguments.
        String prompt = getString(R.string.Option_pay_stopDay).replace("%s1", accountType).replace("%s2", String.valueOf(last));
        String promptExpired = getString(R.string.Option_pay_zenneliaStop, accountType);
        tvPrompt1.setText(last <= 0 ? promptExpired : prompt);
        tvPrompt2.setText(getString(R.string.Option_pay_useZenneliaDay, String.valueOf(total)));

        // An expired account fills the donut and then drains it over 5000 ms in 50 ms ticks. For
        // example, with 2500 ms left the progress is 2500 / 5000 * 100 = 50.
        if (last <= 0) {
            donutProgress.setProgress(100);
            countDownTimer = new CountDownTimer(5000, 50) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Ticks can still arrive while the activity is finishing, so the view is
                    // checked first.
                    if (!isFinishing() && donutProgress != null) {
                        donutProgress.setProgress(millisUntilFinished / 5000f * 100);
                    }
                }

                @Override
                public void onFinish() {
                    if (donutProgress != null) {
                        donutProgress.setProgress(0);
                    }
                    // The end of the countdown is what enables the right toolbar text that
                    // setupToolBar() disabled for "expire.check".
                    if (mDKToolbar != null)
                        mDKToolbar.setRightTextEnable(true);
                }
            };
            countDownTimer.start();
        }

        // The button is hidden on foreign builds, and its label depends on whether the account
        // type is 1. Only admins can press it.
        btnRenewal.setVisibility(AppTypeUtils.isForeign() ? View.GONE : View.VISIBLE);
        btnRenewal.setText(getString(DataManager.getInstance().getEnvironment().getType() == 1 ?
                R.string.Login_Apply_chosePackage : R.string.Option_pay_moneyultimate));
        btnRenewal.setEnabled(DataManager.getInstance().getEnvironment().isAdmin());

        miniServerPrivacyLayout.setOnServerPrivacyLayoutClickListener(new OnServerPrivacyLayoutClickListener() {

            @Override
            public void onServerClick(String serverUrl, String serverName) {
                FlutterJumpHelper.jumpUserAgreement(mContext);
            }

            @Override
            public void onPrivacyClick(String privacyUrl, String privacyName) {
                FlutterJumpHelper.jumpPrivacyPolicy(mContext);
            }
        });

        LastDayBanner lastDayBanner = DataManager.getInstance().getLastDayBanner();
        // The banner is shown only when it has a non-empty image URL. Clicks open its jump URL
        // through jumpBrowser.
        if (lastDayBanner != null && !lastDayBanner.getImage_url().isEmpty()) {
            pointExchangeImageView.setVisibility(View.VISIBLE);
            pointExchangeImageView.loadView(ZenneliaUtil.getFixedImageUri(lastDayBanner.getImage_url(), false));
            addDisposable(RxViewUtils.clicks(pointExchangeImageView).subscribe(o -> FlutterJumpHelper.jumpBrowser(mContext, lastDayBanner.getJump_url())));
        } else {
            pointExchangeImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Request 53: the captcha screen returns the phone number and code, which onActivityResult()
     * turns into plan-choice input.
     */
    private void onCaptchaSendSuccess(String phoneNumber) {
        Intent intent = new Intent(RemainingTimeActivity.this, CaptchaActivity.class);
        intent.putExtra("phone_number", phoneNumber);
        intent.setAction("pay");
        startActivityForResult(intent, 53);
    }

    /**
     * Opens plan choice without inviter data. Its result comes back as request 51.
     */
    private void onCheckSuccess() {
        Intent intent = new Intent(RemainingTimeActivity.this, PlanChooseActivity.class);
        intent.setAction("pay.for.try");
        startActivityForResult(intent, 51);
    }

    private void sendCaptcha(String phoneNumber) {
        mPresenter.sendCaptcha(phoneNumber);
    }

    private void setupToolBar() {
        int last = DataManager.getInstance().getEnvironment().getLastDays();
        // Computed on every initView() call, so it follows refreshed day counts.
        expireCheck = "expire.check".equals(action) && last < -5;

        mDKToolbar.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        mDKToolbar.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expireCheck && !AppTypeUtils.isForeign()) {
                    FlutterJumpHelper.jumpGoodsMall(mContext);
                } else {
                    onCloseClick();
                }
            }
        });

        // The "expire.check" entry hides the back icon and disables the right text until the
        // countdown ends.
        if ("expire.check".equals(action)) {
            mDKToolbar.setLeftIconVisible(false);
            if (AppTypeUtils.isForeign()) {
                mDKToolbar.setRightText(R.string.Closed);
            } else {
                mDKToolbar.setRightText(last < -5 ? R.string.Option_shopMall : R.string.Closed);
            }
            mDKToolbar.setRightTextEnable(false);
            overridePendingTransition(R.anim.slide_in_bottom, 0);
        }
    }

    /**
     * Broadcasts "expire.check" only to receivers holding the named permission, then finishes. The
     * exit animation mirrors the way the screen entered.
     */
    public void close() {
        sendBroadcast(new Intent("expire.check"), "net.zennelia.permission.RECEIVE");
        finish();
        if ("expire.check".equals(action)) {
            overridePendingTransition(0, R.anim.slide_out_down);
        } else {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_surplus_time;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a plan is chosen, startup data is reloaded so startupResult() can redraw the
        // screen or close it.
        if (requestCode == 51 && resultCode == Activity.RESULT_OK) {
            mPresenter.startup(
                    new ParamsBuilder()
                            .put("version", "2.82.1")
                            .put("project", "41")
                            .build());
        } else if (requestCode == 53 && resultCode == Activity.RESULT_OK) {
            // Packs the inviter phone and captcha returned by the captcha screen into JSON for
            // plan choice. The same request-51 flow follows.
            JsonObject json = new JsonObject();
            json.addProperty("inviter", data.getStringExtra("phone_number"));
            json.addProperty("code", data.getStringExtra("captcha"));
            Intent intent = new Intent(RemainingTimeActivity.this, PlanChooseActivity.class);
            intent.putExtra("json", json.toString());
            intent.setAction("pay.for.try");
            startActivityForResult(intent, 51);
        }
    }

    public void onBackClick() {
        close();
    }

    @Override
    public void onBackPressed() {
        // On the modal expiry screen the back key does nothing, so only the toolbar can leave.
        if (expireCheck) {
            return;
        }
        close();
    }

    @OnClick(R.id.tv_call)
    public void onCall() {
        if (AppTypeUtils.isForeign()) {
            // Foreign builds show contact details in a dialog. Other builds open customer service
            // through SDKHelper.
            AlertDialog dialog = new AlertDialog.Builder(mContext)
                    .setTitle(getString(R.string.Option_contactway))
                    .setMessage(getString(R.string.Email) + ":service@support.example" + "\n" + getString(R.string.Client_weixin) + ":support_contact")
                    .setPositiveButton(R.string.Option_QR_sure, (dialog1, which) -> dialog1.dismiss())
                    .create();
            dialog.show();
        } else {
            SDKHelper.INSTANCE.toCustomerService(mContext);
        }
    }

    public void onCloseClick() {
        close();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        intent.getAction();
        Uri data = intent.getData();
        // A deep link containing "renewal" that arrives while MainActivity is not alive goes to
        // login. This screen then closes before any view is set up.
        if (data != null && !TextUtils.isEmpty(data.toString())) {
            if (data.toString().contains(WEB_JUMP_TAG)) {
                if (!AppUtils.isActivityExist(App.getContext(), MainActivity.class)) {
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                    return;
                }
            }
        }
        // Must be set before initView(), because setupToolBar() reads it.
        this.action = getIntent().getAction();
        initView();
        btnRenewal.setOnClickListener(this::renewal);
        miniServerPrivacyLayout.setVisibility(AppTypeUtils.isForeign() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // Cancelling stops ticks that would otherwise touch views after destruction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @OnClick(R.id.tv_disable)
    public void onDisable() {
        // Only the main account may open the shop-disable page, found by the code "shop_disable".
        // Other accounts get a warning dialog.
        if (DataManager.getInstance().getEnvironment().isMainAccount()) {
            FlutterJumpHelper.jumpBrowser(mContext, DataCenterManager.INSTANCE.getH5ConfigArray().getH5UrlByCode("shop_disable"));
        } else {
            new DialogHelper().showNotAccessSupplierInfoWarningDialog(mContext);
        }
    }

    @OnClick(R.id.tv_feedback)
    public void onFeedBack() {
        View v = getLayoutInflater().inflate(R.layout.alert_edit_layout, null);
        final EditText editText = (EditText) v.findViewById(R.id.edit_text);
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.Feedback))
                .setView(v)
                .setPositiveButton(getString(R.string.Send), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Empty text sends nothing, though the dialog still closes.
                        if (editText.getText().length() > 0) {
                            feedBack(editText.getText().toString());
                        }
                    }
                })
                .setNegativeButton(R.string.Cancel, null).show();
        // Focus goes to the input once the dialog is showing.
        editText.requestFocus();
    }

    public void renewal(View view) {
        int type = DataManager.getInstance().getEnvironment().getType();
        // Type 1 renewals go to plan choice, with an inviter check first when an invite name is
        // stored. Other types ask the presenter for renewal info, which comes back through
        // renewalResult().
        if (type == 1) {
            String inviteName = DataManager.getInstance().getEnvironment().getInviteName();
            if (TextUtils.isEmpty(inviteName)) {
                onCheckSuccess();
            } else {
                checkInviter(inviteName);
            }
        } else {
            ParamsBuilder builder = new ParamsBuilder();
            mPresenter.renewal(builder.build());
        }
    }

    @Override
    public void renewalResult(InfoResponse vo) {
        OnlinePayActivity.openForRenewal(this, vo.getInfo());
    }

    @Override
    public void sendCaptchaResult(Response response, String phoneNumber) {
        onCaptchaSendSuccess(phoneNumber);
    }

    @Override
    public void startupResult(StartupResponse response) {
        DataManager.getInstance().onStartup(response.getVersion(), response.getUserInfo());
        initView();//可能有部分字段更新
        // After a refresh, the expiry screen closes by itself once the remaining days are positive
        // again.
        if ("expire.check".equals(action) && DataManager.getInstance().getEnvironment().getLastDays() > 0) {
            finish();
        }
    }

    @Override
    public void supperManagerLogResult(SupperManagerLogResponse response) {
        // mode becomes 1 only when data exists with status "2". Company name and phone are then
        // passed along; otherwise nulls are passed.
        if (response.getData() == null) {
            mode = 0;
        } else if (response.getData().getStatus().equals("2")) {
            mode = 1;
            this.companyName = response.getData().getCompany_name();
            this.newAdminPhone = response.getData().getTo_phone();
        } else {
            mode = 0;
        }
        FlutterJumpHelper.jumpEditAdminPhone(mContext, mode, mode == 1 ? companyName : null, mode == 1 ? newAdminPhone : null);
    }

    @Override
    public void checkInviterResult(InviterCheckResponse vo, String phoneNumber) {
        final String inviter = phoneNumber;
        onCheckSuccess(vo.getMessage(), inviter);
    }

    /**
     * Shows the inviter check message. Confirming sends a captcha to the inviter's number, and
     * giving up goes straight to plan choice without inviter data.
     */
    private void onCheckSuccess(String msg, String inviter) {
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton(getString(R.string.Option_pay_go), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendCaptcha(inviter);
                    }
                })
                .setNegativeButton(getString(R.string.Login_Apply_giveup), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onCheckSuccess();
                    }
                })
                .show();
    }
}
