/*
 * Downloads an update APK in the background and hands it to the package installer. onPreExecute
 * shows a progress dialog. doInBackground streams the version link into a file named after the
 * version under the app's download directory while publishing percentages. onPostExecute then
 * installs the file, reports a cancel, or offers a retry. The dialog's cancel listener and the
 * download loop share the cancel flag, and apk and version set in the background are read again on
 * the UI thread. An AsyncTask runs only once, so a retry builds a new instance.
 */
package net.zennelia.admin.module.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.wansir.lib.logger.Logger;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import net.zennelia.admin.R;
import net.zennelia.lib.core.bean.Version;

public class UpdateTask extends AsyncTask<Version, Integer, Boolean> {
    private Version version;
    private Activity context;
    private boolean cancelable;
    private ProgressDialog dialog;
    private File path;
    private DataInputStream inputStream;
    private FileOutputStream fileOutputStream;
    private File apk;
    private boolean cancel = false;

    public UpdateTask(Activity context, boolean cancelable) {
        this.context = context;
        this.cancelable = cancelable;
        Context activityContext = context;
        // Uses the app's external downloads directory and falls back to a private internal
        // directory of the same name when the external one is unavailable.
        path = activityContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (path == null) {
            path = activityContext.getDir(Environment.DIRECTORY_DOWNLOADS, Context.MODE_PRIVATE);
        }
    }

    /**
     * Launches the installer with a FileProvider content URI and read permission granted; the
     * authority string must match the provider declared for the app.
     */
    private void installApp() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        int sdkVersion = Build.VERSION.SDK_INT;
        Logger.e("installApp: %s", "7.0");
        //适配Android 7.0
        Uri contentUri = FileProvider.getUriForFile(context, "net.zennelia.admin.fileProvider", apk);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        //Build.VERSION_CODES.O 8.0
        if (sdkVersion >= Build.VERSION_CODES.O) {
            Logger.e("installApp: %s", "8.0");
            if (!context.getPackageManager().canRequestPackageInstalls()) {
                startInstallPermissionSettingActivity(context);
                return;
            }
        }
        context.startActivity(intent);
    }

    /**
     * 跳转到未知来源设置页
     *
     * @param context
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity(Context context) {
        Logger.e("installApp: %s", "startInstallPermissionSettingActivity");
        //注意这个是8.0新API
        Uri packageURI = Uri.parse("package:" + context.getPackageName());
        // The package: URI scopes the unknown-sources settings page to this app.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onPreExecute() {
        dialog = new ProgressDialog(context);
        dialog.setTitle(R.string.Updating);
        dialog.setCancelable(cancelable);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        dialog.show();
        // Cancelling the dialog only sets the flag; the download loop checks it after each read.
        dialog.setOnCancelListener(dialog -> cancel = true);
        super.onPreExecute();
    }

    @Override
    public Boolean doInBackground(Version... downloads) {
        try {
            if (path == null) {
                return false;
            }
            version = downloads[0];
            Logger.i(version.getLink());
            URL url = new URL(version.getLink());
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Connect and read each time out after 5 seconds; any response other than 200 returns
            // false, which leads to the retry dialog.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("GET");
            connection.connect();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.i("ResponseCode" + connection.getResponseCode());
                return false;
            }
            inputStream = new DataInputStream(connection.getInputStream());
            int contentLength = connection.getContentLength();
            // The file is named after the version's current value and opened without append, so an
            // earlier file of the same name is overwritten.
            apk = new File(path, String.format("%s.apk", version.getCurrent()));
            fileOutputStream = new FileOutputStream(apk, false);
            // Reads in 1 MiB chunks, and progress is the running total over Content-Length; for
            // example, 3 MiB of 12 MiB is published as 25.
            byte[] buffer = new byte[1024 * 1024];
            int current;
            double down = 0;
            while ((current = inputStream.read(buffer)) != -1) {
                // A cancel stops the loop but still returns true; onPostExecute checks the flag
                // and shows the failure toast instead of installing.
                if (cancel) {
                    break;
                }
                fileOutputStream.write(buffer, 0, current);
                down = down + current;
                publishProgress((int) (100.0 * down / contentLength));
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Flushes the file and closes the input whether the copy ended normally, by cancel or
            // by an IOException.
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.flush();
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
    public void onPostExecute(Boolean success) {
        // Runs on the UI thread. MainActivity installs through its own installApp, and any other
        // activity through the local one.
        dialog.dismiss();
        if (success) {
            if (cancel) {
                Toast.makeText(context, R.string.Client_updateFailed, Toast.LENGTH_SHORT).show();
            } else {
                if (context instanceof MainActivity) {
                    ((MainActivity) context).installApp(apk);
                } else {
                    installApp();
                }
            }

        } else {
            // On failure, offers a retry as a new task with the same version and cancelable flag.
            // When the task is not cancelable, choosing later finishes the activity, so the update
            // cannot be skipped.
            new AlertDialog.Builder(context)
                    .setTitle(R.string.Client_updateFailed)
                    .setCancelable(cancelable)
                    .setPositiveButton(R.string.Update, (dialog, which) -> new UpdateTask(context, cancelable).execute(version))
                    .setNegativeButton(R.string.update_later, (dialog, which) -> {
                        if (!cancelable) {
                            context.finish();
                        }
                    })
                    .show();
        }
        super.onPostExecute(success);
    }

    @Override
    public void onProgressUpdate(Integer... progrss) {
        // Values come from publishProgress on the 0 to 100 scale set by setMax(100).
        dialog.setProgress(progrss[0]);
        super.onProgressUpdate(progrss);
    }
}
