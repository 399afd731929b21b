/*
 * Downloads an H5 zip once from a started service and installs it. onStartCommand reads the
 * VersionInfo extra to choose the download link and starts UpdateTask. doInBackground streams the
 * response into a local file. onPostExecute then unpacks that file over the existing bundle with
 * H5Managers.unZip, runs the callback that saves the new version, and stops the service.
 */
package net.zennelia.admin.h5update;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.wansir.lib.logger.Logger;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import net.zennelia.lib.core.bean.VersionInfo;

public class UpdateService extends Service {

    /**
     * Set on the first start command and never cleared in this class, so later start commands to
     * the same running instance do not start a second download.
     */
    AsyncTask task;
    String url;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        if (task == null) {
            try {
                VersionInfo versionInfo = intent.getParcelableExtra("version");
                if (versionInfo != null) {
                    url = versionInfo.getDataBean().getMaxVersion().getLink();
                } else {
                    // Without VersionInfo this fixed link is used, and the callback below records
                    // no version.
                    url = "http://203.0.113.10:7080/RPro-H5.zip";
                }
                // The callback runs only after a successful unzip, so the saved version changes
                // only once the new files are in place. This stops checkVersion from downloading
                // the same version again.
                task = new UpdateTask(new Runnable() {
                    @Override
                    public void run() {
                        if (versionInfo != null) {
                            Logger.i("current H5 version:" + versionInfo.getDataBean().getMaxVersion().getCurrent());
                            H5Managers.setCurrentVersion(versionInfo.getDataBean().getMaxVersion().getCurrent());
                        }
                    }
                }).execute(new URL(url));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public class UpdateTask extends AsyncTask<URL, Integer, Boolean> {
        HttpURLConnection connection;
        DataInputStream inputStream;
        FileOutputStream fileOutputStream;
        File h5Zip;
        private Runnable callBack;
        int current = 0;

        public UpdateTask(Runnable callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Every run writes to the same loadH5 file. Opening it with append false truncates any
            // earlier download.
            h5Zip = new File(UpdateService.this.getFilesDir(), "loadH5");
        }

        @Override
        public Boolean doInBackground(URL... params) {
            try {
                if (h5Zip == null) {
                    return false;
                }
                connection = (HttpURLConnection) params[0].openConnection();
                // Only connecting has a timeout; reading the body has no limit set.
                connection.setConnectTimeout(5 * 1000);
                connection.setRequestMethod("GET");
                connection.connect();
                // Any status other than 200 counts as a failure, and the output file has not been
                // opened yet, so the earlier loadH5 content stays as it was.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return false;
                }
                inputStream = new DataInputStream(connection.getInputStream());
                fileOutputStream = new FileOutputStream(h5Zip, false);
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, len);
                }
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                // Runs on success and on failure, so both streams are closed whenever they were
                // opened.
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        @Override
        public void onPostExecute(Boolean downloaded) {
            // AsyncTask runs this on the main thread, so the extraction and the version save
            // happen there.
            if (downloaded) {
                try {
                    H5Managers.unZip(true, H5Managers.LOCAl_H5_URL, h5Zip.getAbsolutePath(), UpdateService.this.getApplicationContext());
                    if (callBack != null) {
                        callBack.run();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Logger.e("zipzip下载失败");
            }
            // The service stops after success and after failure, so a later startService creates a
            // new instance whose task field is empty.
            UpdateService.this.stopForeground(false);
            UpdateService.this.stopSelf();
        }
    }
}
