// Stand-in for the Aliyun short-video SDK's com.aliyun.common.utils.L (vendor AAR not served here):
// error logging through android.util.Log.
package com.aliyun.common.utils;

import android.util.Log;

public class L {
    private static final String TAG = "AliYunLog";

    public static void e(String msg) {
        Log.e(TAG, msg == null ? "null" : msg);
    }
}
