/*
 * Shows the signed-in user's company accounts and lets them pick one to enter, log out, bind
 * another account by QR scan, file an account request or open their profile. The account comes
 * from DataManager, and refresh() rebuilds three lists from it: sortUserList splits users into
 * archives and noArchives, then setSegmentView and updateUserList refill users, which the adapter
 * shares by reference, with the half for the chosen tab. Login runs itemClick, then the presenter,
 * then onCheckEnvironment, then an optional Flutter environment switch confirmed by an event, then
 * onLoginSuccess, which opens MainActivity. setupAccountList must run before the first refresh
 * because it creates the lists that refresh clears.
 */
package net.zennelia.admin.module.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.solriro.common.widget.MiniServerPrivacyLayout;
import com.solriro.common.widget.OnServerPrivacyLayoutClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.gmbase.DataCenterManager;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.zennelia.admin.AppInitHelper;
import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.dialog.IOnItemClickListener;
import net.zennelia.admin.dialog.LongClickData;
import net.zennelia.admin.dialog.LongClickDialog;
import net.zennelia.admin.dialog.OnLongClickDialogListener;
import net.zennelia.admin.helper.DKScanHelper;
import net.zennelia.admin.helper.ScanResultCallback;
import net.zennelia.admin.module.account.adapter.AccountCenterAdapter;
import net.zennelia.admin.module.account.presenter.AccountCenterPresenter;
import net.zennelia.admin.module.goods.helper.FlutterMethodHandlerHelper;
import net.zennelia.admin.module.main.MainActivity;
import net.zennelia.admin.module.web.NWebActivity;
import net.zennelia.admin.util.AndroidUtil;
import net.zennelia.admin.util.SimpleGson;
import net.zennelia.admin.util.rxBus.BaseEvent;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.widget.fresco.widget.FrescoImageView;
import net.zennelia.admin.widget.listview.HiddenHeadListView;
import net.zennelia.admin.widget.listview.HiddenSegmentView;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.AdminAccount;
import net.zennelia.lib.core.bean.AdminAccountGroup;
import net.zennelia.lib.core.bean.CompanyAccount;
import net.zennelia.lib.core.bean.ZenneliaAccount;
import net.zennelia.lib.core.bean.ExperienceShop;
import net.zennelia.lib.core.bean.GrayScale;
import net.zennelia.lib.core.bean.UserLoginResponse;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 账号中心
 */
public class AccountCenterActivity extends MvpBaseActivity<AccountCenterPresenter> implements
        AccountCenterPresenter.AccountCenterView, SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, IOnItemClickListener<CompanyAccount> {
    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    @BindView(R.id.head_layout)
    RelativeLayout headLayout;
    @BindView(R.id.image)
    FrescoImageView mImage;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.lv_account)
    HiddenHeadListView lvAccount;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.layout_mini_server_privacy)
    MiniServerPrivacyLayout miniServerPrivacyLayout;
    @BindView(R.id.btn_apply)
    Button btnApply;
    @BindView(R.id.layout_scan)
    LinearLayout scanLayout;
    @BindView(R.id.segment)
    HiddenSegmentView segmentView;

    /**
     * Latest account snapshot; null until DataManager has one, in which case refresh, onApplyClick
     * and onHeadClick return at once.
     */
    private ZenneliaAccount account;
    private AccountCenterAdapter adapter;
    /**
     * The same instance the adapter holds, so it is cleared and refilled, never replaced; during
     * refresh it briefly holds all accounts before being cut down to one tab.
     */
    private List<CompanyAccount> users;

    //没有档案
    private List<CompanyAccount> noArchives;

    //有档案
    private List<CompanyAccount> archives;

    /**
     * Time of the last accepted item click, used by itemClick's 800 ms guard.
     */
    private long lastTime;
    private LongClickDialog longClickDialog;
    private CompanyAccount select;

    /**
     * Registered in onCreate and removed in onDestroy. On each sync it stores the account and
     * rebuilds the lists, so the auto-login check below sees fresh data: opened from login with
     * exactly one unarchived account that is an AdminAccount, it logs straight into it.
     */
    private DataManager.OnDataSyncListener listener = new DataManager.OnDataSyncListener() {
        @Override
        public void onAccountSync(ZenneliaAccount account) {
            AccountCenterActivity.this.account = account;
            refresh();

            if (fromLogin && noArchives.size() == 1 && noArchives.get(0) instanceof AdminAccount) {
                itemClick(noArchives.get(0));
            }
        }
    };

    /**
     * Read from the "from_login_to_center" intent extra in onCreate, before the listener can fire.
     */
    private boolean fromLogin = false;
    /**
     * Reused menu entries for the long-press dialog; cleared on every long press.
     */
    ArrayList<LongClickData> longClickData = new ArrayList<>();

    /**
     * If the login response carries a grayscale, the Flutter environment is switched first and
     * MainActivity waits for the confirming event; otherwise it opens at once.
     */
    @Override
    public void onCheckEnvironment(@NonNull UserLoginResponse userLoginResponse) {
        GrayScale grayscale = userLoginResponse.grayscale;
        if (grayscale != null) {
            callFlutterEnvironment(grayscale);
        } else {
            onLoginSuccess();
        }
    }

    /**
     * True only between asking Flutter to switch and receiving EVENT_ACCOUNT_CENTER_ENVIRONMENT.
     */
    private boolean callFlutterEnvironment = false;

    private void callFlutterEnvironment(@NonNull GrayScale grayscale) {
        callFlutterEnvironment = true;
        // Progress stays up until onReceiveEvent hides it when the switch is reported.
        showProgress(false);
        FlutterMethodHandlerHelper.INSTANCE.getFlutterBaseMethodCallHandler()
                .changeEnvironment(grayscale);
    }


    @Override
    public void onReceiveEvent(int tag, @NonNull BaseEvent event) {
        // The environment event counts only while a switch is pending; clearing the flag first
        // means a repeated event cannot open MainActivity twice.
        if (tag == Event.EVENT_ACCOUNT_CENTER_ENVIRONMENT && callFlutterEnvironment) {
            callFlutterEnvironment = false;
            hideProgress();
            onLoginSuccess();
        } else if (tag == Event.EVENT_SECOND_LOGIN) {
            // The event data is cast to GrayScale and handled like onCheckEnvironment: switch if
            // present, else go to main.
            GrayScale scale = (GrayScale) event.getData();
            if (scale != null) {
                callFlutterEnvironment(scale);
            } else {
                onLoginSuccess();
            }
        }
    }

    private void initPrivacy() {
        // Hidden whenever AppTypeUtils.isForeign() is true.
        miniServerPrivacyLayout.setVisibility(AppTypeUtils.isForeign() ? View.GONE : View.VISIBLE);
        miniServerPrivacyLayout.setOnServerPrivacyLayoutClickListener(
                new OnServerPrivacyLayoutClickListener() {
                    @Override
                    public void onServerClick(String tag, String data) {
                        FlutterJumpHelper.jumpUserAgreement(mContext);
                    }

                    @Override
                    public void onPrivacyClick(String tag, String data) {
                        FlutterJumpHelper.jumpPrivacyPolicy(mContext);
                    }
                });
    }

    /**
     * Order matters: setupAccountList creates the lists and loads the account that refresh then
     * reads.
     */
    private void initView() {
        setupToolBar();
        setupAccountList();
        swipeLayout.setOnRefreshListener(this);
        refresh();

        segmentView.setCheckChangeListener(new HiddenSegmentView.CheckChangeListener() {
            @Override
            public void check(int index) {
                updateUserList(index);
            }
        });
    }

    /**
     * Clicks less than 800 ms after the last accepted one are dropped, e.g. clicks at 1000 and
     * 1500 ms: the second is ignored, one at 1800 ms is accepted. Admin accounts log in through
     * the presenter, groups open SecondLoginActivity with the group as JSON, and an experience
     * shop stores its key as "token" and goes to main without the presenter. Other types do
     * nothing, but still reset the timer.
     */
    private void itemClick(CompanyAccount account) {
        if ((System.currentTimeMillis() - lastTime) >= 800) {
            lastTime = System.currentTimeMillis();

            if (account instanceof AdminAccount) {
                AdminAccount adminAccount = (AdminAccount) account;
                mPresenter.login(adminAccount);
            } else if (account instanceof AdminAccountGroup) {
                AdminAccountGroup group = (AdminAccountGroup) account;

                Intent intent = new Intent(this, SecondLoginActivity.class);
                intent.putExtra("user_login", SimpleGson.getInstance().toJson(group));

                startActivity(intent);
            } else if (account instanceof ExperienceShop) {
                ExperienceShop shop = (ExperienceShop) account;
                DataCenterManager.INSTANCE.getUserDataObject().set("token", shop.key);
                onLoginSuccess();
            }
        }
    }

    /**
     * Rebuilds from scratch each time: groups first, then admin accounts, then the experience shop
     * only if its key is non-empty, before splitting and choosing a tab.
     */
    private void refresh() {
        if (account == null) return;

        users.clear();
        noArchives.clear();
        archives.clear();

        users.addAll(account.getAdminAccountGroup());
        users.addAll(account.getAdminAccounts());

        //体验档案
        ExperienceShop shop = account.getExperienceShop();
        if (shop != null && !TextUtils.isEmpty(shop.key)) {
            List<ExperienceShop> list = new ArrayList<>();
            list.add(shop);
            users.addAll(list);
        }

        sortUserList(users);

        // The segment appears only when at least one account has an archive.
        setSegmentView(archives.size() > 0);

        // A cached head image in the app's external pictures folder is preferred, with the remote
        // URL passed alongside; without the file only the URL is loaded.
        File localFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                account.getHeadImageName());
        String url = account.getHeadImageUrl();

        if (localFile.exists()) {
            final Uri localUri = Uri.fromFile(localFile);
            mImage.loadView(localUri.toString(), url);
        } else {
            mImage.loadView(url);
        }

        tvPhone.setText(account.getPhone());
        DataManager.getInstance().setLoginPhone(account.getPhone());

        // canApply means the apply object has "exist" equal to 1; onApplyClick makes the same
        // test. The button text is picked from isForeign and canApply.
        boolean canApply = account.getApply() != null && account.getApply().get("exist") != null
                && account.getApply().get("exist").getAsInt() == 1;
        if (AppTypeUtils.isForeign()) {
            btnApply.setText(canApply ? R.string.Login_view_create_history
                    : R.string.Login_create_company);
        } else {
            btnApply.setText(canApply ? R.string.Login_Admin_lookGiveUp : R.string.Login_Admin_giveUp);
        }
    }

    /**
     * The current tab is kept while the segment is visible; when it is hidden, tab 0 is forced.
     * For example, on tab 1 a refresh that leaves archives empty switches to 0 and shows
     * noArchives.
     */
    private void setSegmentView(boolean isShow) {
        int position = segmentView.getCheckPosition();

        if (isShow) {
            //有存档，根据position
            segmentView.setVisibility(View.VISIBLE);
        } else {
            //没有存档
            position = 0;
            segmentView.setVisibility(View.GONE);
        }

        updateUserList(position);
    }

    /**
     * Runs once; later refreshes only clear and refill these lists.
     */
    private void setupAccountList() {
        account = DataManager.getInstance().getZenneliaAccount();
        users = new ArrayList<>();
        archives = new ArrayList<>();
        noArchives = new ArrayList<>();

        adapter = new AccountCenterAdapter(users, this);
        lvAccount.setAdapter(adapter);
    }

    private void setupToolBar() {
        mDKToolbar.setRightIconLogoutResource();
        // Logs out only after confirmation and ignores fast double taps; navigation waits for
        // onLogoutSuccess.
        mDKToolbar.setRightIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AndroidUtil.isFastDoubleClick()) {
                    return;
                }

                new AlertDialog.Builder(AccountCenterActivity.this).setMessage(getString(R.string.SecurityQuit))
                        .setPositiveButton(R.string.Option_QR_sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mPresenter.logout();
                            }
                        })
                        .setNegativeButton(R.string.Cancel, null)
                        .show();
            }
        });
    }

    /**
     * Appends without clearing, so callers clear first, as refresh does. A non-empty isArchive
     * other than "0", e.g. "1", goes to archives; null, empty or "0" goes to noArchives. A null or
     * empty input leaves both lists untouched.
     */
    private void sortUserList(List<CompanyAccount> users) {
        if (null == users || users.size() < 1) return;

        //按是否有档案分组
        for (CompanyAccount ca : users) {
            if (!TextUtils.isEmpty(ca.isArchive) && !"0".equals(ca.isArchive)) {
                archives.add(ca);
            } else {
                noArchives.add(ca);
            }
        }
    }

    /**
     * 0 shows unarchived and 1 archived accounts; any other position leaves the list empty.
     */
    private void updateUserList(int position) {
        users.clear();
        if (position == 0) {
            //显示没有档案
            users.addAll(noArchives);
        } else if (position == 1) {
            //显示有档案
            users.addAll(archives);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void endPullToRefresh() {
        swipeLayout.setRefreshing(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_center;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0x13 is the request code that onApplyClick and onHeadClick both use, so an OK result
        // from either screen reloads the accounts.
        if (resultCode == RESULT_OK && requestCode == 0x13) {
            mPresenter.refresh();
        }
    }

    /**
     * An existing application's "info" is passed as a JSON string under "json" only when "exist"
     * is 1; otherwise the request screen opens with no extra.
     */
    public void onApplyClick() {
        if (account == null) return;

        Intent intent = new Intent(this, AccountRequestActivity.class);

        if (account.getApply() != null && account.getApply().get("exist") != null
                && account.getApply().get("exist").getAsInt() == 1) {
            intent.putExtra("json", account.getApply().get("info").toString());
        }

        startActivityForResult(intent, 0x13);
    }

    /**
     * Back closes every activity via AppInitHelper instead of returning to an earlier screen.
     */
    @Override
    public void onBackPressed() {
        AppInitHelper.INSTANCE.finishAllActivity();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_scan:
                onScanClick();
                break;
            case R.id.btn_apply:
                onApplyClick();
                break;
            case R.id.head_layout:
                onHeadClick();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The transition is set before super.onCreate, and bound views are used only after it
        // returns.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        super.onCreate(savedInstanceState);
        receiveEvent();
        fromLogin = getIntent().getBooleanExtra("from_login_to_center", false);
        longClickDialog = new LongClickDialog(mContext);
        DataManager.getInstance().setGoodsTab("");
        scanLayout.setOnClickListener(this);
        btnApply.setOnClickListener(this);
        initPrivacy();
        headLayout.setOnClickListener(this);
        lvAccount = findViewById(R.id.lv_account);
        lvAccount.setSwipeFeresh(swipeLayout);
        // The listener is added before initView so no sync after the first refresh is missed.
        DataManager.getInstance().addListener(listener);
        initView();
        // After 200 ms the spinner shows and the presenter reloads; the null checks cover the
        // runnable firing after views or presenter are gone.
        swipeLayout.postDelayed(() -> {
            if (swipeLayout != null)
                swipeLayout.setRefreshing(true);

            if (mPresenter != null)
                mPresenter.refresh();
        }, 200);
        DataManager.getInstance().setRenewalNotice(false);
    }

    /**
     * A deletion reloads through the same path as pull-to-refresh.
     */
    @Override
    public void onDeleteSuccess() {
        onRefresh();
    }

    /**
     * The listener is removed before super.onDestroy so DataManager stops calling into a finished
     * screen.
     */
    @Override
    public void onDestroy() {
        DataManager.getInstance().removeListener(listener);
        super.onDestroy();
    }

    public void onHeadClick() {
        if (account == null) return;
        startActivityForResult(new Intent(this, UserDetailsActivity.class), 0x13);
    }

    /**
     * Opens MainActivity with action "first.launch" and closes this screen, which the successful
     * account paths all end with.
     */
    @Override
    public void onLoginSuccess() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction("first.launch");
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    @Override
    public void onLogoutSuccess() {
        // Passes true to onLogout to clear the shared login state before returning to
        // LoginActivity.
        DataManager.getInstance().onLogout(true);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    @Override
    public void onRefresh() {
        mPresenter.refresh();
    }

    /**
     * The scan must be JSON with "type" equal to "account_bind" and a key under "data"; the key
     * goes to presenter.bind. Another type, bad JSON or a missing field (getString throws
     * JSONException) shows the same toast.
     */
    public void onScanClick() {
        DKScanHelper.INSTANCE.scanWithAskPermission(AccountCenterActivity.this, new ScanResultCallback() {
            @Override
            public void scanResult(@NonNull String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getString("type").equals("account_bind")) {
                        mPresenter.bind(json.getJSONObject("data").getString("key"));
                    } else {
                        AccountCenterActivity.this.toast(R.string.Option_QR_noTwoCode);
                    }
                } catch (JSONException e) {
                    AccountCenterActivity.this.toast(R.string.Option_QR_noTwoCode);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onShopEnable(AdminAccount account) {
        // The page URL comes from H5 config code "shop_enable", with the account token and the
        // admin's userId appended as account_token and user_id.
        String url = DataCenterManager.INSTANCE.getH5ConfigArray().getH5UrlByCode("shop_enable");
        String accountToken = DataManager.getInstance().getAccountKey();
        long adminId = account.userId;

        startActivity(
                NWebActivity.viewFullUrl(mContext, url + "?account_token=" + accountToken + "&user_id=" + adminId, false));
    }

    @Override
    public void pullToRefresh() {
        // The check avoids restarting a spinner that is already running.
        if (!swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(true);
        }
    }

    @Override
    public void onIClick(View view, CompanyAccount model, int position) {
        itemClick(model);
    }

    /**
     * Only AdminAccount items get a menu, holding the single "delete" entry; any key chosen
     * deletes by that account's id, and onDeleteSuccess then reloads. Other types show nothing.
     */
    @Override
    public void onILongClick(View view, CompanyAccount companyAccount, int position) {
        longClickData.clear();
        select = companyAccount;

        if (select instanceof AdminAccount) {
            longClickData.add(
                    new LongClickData("delete", getString(R.string.Login_Admin_delete)));
            longClickDialog.showDialog(view, longClickData, new OnLongClickDialogListener() {
                @Override
                public void onClick(@NotNull String key) {
                    mPresenter.delete(((AdminAccount) companyAccount).id);
                }
            });
        }
    }
}
