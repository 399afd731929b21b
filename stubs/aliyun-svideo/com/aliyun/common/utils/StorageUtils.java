// Stand-in for the Aliyun short-video SDK's com.aliyun.common.utils.StorageUtils (vendor AAR not
// served here): the app's cache folder, external when there is one.
package com.aliyun.common.utils;

import android.content.Context;

import java.io.File;

public class StorageUtils {
    public static File getCacheDirectory(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir;
    }
}
