/*
 * Shows a blocking maintenance screen and lets the user retry the connection. The title, message
 * and status code come from intent extras. The static open methods start the activity in a new
 * task and use the static isActivityExist flag so that only one launch happens until onDestroy
 * clears it. Retry starts the button's countdown and requests a category sync, and the screen
 * finishes once a sync response reports success. For code 10002 an extra button logs out and opens
 * the account center.
 */
package net.zennelia.admin.module.exception;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import io.reactivex.disposables.Disposable;

import net.zennelia.admin.App;
import net.zennelia.admin.R;
import net.zennelia.admin.base.BaseActivity;
import net.zennelia.admin.base.callback.OnRxViewCallback;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.module.account.AccountCenterActivity;
import net.zennelia.admin.util.CrashReportUtil;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.admin.util.rxUtil.RxViewUtils;
import net.zennelia.admin.widget.TimeButton;

import org.json.JSONObject;

public class SystemMaintenanceActivity extends BaseActivity {
    @BindView(R.id.iv_icon)
    ImageView mIvIcon;
    @BindView(R.id.message_title)
    TextView messageTitle;
    @BindView(R.id.message_content)
    TextView messageContent;
    @BindView(R.id.retry)
    TimeButton retry;
    @BindView(R.id.btn_zennelia_account_list)
    TimeButton mBtnZenneliaAccountList;
    private int code = -1;

    /**
     * Set when a launch is requested rather than when the activity is created, and reset in
     * onDestroy. While it is true, every open call is ignored.
     */
    private static boolean isActivityExist = false;

    /**
     * Expects JSON with an info object that holds title and content strings; for example,
     * {"info":{"title":"T","content":"C"}} opens the screen with T and C. Empty or null info does
     * nothing, and malformed JSON or a missing key is reported to CrashReportUtil without opening
     * anything.
     */
    public static void open(int errorCode, String info) {
        if (!TextUtils.isEmpty(info)) {
            try {
                JSONObject jsonObject = new JSONObject(info);
                jsonObject = jsonObject.getJSONObject("info");
                String title = jsonObject.getString("title");
                String content = jsonObject.getString("content");
                open(errorCode, title, content);
            } catch (Exception e) {
                CrashReportUtil.recErrorMsg(e);
            }
        }
    }

    public static void open(int errorCode, String title, String content) {
        if (!isActivityExist) {
            Context ctx = App.getContext();
            Intent startMain = new Intent(ctx, SystemMaintenanceActivity.class);
            // NEW_TASK is needed because the start comes from the application context rather than
            // from an activity.
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startMain.putExtra("SYSTEM_MAINTENANCE_TITLE", title);
            startMain.putExtra("SYSTEM_MAINTENANCE_CONTENT", content);
            startMain.putExtra("SYSTEM_MAINTENANCE_CODE", errorCode);
            ctx.startActivity(startMain);
            isActivityExist = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sysmaintenance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("SYSTEM_MAINTENANCE_TITLE");
        String content = getIntent().getStringExtra("SYSTEM_MAINTENANCE_CONTENT");
        // When no code extra is present this falls back to -1, which matches no special case.
        code = getIntent().getIntExtra("SYSTEM_MAINTENANCE_CODE", -1);

        int iconResId = R.mipmap.system_maintenance;
        // Code 10002 switches to the data-archiving icon and shows the account button. Any other
        // code keeps the default maintenance icon and leaves that button as the layout has it.
        if (code == 10002) {
            mBtnZenneliaAccountList.setVisibility(View.VISIBLE);
            mBtnZenneliaAccountList.setText(R.string.Login_Admin_number);
            RxViewUtils.clicks(mBtnZenneliaAccountList, 500)
                    .subscribe(new OnRxViewCallback<Object>() {
                        @Override
                        public void onResponse(Object value) {
                            // Logs out with false, opens the account center, and closes this
                            // screen so it does not stay underneath.
                            DataManager.getInstance().onLogout(false);
                            startActivity(new Intent(mContext, AccountCenterActivity.class));
                            finish();
                        }
                    });
            iconResId = R.mipmap.ic_data_archiving_system_maintenance;
        }
        mIvIcon.setImageResource(iconResId);
        // An empty title keeps the layout's own text, but content is set in every case, even when
        // it is null.
        if (!TextUtils.isEmpty(title)) {
            messageTitle.setText(title);
        }
        messageContent.setText(content);
        retry.setText(getString(R.string.System_tryConnectAgain));
        retry.setCountDown(10);
        retry.set(getString(R.string.please_waiting), getString(R.string.System_tryConnectAgain), getString(R.string.System_tryConnectAgain));
        // Each accepted click starts the countdown before it sends the request.
        RxViewUtils.clicks(retry, 500).subscribe(new OnRxViewCallback<Object>() {
            @Override
            public void onResponse(Object value) {
                retry.startCountdown();
                retryConnect(SystemMaintenanceActivity.this);
            }
        });

    }

    @Override
    public void onDestroy() {
        // Clearing the flag here lets a later open call launch the screen again.
        isActivityExist = false;
        retry.stop();
        super.onDestroy();
    }

    public static void retryConnect(SystemMaintenanceActivity activity) {
        activity.tryConnect();
    }

    private void tryConnect() {
        // Clears previously held subscriptions before adding the new one, so the set holds only
        // the latest sync request.
        getSubscriptions().clear();

        Disposable subscribe = Zennelia.getInstance()
                .user()
                .syncCategories(new ParamsBuilder().put("type", "[\"brand\",\"year\",\"season\",\"client_cat1\",\"client_cat2\",\"client_cat3\",\"client_cat4\"]")
                        .build())
                .compose(RxUtils.applySchedulers())
                .subscribe(response -> {

                    // A failed response leaves the screen open until another retry succeeds, and
                    // errors are only printed.
                    if (response.isSuccess()) {
                        SystemMaintenanceActivity.this.finish();
                    }

                }, e -> {
                    e.printStackTrace();
                });

        getSubscriptions().add(subscribe);
    }

}
