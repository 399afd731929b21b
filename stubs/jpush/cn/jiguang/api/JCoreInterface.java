// Stand-in for JCore's cn.jiguang.api.JCoreInterface (cn.jiguang.sdk:jcore not served here): whether
// the push core may wake other apps; kept, nothing is woken here.
package cn.jiguang.api;

import android.content.Context;

public class JCoreInterface {
    private static boolean wakeEnabled = true;

    public static void setWakeEnable(Context context, boolean enable) {
        wakeEnabled = enable;
    }
}
