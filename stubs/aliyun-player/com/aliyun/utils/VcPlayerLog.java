// Stand-in for the Aliyun player's com.aliyun.utils.VcPlayerLog (AliyunPlayer not served here):
// debug logging through android.util.Log.
package com.aliyun.utils;

import android.util.Log;

public class VcPlayerLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg == null ? "null" : msg);
    }
}
