/*
 * Registers an OnBackInvokedCallback on API 33 and above that sends the system back event to
 * Activity.onBackPressed for qualifying activities. install and uninstall share the callback
 * through a tag on the window's decor view. The tag keeps install from registering twice and lets
 * uninstall remove the exact instance. The callback calls canDispatchLegacyBack on every back
 * event, so the camera activity named below takes the back event and does nothing.
 */
package net.zennelia.admin.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.base.BaseActivity;

/**
 * 海外模式下（API 33+），为非 BaseActivity、非 Flutter 页面注册系统返回回调，并转发到 Activity.onBackPressed。
 */
public final class Android16PredictiveBackCompat {
    /**
     * A prefix match covers every Flutter embedding activity class. The next two constants are
     * compared as exact class names.
     */
    private static final String FLUTTER_ACTIVITY_PREFIX = "io.flutter.embedding.android.";
    private static final String FLUTTER_BOOST_ACTIVITY = "com.idlefish.flutterboost.containers.FlutterBoostActivity";
    private static final String PAY_CAMERA_ACTIVITY = "com.solriro.zennelia.pay.moudle.ui.CameraActivity";

    private Android16PredictiveBackCompat() {
    }

    public static void install(@NonNull Activity activity) {
        if (!shouldInstall(activity)) {
            return;
        }

        View decorView = activity.getWindow().getDecorView();
        // A tag that is already set means a callback is registered, and returning here avoids
        // stacking a second one.
        if (decorView.getTag(R.id.tag_android16_predictive_back_callback) != null) {
            return;
        }

        Api33Impl.registerBackCallback(activity, decorView);
    }

    public static void uninstall(@NonNull Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return;
        }

        View decorView = activity.getWindow().getDecorView();
        Object callback = decorView.getTag(R.id.tag_android16_predictive_back_callback);
        if (callback == null) {
            return;
        }

        Api33Impl.unregisterBackCallback(activity, callback);
        // Clearing the tag lets a later install register again.
        decorView.setTag(R.id.tag_android16_predictive_back_callback, null);
    }

    static boolean canDispatchLegacyBack(@NonNull Activity activity) {
        return shouldDispatchLegacyBack(activity);
    }

    private static boolean shouldInstall(@NonNull Activity activity) {
        // Every condition must hold. The SDK check comes first, so older devices never reach the
        // API 33 code.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && AppTypeUtils.isForeign()
                && !(activity instanceof BaseActivity)
                && !isFlutterActivity(activity);
    }

    private static boolean shouldDispatchLegacyBack(@NonNull Activity activity) {
        // Compares the runtime class name exactly, so a subclass of the camera activity still
        // forwards back.
        return !PAY_CAMERA_ACTIVITY.equals(activity.getClass().getName());
    }

    private static boolean isFlutterActivity(@NonNull Activity activity) {
        Class<?> current = activity.getClass();
        // Walks up the superclass chain to Object, so subclasses of Flutter activities are skipped
        // as well.
        while (current != null) {
            String name = current.getName();
            if (name.startsWith(FLUTTER_ACTIVITY_PREFIX)
                    || FLUTTER_BOOST_ACTIVITY.equals(name)) {
                return true;
            }
            current = current.getSuperclass();
        }
        return false;
    }

    /**
     * Keeps the API 33 types inside a nested class that is reached only after an SDK check.
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private static final class Api33Impl {
        private Api33Impl() {
        }

        static void registerBackCallback(Activity activity, View decorView) {
            register(activity, decorView);
        }

        static void unregisterBackCallback(Activity activity, Object callback) {
            unregister(activity, callback);
        }

        private static void register(@NonNull Activity activity, @NonNull View decorView) {
            // The decision is made at each back event, not at registration.
            OnBackInvokedCallback callback = () -> {
                if (Android16PredictiveBackCompat.canDispatchLegacyBack(activity)) {
                    activity.onBackPressed();
                }
            };

            activity.getOnBackInvokedDispatcher().registerOnBackInvokedCallback(
                    OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                    callback
            );
            // The callback is stored on the decor view only after it has been registered, and
            // uninstall reads it back from there.
            decorView.setTag(R.id.tag_android16_predictive_back_callback, callback);
        }

        private static void unregister(@NonNull Activity activity, @NonNull Object callback) {
            activity.getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(
                    (OnBackInvokedCallback) callback
            );
        }
    }
}
