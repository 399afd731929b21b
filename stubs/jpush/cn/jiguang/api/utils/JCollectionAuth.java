// Stand-in for JCore's cn.jiguang.api.utils.JCollectionAuth (cn.jiguang.sdk:jcore not served here):
// whether the push core may wake itself up; kept, nothing wakes here.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {
    private static boolean autoWakeup = true;

    public static void enableAutoWakeup(Context context, boolean enable) {
        autoWakeup = enable;
    }
}
