/*
 * Keeps a bundled H5 web package unpacked on the device and replaces it when the server reports a
 * different version. init must run first: it stores the Context and the preference store that the
 * other static methods read, and it unpacks the zip from assets when a directory is missing.
 * checkVersion compares the server's version string with the saved one and, on any difference,
 * starts UpdateService. That service downloads a new zip, unpacks it through unZip and then
 * records the version with setCurrentVersion. ensureLocalBundle lets callers re-extract from
 * assets when the entry page is absent.
 */
package net.zennelia.admin.h5update;

import android.content.Context;
import android.content.Intent;

import com.solriro.zennelia.common.utils.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.zennelia.admin.util.Preference;
import net.zennelia.lib.core.bean.VersionInfo;

/**
 * 补货宝 H5热更管理类
 */
public class H5Managers {

    /**
     * APP 内置 H5 相对路径（files 的父目录下 app_flutter/buhuobao）
     */
    public static final String LOCAl_H5_URL = "app_flutter/buhuobao";

    /**
     * Points at index.html in the RPro-H5 folder of the extraction directory; getLocalEntryFile
     * resolves it against the app data directory.
     */
    private static final String LOCAL_H5_ENTRY = "/" + LOCAl_H5_URL + "/RPro-H5/index.html";

    /**
     * Set by init; static methods that use mContext or preference throw NullPointerException if
     * init has not run.
     */
    private static Context mContext;
    private static Preference preference;


    public static void init(Context mContext) {
        H5Managers.mContext = mContext;
        preference = Preference.obtain(mContext, "h5manager");
        initH5Zip();
    }

    private static void initH5Zip() {
        // Only the existence of this directory decides whether the assets zip is extracted; if it
        // exists, nothing is unpacked.
        File h5File = new File(mContext.getFilesDir(), LOCAl_H5_URL);
        if (!h5File.exists()) {
            try {
                unZip(false, LOCAl_H5_URL, "RPro-H5.zip", mContext);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void checkVersion(VersionInfo version) {
        if (isCheckVersion(version)) {
            startLoadH5ZipService(version); // 下载新zip 并解压替换
        }
    }

    public static void MandatoryUpdate(VersionInfo version) {
        startLoadH5ZipService(version);
    }

    // 查询版本
    private static boolean isCheckVersion(VersionInfo version) {
        try {
            String current = version.getDataBean().getMaxVersion().getCurrent();
            // Only equality matters here: any difference, newer or older, starts a download. For
            // example "1.2" against the default "0" gives a non-zero diff. A missing field throws,
            // and that is treated as no update.
            int diff = current.compareTo(getCurrentVersion());
            if (diff != 0) {
                // 发现新版本
                //检查更新
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    // 更新zip
    private static void startLoadH5ZipService(VersionInfo version) {
        Intent intent = new Intent(mContext, UpdateService.class);
        // UpdateService reads this Parcelable back under the same "version" key.
        intent.putExtra("version", version);
        mContext.startService(intent);
    }

    // 解压zip；从 assets 解压时不覆盖已存在的文件
    public static void unZip(boolean zipFromStorage, String directoryName, String zipName, Context mContext) throws IOException {
        File pathFile = mContext.getFilesDir().getParentFile();
        File targetDir = new File(pathFile, directoryName);

        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }

        InputStream is = zipFromStorage ? new FileInputStream(new File(zipName)) : mContext.getAssets().open(zipName);
        ZipInputStream zis = new ZipInputStream(is);
        ZipEntry entry = zis.getNextEntry();
        byte[] buffer = new byte[1024 * 1024];
        int length;
        while (entry != null) {
            if (entry.isDirectory()) {
                // Each entry path is checked before anything is created. One that resolves outside
                // targetDir, such as "../x", throws IOException and stops extraction of the
                // remaining entries.
                File tempFile = resolveEntry(targetDir, new File(pathFile, directoryName + File.separator + entry.getName()));
                if (zipFromStorage || !tempFile.exists()) {
                    tempFile.mkdir();
                }
            } else {
                File file = resolveEntry(targetDir, new File(pathFile, directoryName + File.separator + entry.getName()));
                if (zipFromStorage || !file.exists()) {
                    file.createNewFile();
                    FileOutputStream fos = new FileOutputStream(file);

                    // ZipInputStream.read returns only the current entry's data, so this loop
                    // copies exactly one file.
                    while ((length = zis.read(buffer)) > 0) {
                        fos.write(buffer, 0, length);
                    }
                    fos.close();
                }
            }
            entry = zis.getNextEntry();
        }
        zis.close();
    }

    /**
     * Canonical paths resolve ".." and symbolic links. Appending the separator keeps a sibling
     * such as "buhuobao2" from passing the prefix test for "buhuobao".
     */
    private static File resolveEntry(File targetDir, File entryFile) throws IOException {
        String basePath = targetDir.getCanonicalPath();
        String entryPath = entryFile.getCanonicalPath();
        if (!entryPath.equals(basePath) && !entryPath.startsWith(basePath + File.separator)) {
            throw new IOException("Zip entry outside target directory: " + entryFile.getPath());
        }
        return entryFile;
    }

    // 当前版本
    public static String getCurrentVersion() {
        // Is "0" until a download has been recorded, so the first check with any other version
        // string starts an update.
        String currentVersion = preference.get("current_version", "0");
        return currentVersion.trim();
    }

    public static void setCurrentVersion(String version) {
        preference.save("current_version", version);
    }

    public static void clearPreferences() {
        preference.clearAll();
    }

    public static File getLocalEntryFile(Context context) {
        File dataDir = context.getFilesDir().getParentFile();
        return new File(dataDir, LOCAL_H5_ENTRY);
    }

    /**
     * Returns whether the entry page exists after the attempt. Extraction errors are only logged,
     * so a false result is the caller's only signal of failure.
     */
    public static boolean ensureLocalBundle(Context context) {
        File entryFile = getLocalEntryFile(context);
        if (entryFile.exists()) {
            return true;
        }
        L.e("补货宝本地H5缺失，尝试使用assets兜底解压: " + entryFile.getAbsolutePath());
        try {
            unZip(false, LOCAl_H5_URL, "RPro-H5.zip", context.getApplicationContext());
        } catch (IOException e) {
            L.e("补货宝本地H5兜底解压失败: " + e.getMessage());
        }
        boolean ready = entryFile.exists();
        L.e("补货宝本地H5兜底解压结果，文件是否存在: " + ready);
        return ready;
    }


}
