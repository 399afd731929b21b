/*
 * Maps keys to image file paths and decodes a bitmap from its file on each lookup, keeping no
 * bitmap in memory. saveBitmap writes a JPEG under the cache directory and returns its path but
 * does not record it, so a caller registers that path with put before getBitmap or containsKey can
 * see it. clear deletes every registered file and forgets all keys.
 */
package com.aliyun.svideo.sdk.internal.bitmapcache;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.aliyun.common.utils.BitmapUtil;
import com.aliyun.common.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

public class FileBitmapCache<K> {

    private Hashtable<K, String> pathMap = new Hashtable<K, String>();

    private String cacheDir;

    public FileBitmapCache(String cacheDir) {
        this.cacheDir = cacheDir;
    }


    /**
     * Returns null when the key has no path, the path is empty, or the file is missing or is a
     * directory.
     */
    public synchronized Bitmap getBitmap(K key) {
        String path = pathMap.get(key);
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                return BitmapUtil.safeDecodeFile(path, null);
            } else {
                return null;
            }
        }
        return null;
    }


    public synchronized boolean containsKey(K key) {
        return pathMap.containsKey(key);
    }


    /**
     * The key is a String here, not K. The file name is cacheDir, a separator, the key and
     * ".jpeg", so key "a1" under "/c" gives "/c/a1.jpeg". Returns null on a null bitmap or a
     * failed write.
     */
    public synchronized String saveBitmap(String key, Bitmap bmp) {
        if (bmp == null) {
            return null;
}

        StringBuilder fileBuilder = new StringBuilder(cacheDir);
        fileBuilder.append(File.separator).append(key).append(".jpeg");
        try {
            BitmapUtil.generateFileFromBitmap(bmp, fileBuilder.toString(), "image/jpeg");
            return fileBuilder.toString();
        } catch (IOException e) {
            return null;
        }
    }


    public synchronized void clear() {
        if (pathMap != null) {
            for (Map.Entry<K, String> entry : pathMap.entrySet()) {
                if (!TextUtils.isEmpty(entry.getValue())) {
                    FileUtils.deleteFile(entry.getValue());
                }
            }
            pathMap.clear();
        }
    }


    /**
     * The first path stored for a key wins, so later puts for that key and null paths are ignored.
     */
    public synchronized void put(K key, String filePath) {
        if (filePath != null && !pathMap.containsKey(key)) {
            pathMap.put(key, filePath);
        }
    }
}
