// Stand-in for JPush's cn.jpush.android.api.JPushInterface (cn.jiguang.sdk:jpush not served here).
// There is no push server here: init records that push was set up, stop/resume switch the stopped
// state, and the registration id stays empty since no registration ever completes.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

    private static boolean initialised;
    private static boolean stopped;

    public static void init(Context context) {
        initialised = true;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return !initialised || stopped;
    }

    public static String getRegistrationID(Context context) {
        return "";
    }
}
