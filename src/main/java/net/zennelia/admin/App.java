/*
 * Sets up process-wide services in onCreate in a fixed order, then registers two receiver groups
 * through AppInitHelper. Session broadcasts log out and send the user to LoginActivity, or show a
 * dialog pointing to the goods mall. Expiry broadcasts run checkExpire now or after a delay on the
 * main thread. checkExpire opens RemainingTimeActivity when a signed-in shop has no days left and
 * no such screen is open. The static instance gives other code the application context and the
 * logout path.
 */
package net.zennelia.admin;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.idlefish.flutterboost.FlutterBoost;
import com.umeng.analytics.MobclickAgent;

import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.zennelia.admin.constant.Action;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.IZennelia;
import net.zennelia.admin.exception.CrashHandler;
import net.zennelia.admin.h5update.H5Managers;
import net.zennelia.admin.module.account.LoginActivity;
import net.zennelia.admin.module.flutter.delegate.GMFlutterDelegate;
import net.zennelia.admin.module.goods.helper.FlutterMethodHandlerHelper;
import net.zennelia.admin.module.more.RemainingTimeActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The application: start-up of the data layer, crash handler, H5 files, Flutter engine and SDKs,
 * and the receivers for the session and expiry broadcasts (all sent with
 * {@link IZennelia#PERMISSION_RECEIVE}).
 */
public class App extends Application {

    /**
     * "expire.check" (sent when the expiry screen or the renewal page closes) checks again after
     * this delay; "expire.check.now" (sent on every startup) checks at once.
     */
    private static final long EXPIRE_RECHECK_DELAY = 10 * 60 * 1000L;

    /**
     * Set at the start of onCreate; getContext returns null before that.
     */
    private static App instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * One shared Runnable, so removeCallbacks in the expiry receiver finds and cancels the pending
     * check.
     */
    private final Runnable expireCheck = this::checkExpire;

    public static Context getContext() {
        return instance;
    }

    /**
     * The staff session is no longer valid: it is logged out (the account stays), every screen
     * closes and LoginActivity routes to the account center, or to the login form without an
     * account.
     */
    public static void tokenIllegal() {
        DataManager.getInstance().onLogout(false);
        toLogin();
    }

    /**
     * Statistics event (e.g. of the aggregate pay module).
     */
    public static void addLog(String event, Map<String, ?> params) {
        // onEventObject takes a Map<String, Object>, so the wildcard map is copied into one; a
        // null map passes on as null.
        MobclickAgent.onEventObject(instance, event, params == null ? null : new HashMap<String, Object>(params));
    }

    private static void toLogin() {
        // Finishes every tracked activity first, so only the new login screen remains.
        AppInitHelper.INSTANCE.finishAllActivity();
        Intent intent = new Intent(instance, LoginActivity.class);
        // NEW_TASK is required when starting from the application context, and CLEAR_TASK drops
        // whatever is left in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        instance.startActivity(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so code run from the following init calls can use getContext.
        instance = this;
        DataManager.init(this);
        CrashHandler.INSTANCE.init();
        // Must come before registerReceivers and before any activity starts. AppInitHelper needs
        // the application for receivers and begins tracking activities here.
        AppInitHelper.init(this);
        // The FrescoImageViews of the layouts need Fresco set up first.
        Fresco.initialize(this);
        H5Managers.init(this);

        // FlutterMethodHandlerHelper is initialized in the callback, once FlutterBoost reports its
        // engine.
        FlutterBoost.instance().setup(this, new GMFlutterDelegate(), engine -> FlutterMethodHandlerHelper.INSTANCE.init());

        SDKHelper.INSTANCE.preinitUmeng("YOUR_UMENG_APP_KEY");
        // SDKs that collect data start only once the privacy policy is agreed to.
        if (DataManager.getInstance().checkPrivacyStatus()) {
            // agreePrivacy returns at once on a second call, so a later agree from the user does
            // not start the SDKs twice.
            AppInitHelper.agreePrivacy();
        }
        // Comes after AppInitHelper.init, since registering needs the stored application.
        registerReceivers();
    }

    private void registerReceivers() {
        IntentFilter session = new IntentFilter();
        session.addAction(IZennelia.ACTION_INVALID_ZENNELIA);
        session.addAction(IZennelia.ACTION_INVALID_USER);
        session.addAction(IZennelia.ACTION_INVALID_1688);
        // A filter with CATEGORY_DEFAULT also matches broadcasts that carry this category;
        // broadcasts without categories match anyway.
        session.addCategory(Intent.CATEGORY_DEFAULT);
        AppInitHelper.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onSessionBroadcast(intent.getAction());
            }
        }, session);

        IntentFilter expire = new IntentFilter();
        expire.addAction(Action.EXPIRE_CHECK);
        expire.addAction(Action.EXPIRE_CHECK_NOW);
        AppInitHelper.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any pending check is cancelled first, so at most one is queued. For example, two
                // "expire.check" broadcasts five minutes apart give one check ten minutes after
                // the second.
                handler.removeCallbacks(expireCheck);
                if (Action.EXPIRE_CHECK_NOW.equals(intent.getAction())) {
                    checkExpire();
                } else {
                    // EXPIRE_RECHECK_DELAY is 10 × 60 × 1000 = 600000 ms.
                    handler.postDelayed(expireCheck, EXPIRE_RECHECK_DELAY);
                }
            }
        }, expire);
    }

    private void onSessionBroadcast(String action) {
        DataManager dataManager = DataManager.getInstance();
        if (IZennelia.ACTION_INVALID_USER.equals(action)) {
            // Several requests may fail together: only the first logs out.
            if (!TextUtils.isEmpty(dataManager.getUserKey())) {
                tokenIllegal();
            }
        } else if (IZennelia.ACTION_INVALID_ZENNELIA.equals(action)) {
            // The account itself is no longer valid (or the server changed): back to the login form.
            dataManager.onLogout(true);
            toLogin();
        } else if (IZennelia.ACTION_INVALID_1688.equals(action)) {
            show1688Dialog();
        }
    }

    private void show1688Dialog() {
        // No dialog when no activity is tracked or the top one is finishing.
        Activity top = AppInitHelper.getActivityOfTop();
        if (top == null || top.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(top)
                .setMessage(R.string.Option_1688cantUse)
                .setPositiveButton(R.string.Option_shopMall, (dialog, which) -> FlutterJumpHelper.jumpGoodsMall(top))
                .setNegativeButton(R.string.Cancel, null)
                .show();
    }

    /**
     * The shop's subscription has run out when no days are left: the expiry screen opens over the
     * app (in "expire.check" mode it cannot be left with back once more than 5 days are past).
     */
    private void checkExpire() {
        // Without a user key nobody is signed in, so there is nothing to check.
        if (TextUtils.isEmpty(DataManager.getInstance().getUserKey())) {
            return;
        }
        // Only 0 or fewer days left opens the expiry screen.
        if (DataManager.getInstance().getEnvironment().getLastDays() > 0) {
            return;
        }
        // Stops a second expiry screen from stacking on an open one.
        for (Activity activity : AppInitHelper.getStack()) {
            if (activity instanceof RemainingTimeActivity && !activity.isFinishing()) {
                return;
            }
        }
        Intent intent = new Intent(this, RemainingTimeActivity.class);
        // The action tells RemainingTimeActivity which mode it was opened in.
        intent.setAction(Action.EXPIRE_CHECK);
        // Needed because the start comes from the application, not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
