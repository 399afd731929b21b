package net.zennelia.admin;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.account.AccountCenterActivity;
import net.zennelia.admin.module.account.CaptchaActivity;
import net.zennelia.admin.module.account.LoginActivity;
import net.zennelia.admin.module.exception.SystemMaintenanceActivity;
import net.zennelia.admin.module.main.MainActivity;
import net.zennelia.admin.module.start.StartActivity;
import net.zennelia.admin.util.AndroidUtil;
import net.zennelia.admin.util.rxBus.RxBus;
import net.selderix.mcxd.gmbase.DataCenterManager;
import net.zennelia.lib.core.bean.Environment;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.function.Supplier;

import stub.apiserver.ApiServer;

/**
 * Test helper: logs a new user in through the real screens against the API stand-in.
 * <pre>
 *   Intent main = TestApp.logIn();           // StartActivity ... AccountCenterActivity, tokens stored
 *   MainActivity m = TestApp.main(main).get(); // once the start-up answer (staff, shops, settings) is stored
 *   ...
 *   &#64;After public void tearDown() { TestApp.stop(); }
 * </pre>
 */
public final class TestApp {

    public static final String PHONE = "13800000000";

    private TestApp() {
    }

    /** Starts the API stand-in (if not started) and points the app at it. */
    public static void startServer() {
        try {
            if (ApiServer.current() == null) {
                ApiServer.start(0);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        DataManager.getInstance().setBaseDomain(ApiServer.current().baseUrl());
    }

    /**
     * Logs in as a new user with the seeded phone number and the code the stand-in "sent":
     * StartActivity, LoginActivity, CaptchaActivity, AccountCenterActivity (which enters the single
     * company account). Returns the Intent (action first.launch) that starts MainActivity.
     */
    public static Intent logIn() {
        toAccountCenter();
        return await(() -> TestScreens.nextStarted(MainActivity.class), "AccountCenterActivity opens MainActivity");
    }

    /**
     * The first part of logIn(): up to the account center, built with the login's Intent (it
     * lists the accounts and enters a single company account by itself).
     */
    public static ActivityController<AccountCenterActivity> toAccountCenter() {
        startServer();
        Robolectric.buildActivity(StartActivity.class).setup();
        Intent next = TestScreens.nextStarted(LoginActivity.class);
        assertNotNull("StartActivity opens LoginActivity", next);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        View agree = login.findViewById(R.id.layout_server_privacy).findViewById(R.id.checkbox);
        TestViews.tappable(agree);
        agree.performClick();
        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        TestViews.tappable(login.findViewById(R.id.btn_login));
        login.findViewById(R.id.btn_login).performClick();
        Intent captcha = await(() -> TestScreens.nextStarted(CaptchaActivity.class), "CaptchaActivity");

        ActivityController<CaptchaActivity> cc = Robolectric.buildActivity(CaptchaActivity.class, captcha).setup();
        String code = await(() -> ApiServer.lastSmsCode(PHONE), "SMS code");
        ((EditText) cc.get().findViewById(R.id.et_captcha)).setText(code);
        TestViews.tappable(cc.get().findViewById(R.id.btn_next));
        cc.get().findViewById(R.id.btn_next).performClick();
        await(() -> cc.get().isFinishing() ? Boolean.TRUE : null, "CaptchaActivity accepts the code");
        // The captcha's result goes back to the login form (request 16), which opens the account center.
        shadowOf(login).receiveResult(captcha, Activity.RESULT_OK, shadowOf(cc.get()).getResultIntent());
        Intent center = TestScreens.nextStarted(AccountCenterActivity.class);
        assertNotNull("LoginActivity opens AccountCenterActivity", center);
        return Robolectric.buildActivity(AccountCenterActivity.class, center).setup();
    }

    /**
     * Builds MainActivity from the Intent logIn() returned, and waits until the answer to its
     * start-up request (staff, shops, settings) has been stored by DataManager.onStartup.
     */
    public static ActivityController<MainActivity> main(Intent intent) {
        boolean[] applied = {false};
        DataManager.OnDataSyncListener startup = new DataManager.OnDataSyncListener() {
            @Override
            public void onStartup(Environment environment) {
                applied[0] = true;
            }
        };
        DataManager.getInstance().addListener(startup);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        await(() -> applied[0] ? Boolean.TRUE : null, "the start-up answer");
        DataManager.getInstance().removeListener(startup);
        return main;
    }

    /** Runs the main looper (its clock keeping pace) until the supplier gives non-null, for up to 10 s (then fails). */
    public static <T> T await(Supplier<T> what, String name) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T value = what.get();
            if (value != null) {
                return value;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + name);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * For @After: stops the API stand-in once the app's requests are answered, so that none of them
     * reaches the next test's server with this test's login (its refusal would log the next test out).
     */
    public static void stop() {
        try {
            RealTime.networkIdle();
        } catch (AssertionError e) {
            // a failed test may leave a request hanging: its own failure is the one to report
        }
        ApiServer.stop();
    }

    /**
     * The Application of every test (robolectric.properties): App, started as a fresh process
     * would be. Robolectric keeps the statics of one test for the next while its clock starts
     * afresh, so the last click time, ButterKnife's click guard, the event bus (with the screens
     * of the test before on it), the maintenance screen's once-open guard, the data the Dart side hands over (DataCenterManager) and the
     * logged-in state of the test before are dropped.
     */
    public static class FreshApp extends App {
        @Override
        public void onCreate() {
            ReflectionHelpers.setStaticField(AndroidUtil.class, "lastClickTime", 0L);
            ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
            ReflectionHelpers.setStaticField(RxBus.class, "sDefault", null); // the screens of the test before stay subscribed
            ReflectionHelpers.setStaticField(SystemMaintenanceActivity.class, "isActivityExist", false);
            for (String type : new String[]{"app_data_object", "account_data_object", "language_object",
                    "user_data_object", "user_setting_object", "server_domain_object", "upload_file_object",
                    "rule_config_object", "app_basic_config_object"}) {
                DataCenterManager.INSTANCE.updateObject(type, Collections.singletonMap("data", new LinkedHashMap<>()));
            }
            for (String type : new String[]{"plugin_array", "attribute_config_array", "doc_sale_config_array",
                    "country_array", "user_permission_array", "h5_config_array"}) {
                DataCenterManager.INSTANCE.updateObject(type, Collections.singletonMap("data", new ArrayList<>()));
            }
            super.onCreate();
            DataManager.getInstance().onLogout(true);
        }
    }
}
