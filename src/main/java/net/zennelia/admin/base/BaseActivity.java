/*
 * Abstract base screen that subclasses extend, supplying a layout id and overriding hook methods.
 * onCreate runs a fixed order: language check, font scale, framework creation or an app restart
 * for a recycled process, back-callback install, then the status bar, layout, ButterKnife binding
 * and the two progress helpers. mSubscriptions collects Rx disposables, including the event-bus
 * subscriptions from receiveEvent, and onDestroy clears them. Each window focus gain sends
 * clipboard text beginning with "GM" to the server, which can start a goods-warehousing flow. The
 * network monitor listener is active only between onResume and onPause, and slow requests there
 * raise a network-test dialog. pendingCustomerServiceOpen carries a customer-service request that
 * arrives while the UI is unusable over to the next onResume.
 */
package net.zennelia.admin.base;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zennelia.multilanguage.manager.LanguageManager;
import com.solriro.common.network.NetworkMonitorManager;
import com.solriro.zennelia.common.utils.ClipboardUtils;
import com.solriro.zennelia.common.utils.L;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.gmbase.DataCenterManager;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.zennelia.admin.App;
import net.zennelia.admin.AppInitHelper;
import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.SDKHelper;
import net.zennelia.admin.base.callback.OnSimpleRequestCallback;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.core.PreferenceHelper;
import net.zennelia.admin.helper.JournalHelper;
import net.zennelia.admin.module.account.LoginActivity;
import net.zennelia.admin.module.goods.helper.FlutterMethodHandlerHelper;
import net.zennelia.admin.module.more.StaffManageActivity;
import net.zennelia.admin.module.security.ValidateActivity;
import net.zennelia.admin.module.setting.font.FontScale;
import net.zennelia.admin.module.start.StartActivity;
import net.zennelia.admin.module.web.NWebActivity;
import net.zennelia.admin.util.AndroidUtil;
import net.zennelia.admin.util.ProgressDialogHelper;
import net.zennelia.admin.util.SmartImagePickerManager;
import net.zennelia.admin.util.StatusBarUtils;
import net.zennelia.admin.util.ToastUtils;
import net.zennelia.admin.util.rxBus.BaseEvent;
import net.zennelia.admin.util.rxBus.BaseEventSticky;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.util.rxUtil.PermissionAskListener;
import net.zennelia.admin.util.rxUtil.RxPermissionUtil;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.CommandResponse;
import net.zennelia.lib.core.bean.Response;
import net.zennelia.lib.core.bean.UploadJournalType;

/**
 * Besides getLayoutId, subclasses change behaviour by overriding the public hooks: useBindView,
 * beforeSetContentView, beforeBindView, onBindView, willHandleMemory, imagePickerResult,
 * consumeBackBeforePage and the two event receivers.
 */
public abstract class BaseActivity extends AppCompatActivity implements IView, NetworkMonitorManager.NetworkMonitorListener {

    /**
     * Returning 0 makes onCreate skip setContentView, so a subclass can build its content some
     * other way.
     */
    @LayoutRes
    public abstract int getLayoutId();

    /**
     * Holds the runtime subclass's simple name, not "BaseActivity".
     */
    protected String TAG = this.getClass().getSimpleName();
    protected Unbinder mUnbinder;
    protected Context mContext;
    private CompositeDisposable mSubscriptions;
    /**
     * These are two separate helpers, so the data-center progress (task events) and the general
     * progress can show and hide without affecting each other. Both are created in onBindView and
     * released in onDestroy.
     */
    private ProgressDialogHelper mProgressHelper, dataCenterProgressDialog;
    protected SmartImagePickerManager imagePickerManager;
    protected FontScale currentFontScale;
    /**
     * touchX and touchY hold the raw screen coordinates of the most recent touch event. They are
     * updated in dispatchTouchEvent before the event reaches any view.
     */
    public float touchX = 0;
    public float touchY = 0;
    /**
     * Stays null unless installPredictiveBackCompat's condition holds. onBackPressed reads it to
     * decide whether to toggle it.
     */
    private OnBackPressedCallback predictiveBackCallback;
    /**
     * Set when a customer-service open arrives while canOpenCustomerServiceNow is false. It is
     * consumed in onResume or by a later successful open.
     */
    private boolean pendingCustomerServiceOpen = false;

    /**
     * Returns true only when both flags are true, e.g. (true, false) gives false and (true, true)
     * gives true.
     */
    public static boolean shouldCloseVisibleDrawer(boolean drawerVisible, boolean touchedOutsideDrawer) {
        return drawerVisible && touchedOutsideDrawer;
    }

    /**
     * Returns its argument unchanged; drawer visibility plays no part here, unlike
     * shouldCloseVisibleDrawer.
     */
    public static boolean shouldConsumeVisibleDrawer(boolean touchedOutsideDrawer) {
        return touchedOutsideDrawer;
    }

    public interface FlutterMoreOnTouchListener {
        boolean onTouch(MotionEvent ev);
    }

    /**
     * The 10 is only the starting capacity, not a limit. Duplicates are kept, so a listener
     * registered twice is called twice per event.
     */
    private ArrayList<FlutterMoreOnTouchListener> onTouchListeners = new ArrayList<>(10);

    /**
     * Subclasses set this to false to skip the clipboard check that onWindowFocusChanged otherwise
     * runs on every focus gain.
     */
    protected boolean isNeedAutoReadClipBoard = true;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every registered listener sees each event before normal dispatch. Return values are
        // ignored, so a listener cannot stop the event from reaching the views.
        for (FlutterMoreOnTouchListener listener : onTouchListeners) {
            if (listener != null) {
                listener.onTouch(ev);
            }
        }
        touchX = ev.getRawX();
        touchY = ev.getRawY();

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The font-scale wrapper is applied first and the language wrapper wraps it. The resources
        // the activity resolves therefore reflect both the stored font scale and the chosen
        // language.
        super.attachBaseContext(LanguageManager.getWrapContext(
                AndroidUtil.wrapFontScaleContext(newBase,
                        DataManager.getInstance().getFontScale())));
    }

    /**
     * Return false to skip ButterKnife; mUnbinder then stays null and onDestroy skips the unbind.
     */
    public boolean useBindView() {
        return true;
    }

    public void beforeSetContentView() {

        // mContext is already assigned when onCreate calls this, so it is non-null here. An
        // override that skips super loses this status-bar colouring.
        StatusBarUtils.setStatusBar(this.getWindow(), ContextCompat.getColor(this.mContext,R.color.gray_nav_bar),Color.LTGRAY,false);

    }

    public void beforeBindView() {
    }

    /**
     * Overrides should call super. Without it the progress helpers stay null, and showProgress and
     * hideProgress silently do nothing.
     */
    public void onBindView() {
        if (useBindView()) {
            mUnbinder = ButterKnife.bind(this);
        }
        // The null checks let onBindView run more than once without replacing helpers that may be
        // showing a dialog.
        if (mProgressHelper == null) {
            mProgressHelper = new ProgressDialogHelper(this);
        }
        if (dataCenterProgressDialog == null) {
            dataCenterProgressDialog = new ProgressDialogHelper(this);
        }
    }

    public void afterOnCreate(Bundle savedInstanceState) {
    }

    /**
     * With the default false, a screen recreated from a killed process restarts the app through
     * onActivityMemoryRecycled. Returning true makes that method skip the restart.
     */
    public boolean willHandleMemory() {
        return false;
    }

    /**
     * Because this returns false, super.onCreate always receives null, so the framework does not
     * restore fragments or view state from the bundle.
     */
    public static boolean shouldRestoreFrameworkActivityState() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Only StartActivity and StaffManageActivity skip the language check.
        if (!(this instanceof StartActivity) && !(this instanceof StaffManageActivity)) {
            AppInitHelper.INSTANCE.checkLanguage();
        }
        currentFontScale = getCurrentFontScale();

        // The normal path is taken for LoginActivity, for a fresh start (null bundle) or when
        // LoginActivity.isAppInit() is true. Example: the process was killed in the background and
        // the user returns to another screen, so the bundle is non-null and isAppInit is false,
        // which takes the restart path.
        if (getClass() == LoginActivity.class || savedInstanceState == null || LoginActivity.isAppInit()) {
            super.onCreate(shouldRestoreFrameworkActivityState() ? savedInstanceState : null);
        } else {
            onActivityMemoryRecycled(savedInstanceState);
        }
        this.installPredictiveBackCompat();
        this.mContext = this;
        // This is a static, process-wide switch rather than a per-activity setting.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        beforeSetContentView();
        int layout = getLayoutId();
        if (layout != 0) {
            setContentView(layout);
        }
        beforeBindView();
        onBindView();

        // The manager is created for each activity, and each picked URI list is forwarded to
        // imagePickerResult; the lambda returns null to satisfy the callback's return type.
        imagePickerManager = new SmartImagePickerManager(this, list -> {
            imagePickerResult((List<Uri>) list);
            return null;
        });


    }

    public void imagePickerResult(List<Uri> list) {

    }

    /**
     * Strips saved fragment state both at the top level and inside the nested lifecycle
     * saved-state bundle. The nested bundle is removed too when that leaves it empty, and a null
     * bundle is ignored.
     */
    public void removeFragmentFromState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
            Bundle lifecycleState = savedInstanceState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
            if (lifecycleState != null) {
                lifecycleState.remove("android:support:fragments");
                if (lifecycleState.isEmpty()) {
                    savedInstanceState.remove("androidx.lifecycle.BundlableSavedStateRegistry.key");
                }
            }
        }
    }

    public void onActivityMemoryRecycled(Bundle savedInstanceState) {
        if (!willHandleMemory()) {
            // super.onCreate(null) still runs here because the normal branch in onCreate did not
            // call it.
            super.onCreate(null);
            // The launcher intent for this app's own package, with CLEAR_TOP and CLEAR_TASK,
            // clears the current task and restarts from the entry screen. This screen then
            // finishes with a fade-in transition.
            Intent intent = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(getBaseContext().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.fade_in, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered only while resumed, so slow-request dialogs appear only on
        // the foreground screen.
        NetworkMonitorManager.getInstance().addListener(this);
        if (pendingCustomerServiceOpen) {
            // 延迟到界面可用时再打开客服
            getWindow().getDecorView().post(() -> {
                if (pendingCustomerServiceOpen && canOpenCustomerServiceNow()) {
                    pendingCustomerServiceOpen = false;
                    initCustomerService();
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        NetworkMonitorManager.getInstance().removeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        if (mSubscriptions != null) {
            // clear() disposes every collected subscription, including the event-bus ones. Nulling
            // the field means a later getSubscriptions call creates a fresh composite.
            mSubscriptions.clear();
            mSubscriptions = null;
        }
        if (mProgressHelper != null) {
            mProgressHelper.release();
        }
        if (dataCenterProgressDialog != null) {
            dataCenterProgressDialog.release();
        }

    }

    @Override
    public void showMessage(CharSequence message) {
        // Every message is journaled as "<class>----<message>" under the JOURNAL_NET key, even
        // when no helper exists to display it.
        JournalHelper.INSTANCE.postJournalToService(this.getLocalClassName() + "----" + message, UploadJournalType.JOURNAL_NET.getKey());
        if (mProgressHelper != null) {
            mProgressHelper.showErrorMessage(message);
        }
    }

    @Override
    public void addDisposable(Disposable disposable) {
        getSubscriptions().add(disposable);
    }

    @Override
    public void showProgress(boolean start) {
        // Uses the please_waiting text and no title; the boolean is forwarded as the isCancel
        // argument.
        showProgress(getString(R.string.please_waiting), null, start);
    }


    /**
     * 显示进度条:通用
     */
    public void showProgress(CharSequence message, CharSequence title,
                             boolean isCancel) {
        // Before onBindView has run, the helper is null and the call is ignored.
        if (mProgressHelper != null)
            mProgressHelper.showProgress(message, title, isCancel);
    }

    /**
     * 隐藏进度条:通用
     */
    @Override
    public void hideProgress() {
        if (mProgressHelper != null)
            mProgressHelper.hideProgress();
    }

    @Override
    public void toast(@StringRes int resid) {
        toast(getString(resid));
    }

    @Override
    public void toast(CharSequence message) {
        // Shown with App.getContext() rather than this activity's context.
        ToastUtils.showShort(App.getContext(), message);
    }

    @Override
    public void showDialogMessage(String message) {
        new AlertDialog.Builder(mContext)
                .setMessage(message)
                .setPositiveButton(R.string.Public_okay, null)
                .show();
    }

    /**
     * Creates the composite lazily on first use, so addDisposable and receiveEvent work before any
     * explicit setup.
     */
    public CompositeDisposable getSubscriptions() {
        if (mSubscriptions == null) {
            mSubscriptions = new CompositeDisposable();
        }
        return mSubscriptions;
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus returns after dialogs, other apps and child screens, so this check repeats often.
        // Clearing the clipboard after handling is what stops the same code being sent again.
        if (hasFocus && isNeedAutoReadClipBoard) {
            handleClipboard();
        }
    }


    /**
     * 读取剪切板
     */
    private void handleClipboard() {

        String token = DataCenterManager.INSTANCE.getUserDataObject().get("token");
        // Requires a non-empty token, and ValidateActivity never runs the check.
        if (token.isEmpty()) return;
        if (this instanceof ValidateActivity) return;

        final String clipboardContent = ClipboardUtils.getText(App.getContext()).toString();
        if (clipboardContent.isEmpty()) return;
        // The prefix check is case-sensitive: "GM12AB" is sent, "gm12AB" is not.
        if (!clipboardContent.startsWith("GM")) return;
        Zennelia.getInstance()
                .user()
                .getActionByPassword(new ParamsBuilder().put("code",clipboardContent).build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnSimpleRequestCallback<CommandResponse>(this) {

                    // Exceptions are ignored here, so a failed request is silent.
                    @Override
                    public void onException(String message) {
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        // For code 9999 the dialog title shows the clipboard text, and the
                        // clipboard is cleared so the code is not re-sent on the next focus gain.
                        // CLIPBOARD_SHOW_MESSAGE goes to the default failure handling; any other
                        // code is ignored and the clipboard is left as is.
                        if (9999 == code) {
                            new androidx.appcompat.app.AlertDialog.Builder(BaseActivity.this.mContext).setTitle(ClipboardUtils.getText(App.getContext())).setMessage(R.string.password_expired_copy_it_again).setPositiveButton(R.string.Public_okay, (dialog, which) -> {
                            }).show();
                            ClipboardUtils.clear(App.getContext());
                        } else if (Response.CODE.CLIPBOARD_SHOW_MESSAGE == code) {
                            super.onFailed(code, message);
                        }
                    }

                    @Override
                    public void onResponse(CommandResponse response) {
                        if (response.getData() != null) {
                            String action = response.getData().getAction();
                            // Only "import_receipt_order" is acted on; its nested data string is
                            // used as the menu key for the warehousing dialog.
                            switch (action) {
                                case "import_receipt_order":
                                    String menuKey = response.getData().getData();
                                    showGoodsWarehouseDialog(menuKey);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });
    }

    private void showGoodsWarehouseDialog(String menuKey) {
        // The title repeats the current clipboard text, so the user sees which code triggered the
        // prompt.
        new androidx.appcompat.app.AlertDialog.Builder(this.mContext)
                .setTitle(ClipboardUtils.getText(App.getContext()))
                .setMessage(R.string.copied_the_password_and_are_about_to_enter_the_goods_warehousing_process)
                .setPositiveButton(R.string.public_enter,(dialog, which) -> {
                    // With plugin 236 enabled, the Flutter import flow opens; it reads the code
                    // through "clipboardData", which clears the clipboard. Otherwise the
                    // clipboard is cleared before the web flow, so the check at the next focus
                    // gain finds it empty. Cancel clears it too.
                    if (DataManager.getInstance().isPluginEnable(236)) {
                        //新的流程(flutter)
                        FlutterJumpHelper.jumpStreamImport(mContext,0);
                    } else {
                        ClipboardUtils.clear(App.getContext());
                        handleGoodsWarehouseProcess(menuKey);
                    }
                })
                .setNegativeButton(R.string.public_cancel, (dialog, which) -> {
                    ClipboardUtils.clear(App.getContext());
                })
                .show();

    }

    private void handleGoodsWarehouseProcess(String menuKey) {
        String title = "";
        // The menu key is opened as the web page address with an empty title and "1" as the last
        // argument.
        String uri = menuKey;
        startActivity(NWebActivity.viewUrl(this, title, uri,"1"));

    }
    public FontScale getLastFontScale() {
        // Re-reads the stored scale every time and overwrites the cached value, while
        // getCurrentFontScale reads the store only when nothing is cached yet.
        currentFontScale = FontScale.getFontScaleTypeByScale(DataManager.getInstance().getFontScale());
        return currentFontScale;
    }

    public FontScale getCurrentFontScale() {
        if (currentFontScale == null) {
            currentFontScale = getLastFontScale();
        }
        return currentFontScale;
    }

    @Override
    public void onNetworkIssueDetected(String url, long responseTime) {
        // Only passes the URL and time to L.d; no dialog is shown for single issues.
        L.d("检测到网络问题，URL: " + url + ", 耗时: " + responseTime + "ms");
    }

    @Override
    public void onSlowRequestsDetected(int slowCount, int threshold, String messsage) {
        L.d("检测到慢请求，数量: " + slowCount + ", 阈值: " + threshold);

        // 在UI线程中显示对话框
        runOnUiThread(() -> {
            // Running through runOnUiThread builds the dialog on the main thread whatever thread
            // reports the event. The bad-network log is posted even when the dialog is then
            // suppressed.
            JournalHelper.INSTANCE.postBadNetLog(messsage);
            showNetworkTestDialog();
        });
    }
    // 网络测试管理相关属性
    private AlertDialog networkTestDialog = null;
    /**
     * 显示网络检测提示对话框
     * 支持"今天不再提示"功能
     */
    private void showNetworkTestDialog() {
        // 检查Activity是否已经销毁或正在销毁
        if (isFinishing() || isDestroyed()) {
            // The guards run in this order: a finishing or destroyed screen, the no-remind-today
            // preference, then a dialog already showing, which is tracked through
            // networkTestDialog.
            L.w("Activity已销毁或正在销毁，不显示网络检测对话框");
            return;
        }

        // 检查是否用户已设置今天不再提示
        if (PreferenceHelper.isNetworkTestIgnoredToday()) {
            L.d("今天已设置不再提示网络检测，跳过显示对话框");
            return;
        }

        // 检查对话框是否已经在显示
        if (networkTestDialog != null && networkTestDialog.isShowing()) {
            L.w("网络测试对话框已经在显示，不再重复显示");
            return;
        }

        // 重置监控统计数据，准备重新开始监控（安全调用）
        try {
            // Stats are reset before the dialog shows, even if the user then cancels, so the
            // monitor counts slow requests from zero again. A failure here is caught and the
            // dialog is still shown.
            NetworkMonitorManager.getInstance().clearStats();
            L.i("网络监控统计数据已重置");
        } catch (Exception e) {
            L.e("重置统计数据失败: " + e.getMessage());
        }

        // 创建新的对话框
        networkTestDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.public_tips))
                .setMessage(R.string.net_test_tips)
                .setPositiveButton(R.string.public_OK, (dialog, which) -> {
                    L.i("用户同意进行网络检测，跳转到检测页面...");
                    FlutterJumpHelper.jumpFlutterPing(this);

                    // Every button clears the reference. Because the dialog is not cancelable, it
                    // can only close through one of these three buttons.
                    networkTestDialog = null; // 清理引用
                })
                .setNegativeButton(R.string.public_cancel, (dialog, which) -> {
                    L.i("用户拒绝进行网络检测，重置统计数据");
                    // 用户选择"取消"
                    networkTestDialog = null; // 清理引用
                })
                .setNeutralButton(R.string.public_no_remind_today, (dialog, which) -> {
                    try {
                        // If saving the preference throws, the dialog still closes and the prompt
                        // can appear again today.
                        PreferenceHelper.setNetworkTestIgnoreToday();
                        L.i("已设置今天不再提示网络检测");
                    } catch (Exception e) {
                        L.e("设置今天不再提示失败: " + e.getMessage());
                    }
                    networkTestDialog = null; // 清理引用
                })
                .setCancelable(false) // 不允许点击外部取消，确保用户必须做出选择
                .create();

        // 显示对话框
        networkTestDialog.show();
    }

    /**
     * 接收普通事件
     */
    public void onReceiveEvent(int code, @NonNull BaseEvent baseEvent) {
        L.i("收到通知 " + code + " " + getClass().getName());
        switch (code) {
            case Event.EVENT_NOTIFICATION_CHAT: //检查消息，打开客服；如果界面异常，用户点击通知打开客服时，延迟到onResume打开
                // Events carrying "only_badge" as data return without opening customer service.
                if ("only_badge".equals(baseEvent.getData())) {
                    return;
                }
                openCustomerServiceSafely();
                break;
            case Event.EVENT_TASK_PROCESSING:
                // Task processing and success drive the separate data-center progress, independent
                // of showProgress.
                showDataCenterProgress();
                break;
            case Event.EVENT_TASK_SUCCESS:
                hideDataCenterProgress();
                break;
            case Event.EVENT_TASK_RETRY: //同步失败 显示重试对话框
                hideDataCenterProgress();
                // The retry dialog cannot be dismissed without pressing retry. The event data must
                // be the Integer id of the failed task, which is re-run by id.
                new AlertDialog.Builder(mContext)
                        .setMessage(getResources().getString(R.string.check_network_retry))
                        .setCancelable(false)
                        .setPositiveButton(R.string.public_retry, (dialog, which) -> {
                            int id = (Integer) baseEvent.getData();
                            FlutterMethodHandlerHelper.flutterTaskTriggerMethodCallHandler.runTaskById(id);
                            dialog.dismiss();
                        })
                        .show();
                break;
            case Event.EVENT_NETWORK_TEST_REQUEST:
                // 网络检测事件
                showNetworkTestDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Opens immediately when allowed and clears any pending request; otherwise it sets the flag
     * that onResume acts on.
     */
    public void openCustomerServiceSafely() {
        if (canOpenCustomerServiceNow()) {
            pendingCustomerServiceOpen = false;
            initCustomerService();
            return;
        }
        pendingCustomerServiceOpen = true;
    }

    public boolean canOpenCustomerServiceNow() {
        // isStateSaved is true after the state has been saved, e.g. while the screen is stopped,
        // which is why opening is deferred then.
        return !isFinishing() && !isDestroyed()
                && !getSupportFragmentManager().isStateSaved();
    }

    private void installPredictiveBackCompat() {
        if (!shouldEnablePredictiveBackCompat()) return;
        predictiveBackCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Subclasses can swallow back here by returning true from consumeBackBeforePage;
                // the hook is consulted only on this callback path.
                if (consumeBackBeforePage()) {
                    return;
                }
                // The callback disables itself while onBackPressed runs so the dispatcher falls
                // through to the default back handling. It re-enables only if the screen survived,
                // since a finished screen needs no callback.
                boolean wasEnabled = isEnabled();
                setEnabled(false);
                try {
                    onBackPressed();
                } finally {
                    if (!isFinishing() && !isDestroyed()) {
                        setEnabled(wasEnabled);
                    }
                }
            }
        };
        getOnBackPressedDispatcher().addCallback(this, predictiveBackCallback);
    }

    /**
     * Checked once in onCreate, so the choice holds for the activity's lifetime.
     */
    private boolean shouldEnablePredictiveBackCompat() {
        // Only the foreign variant on Android 13 and above uses the back callback.
        return AppTypeUtils.isForeign() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    /**
     * 收到粘性事件
     */
    public void onReceiveStickyEvent(int code, @NonNull BaseEventSticky baseEvent) {

    }

    /**
     * The default false lets back proceed. Screens without the callback never reach this hook.
     */
    public boolean consumeBackBeforePage() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // When called from the callback, the callback is already disabled, so this flag is false
        // and only the callback's own finally re-enables it.
        boolean predictiveBackCompatEnabled =
                predictiveBackCallback != null && predictiveBackCallback.isEnabled();
        if (predictiveBackCompatEnabled) {
            // Avoid re-dispatching the same back gesture to this callback while the
            // Activity's default implementation runs.
            predictiveBackCallback.setEnabled(false);
        }
        try {
            // Skips the default handling when the screen is already finishing, so a repeated back
            // press does not finish it twice.
            if (!isFinishing()) {
                super.onBackPressed();
            }
        } finally {
            if (predictiveBackCompatEnabled && !isFinishing() && !isDestroyed()) {
                predictiveBackCallback.setEnabled(true);
            }
        }
    }

    /**
     * 注册 通用事件 粘性事件
     */
    public void receiveEvent() {
        L.i("注册通知" + getClass().getName());
        // Each call adds another pair of subscriptions, so a second call delivers every event
        // twice until onDestroy clears them.
        Disposable rxBusDisposable = RxUtils.receiverEvent(baseEvent -> onReceiveEvent(baseEvent.getEventCode(), baseEvent));
        Disposable rxStickyBusDisposable = RxUtils.receiverStickyEvent(
                (Consumer<BaseEventSticky>) baseEvent -> onReceiveStickyEvent(baseEvent.getEventCode(), baseEvent));

        getSubscriptions().add(rxBusDisposable);
        getSubscriptions().add(rxStickyBusDisposable);
    }

    public void initCustomerService() {
        String message = mContext.getString(R.string.public_permission_storage);
        // Permissions are requested in a chain: storage, then camera, then microphone, and the
        // customer-service screen opens only when all are granted. Any denial ends the chain
        // without a message.
        RxPermissionUtil.INSTANCE.requestPermissionWithReason(mContext, message, new PermissionAskListener() {
            @Override
            public void doAfterDenied(@NonNull String... permission) {

            }
            @Override
            public void doAfterGrand(@NonNull String... permission) {
                String cameraMessage = mContext.getString(R.string.public_permission_camera);
                RxPermissionUtil.INSTANCE.requestPermissionWithReason(mContext, cameraMessage, new PermissionAskListener() {
                    @Override
                    public void doAfterGrand(@NonNull String... permission) {
                        String audioMessage = mContext.getString(R.string.public_permission_record_audio);
                        RxPermissionUtil.INSTANCE.requestPermissionWithReason(mContext, audioMessage, new PermissionAskListener() {
                            @Override
                            public void doAfterGrand(@NonNull String... permission) {
                                SDKHelper.INSTANCE.toCustomerService(mContext);
                            }

                            @Override
                            public void doAfterDenied(@NonNull String... permission) {
                            }
                        }, Manifest.permission.RECORD_AUDIO);
                    }

                    @Override
                    public void doAfterDenied(@NonNull String... permission) {
                    }
                }, Manifest.permission.CAMERA);
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void showDataCenterProgress() {
        // Uses the public_wait text and is cancelable, unlike the general helper's default, where
        // the flag depends on the caller.
        showDataCenterProgress(getString(R.string.public_wait), null, true);
    }

    /**
     * 显示进度条:数据中心
     */
    public void showDataCenterProgress(CharSequence message, CharSequence title,
                                       boolean isCancel) {
        if (dataCenterProgressDialog != null)
            dataCenterProgressDialog.showProgress(message, title, isCancel);
    }


    /**
     * 隐藏进度条:数据中心
     */
    public void hideDataCenterProgress() {
        // Hiding is skipped once finishing.
        if (dataCenterProgressDialog != null && !isFinishing())
            dataCenterProgressDialog.hideProgress();
    }


    /**
     * 注册页面 flutter 触摸传递监听
     */
    public void registerMyOnTouchListener(FlutterMoreOnTouchListener onTouchListener) {
        // Adding the same listener twice is allowed, and unregister removes only one occurrence
        // per call.
        onTouchListeners.add(onTouchListener);
    }

    /**
     * 注销页面 flutter 触摸传递监听
     */
    public void unregisterMyOnTouchListener(FlutterMoreOnTouchListener onTouchListener) {
        onTouchListeners.remove(onTouchListener);
    }

    @Override
    public void finish() {
        // Only the general progress is hidden here; the data-center progress is left to release in
        // onDestroy.
        hideProgress();
        super.finish();
    }

}
