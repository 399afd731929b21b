// Stand-in for the Aliyun short-video SDK's com.aliyun.common.utils.FileUtils (vendor AAR not served
// here): deletes a file.
package com.aliyun.common.utils;

import java.io.File;

public class FileUtils {
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }
}
