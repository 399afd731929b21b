/*
 * Runs two kinds of background work chosen by intent action: multipart image uploads, and
 * downloading then installing an APK. onStartCommand dispatches on the action. The "app.version"
 * path checks the install permission, builds a foreground notification and starts an UpdateTask.
 * That task's progress callbacks update the notification, and its completion launches the package
 * installer. The service keeps the task, the NotificationManager and the builders in fields so the
 * task can update or remove the notification later, which means nm must be set before
 * createNotificationAndStartForeground runs.
 */
package net.zennelia.admin.module.io;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.wansir.lib.logger.Logger;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.base.callback.BaseRequestCallback;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.util.rxBus.BaseEvent;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.util.rxBus.RxBus;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.Response;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.Nullable;

public class BackgroundService extends Service {

    /**
     * Shared with UpdateTask: on API 26 and above the channel created here is deleted when the
     * task completes, and notificationId ties the foreground notification to later progress
     * updates.
     */
    public static String channelId = "zennelia_background_service";
    public static String channelName = "多客后台服务";
    public static int notificationId = 0x1234;
    /**
     * Kept across start commands so a later "app.version" request can relaunch a finished task's
     * install intent, or be skipped while a download runs.
     */
    private UpdateTask task;
    private NotificationManager nm;
    private NotificationCompat.Builder builder;
    private Notification.Builder builderV26;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Returns true below API 26, where no per-app unknown-sources grant exists. Otherwise it
     * returns the current grant and, when that is missing, opens the settings screen before
     * returning false.
     */
    private boolean checkAfterAndroid8hasInstallPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Logger.e("installApp: %s", "8.0");
            PackageManager packageManager = getApplicationContext().getPackageManager();
            boolean haveInstallPermission = packageManager.canRequestPackageInstalls();
            if (!haveInstallPermission) {
                //请求安装未知应用来源的权限
                startInstallPermissionSettingActivity(getApplicationContext());
            }
            return haveInstallPermission;
        }
        return true;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                case "image.upload":
                    upload(intent.getStringExtra("file.path"), intent.getStringExtra("file.for"));
                    break;

                case "app.version":

                    // Without the grant the service stops itself, and the user must send the
                    // command again after granting it in settings.
                    if (!checkAfterAndroid8hasInstallPermission()) {
                        stopSelf();
                        break;
                    }

                    // The task's intent is set only once installApp has run, so a repeated request
                    // after a finished download reopens the installer instead of downloading
                    // again.
                    if (task != null && task.intent != null) {
                        startActivity(task.intent);
                    } else if (task == null || !task.inProgress) {

                        // nm must be assigned before the notification helper and before the task,
                        // because both use it.
                        nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        createNotificationAndStartForeground();

                        String url = intent.getStringExtra("url");

                        // A new task is created per download; while a task is in progress this
                        // branch is skipped, so duplicate requests are dropped.
                        task = new UpdateTask(this);
                        task.execute(url);

                        Toast.makeText(getApplicationContext(), R.string.downloading_installing_later, Toast.LENGTH_SHORT).show();
                    }

            }
        }
        // With START_NOT_STICKY the system does not restart the service after killing it, so an
        // interrupted download is not resumed.
        return START_NOT_STICKY;
    }

    /**
     * On API 26+ a high-importance channel is created, and the notification starts with a 0/100
     * progress bar, is posted, then promoted to foreground. Below 26 the compat builder shows no
     * progress until the first update. Both builders are stored in fields so onProgressUpdate can
     * rebuild the same notification with new progress.
     */
    private void createNotificationAndStartForeground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("update service notification");
            channel.enableLights(false);
            channel.setShowBadge(true);
            channel.enableVibration(false);
            nm.createNotificationChannel(channel);

            builderV26 = new Notification.Builder(getApplicationContext(), channelId)
                    .setContentTitle(getString(R.string.Updating))
                    .setContentText(getString(R.string.loading))
                    .setTicker(getString(R.string.start_loading))
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setOngoing(true)
                    .setOnlyAlertOnce(true)
                    .setProgress(100, 0, false);

            Notification notify = builderV26.build();
            nm.notify(notificationId, notify);
            startForeground(notificationId, notify);

        } else {
            builder = new NotificationCompat.Builder(this, channelId)
                    .setContentTitle(getString(R.string.Updating))
                    .setContentText(getString(R.string.loading))
                    .setTicker(getString(R.string.start_loading))
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_notification))
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setOngoing(true);

            Notification notify = builder.build();
            startForeground(notificationId, notify);

        }
    }

    @androidx.annotation.Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service: any attempt to bind throws.
        throw new UnsupportedOperationException();
    }

    /**
     * Downloads one APK on a worker thread and reports percentages to the main thread. On the main
     * thread it then either opens the installer or shows a failure toast, and removes the
     * foreground notification. Fields carry state between callbacks: currentSize holds the last
     * reported percentage and localProgress counts rising updates.
     */
    public class UpdateTask extends AsyncTask<String, Integer, Boolean> {
        HttpURLConnection connection;
        DataInputStream inputStream;
        FileOutputStream fileOutputStream;
        File apk;
        File path;
        int currentSize = 0;
        boolean inProgress;
        int localProgress = 0;
        private Intent intent;

        @Override
        public Boolean doInBackground(String... params) {
            try {
                // path is null only if the constructor found neither download directory.
                if (this.path == null) {
                    return false;
                }

                String src = params[0];
                if (src == null) {
                    return false;
                }

                currentSize = 0;
                localProgress = 0;
                URL url = new URL(src);
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(15000);
                connection.setRequestMethod("GET");
                connection.connect();
                // Marked in progress once connected; onPostExecute clears it.
                inProgress = true;
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Logger.i("ResponseCode" + connection.getResponseCode());
                    return false;
                }
                inputStream = new DataInputStream(connection.getInputStream());
                int totalSize = connection.getContentLength();
                apk = new File(this.path, "zennelia.apk");
                // Passing append false overwrites any APK left from a previous run.
                fileOutputStream = new FileOutputStream(apk, false);

                byte[] buffer = new byte[1024 * 1024];
                int currentWrite;
                double totalWrite = 0;
                while ((currentWrite = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, currentWrite);
                    totalWrite += currentWrite;
                    // Percentage of bytes written against Content-Length, e.g. 524288 of 2097152
                    // bytes gives 25. totalWrite is a double, so the product cannot overflow int
                    // for large files.
                    publishProgress((int) (100 * totalWrite / totalSize));
                }

                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                // The output is flushed and the input closed whether the copy succeeded or threw.
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.flush();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
        }

        private void installApp() {
            // Stored in the field before any early return, so onStartCommand can reuse it even
            // when this call only opened the permission screen.
            intent = new Intent(Intent.ACTION_VIEW);

            Context context = getApplicationContext();

            // NEW_TASK is needed because the installer is started from the application context,
            // not from an activity.
            intent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
            );

            Logger.e("installApp: %s", "7.0");
            // The authority must match a FileProvider the app declares, or getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(context, "net.zennelia.admin.fileprovider", apk);
            //对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            intent.setDataAndType(uri, "application/vnd.android.package-archive");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Logger.e("installApp: %s", "8.0");
                PackageManager packageManager = context.getPackageManager();
                boolean haveInstallPermission = packageManager.canRequestPackageInstalls();
                if (!haveInstallPermission) {
                    //请求安装未知应用来源的权限
                    startInstallPermissionSettingActivity(context);
                    return;
                }
            }

            context.startActivity(intent);
        }

        public UpdateTask(Context context) {
            // Prefers the app-specific external Downloads directory, which is null when shared
            // storage is unavailable.
            path = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);

            if (path == null) { //internal directory
                path = context.getDir(Environment.DIRECTORY_DOWNLOADS, Context.MODE_PRIVATE);
            }
        }

        @Override
        public void onPostExecute(Boolean result) {
            inProgress = false;
            if (result) {
                RxBus.getDefault().post(new BaseEvent<File>(Event.EVENT_INSTALL_APP, apk));
                installApp();
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.update_failed_try_latter), Toast.LENGTH_SHORT).show();
            }

            // stopForeground(true) removes the foreground notification. On API 26+ deleting the
            // channel clears anything left in it, while below 26 the final builder state is posted
            // under id 1, the id that progress updates used there.
            BackgroundService.this.stopForeground(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                BackgroundService.this.nm.deleteNotificationChannel(channelId);
            } else {
                BackgroundService.this.nm.notify(1, BackgroundService.this.builder.build());

            }
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            // Only a rise in percentage touches the notification: 25 followed by 25 is skipped,
            // while 25 then 26 updates it. On API 26+ the bar advances one step per rise through
            // localProgress; below 26 it shows the reported percentage.
            if (progress[0] > currentSize) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    BackgroundService.this.nm.notify(notificationId, builderV26.setTicker(null).setProgress(100, ++localProgress, false).build());
                } else {
                    BackgroundService.this.nm.notify(1, builder.setTicker(null).setProgress(100, progress[0], false).build());
                }
            }
            currentSize = progress[0];
            super.onProgressUpdate(progress);
        }
    }

    /**
     * Entry point for callers: packs the absolute path and target type into an "image.upload"
     * intent that onStartCommand handles.
     */
    public static void upload(Context context, File file, String type) {
        Intent uploadIntent = new Intent(context, BackgroundService.class);
        uploadIntent.setAction("image.upload");
        uploadIntent.putExtra("file.path", file.getAbsolutePath());
        uploadIntent.putExtra("file.for", type);
        context.startService(uploadIntent);
    }

    private void upload(String path, String type) {
        // An empty or null path or type is logged and nothing is sent.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(type)) {
            Logger.e("file upload should not be null");
            return;
        }
        List<MultipartBody.Part> parts = new ArrayList<>();
        MultipartBody.Part apiKey;
        // The "user" type signs with the user key; every other type uses the account key.
        if (type.equals("user")) {
            apiKey = MultipartBody.Part.createFormData("key", DataManager.getInstance().getUserKey());
        } else {
            apiKey = MultipartBody.Part.createFormData("key", DataManager.getInstance().getAccountKey());
        }
        parts.add(apiKey);
        parts.add(MultipartBody.Part.createFormData("for", type));

        //1.创建文件对象
        File file = new File(path);
        //2.构建requestBody
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file);
        //3.包装成Part对象
        MultipartBody.Part fileBody = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        // Milliseconds since the epoch, taken once per call, so retries resend the same value.
        MultipartBody.Part apiTime = MultipartBody.Part.createFormData("api_time", String.valueOf(System.currentTimeMillis()));
        MultipartBody.Part apiVersion = MultipartBody.Part.createFormData("api_version", "1.0");
        parts.add(fileBody);
        parts.add(apiTime);
        parts.add(apiVersion);
        // Sent on the io scheduler. retry(3) resubscribes after up to three errors, giving at most
        // four attempts, and the response is ignored.
        Zennelia.getInstance()
                .attachment()
                .upload(parts)
                .subscribeOn(RxUtils.io())
                .retry(3)
                .subscribe(new BaseRequestCallback<Response>() {
                    @Override
                    public void onResponse(@Nullable Response response) {

                    }
                });
    }

    /**
     * 将响应流写入到应用文件目录中
     *
     * @param body 响应体
     */
    private String writePathToDisk(ResponseBody body) {

        InputStream is = null;
        byte[] buf = new byte[1024];
        int len = 0;
        OutputStream os = null;
        // Stays null unless the copy completes, and a close failure resets it to null, so a path
        // is returned only after a full write and close.
        String filePath = null;
        try {
            //已存在的旧缓存清除
            File file = new File(getFilesDir(), "zennelia.patch");
            if (file.exists()) {
                boolean delete = file.delete();
                Logger.i("old patch file has been delete %s", delete);
            }
            is = body.byteStream();
            os = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
            os.flush();
            //文件写入成功的路径
            filePath = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null)
                    is.close();
                if (os != null)
                    os.close();
            } catch (IOException e) {
                e.printStackTrace();
                filePath = null;
            }
        }
        return filePath;
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity(Context context) {
        Logger.e("installApp: %s", "startInstallPermissionSettingActivity");
        // The package: URI opens the unknown-sources toggle for this app only; NEW_TASK is
        // required because the context may be a service or application context.
        Uri packageURI = Uri.parse("package:" + context.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
