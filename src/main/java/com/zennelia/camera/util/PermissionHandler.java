/*
 * Runs the runtime permission flow for one activity. requestPermissions stores the listener, then
 * grants at once, shows a rationale dialog, or asks the system with a fixed request code.
 * handleRequestPermissionsResult matches that code and reports the granted or denied permissions.
 * One handler holds only one listener, so a second request made before the first is answered
 * replaces it.
 */
package com.zennelia.camera.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions on behalf of an activity and reports the outcome to a listener. The
 * activity passes its onRequestPermissionsResult on to handleRequestPermissionsResult.
 */
public class PermissionHandler {

    public interface PermissionListener {
        /**
         * Receives only the refused permissions; after cancel in the rationale dialog, it receives
         * all of the requested ones.
         */
        void doAfterDenied(String... permission);

        /**
         * Receives every requested permission.
         */
        void doAfterGrand(String... permission);
    }

    /**
     * Lets handleRequestPermissionsResult pass over answers meant for other requests of the same
     * activity.
     */
    private static final int REQUEST_CODE = 0x7a11;

    private final Activity activity;
    private PermissionListener listener;

    public PermissionHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * Every permission must be granted: one missing gives false, and an empty list gives true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Grants at once when all are held; otherwise asks the system, first explaining why with
     * rationale when the user has refused before.
     */
    public void requestPermissions(String rationale, PermissionListener listener, final String... permissions) {
        this.listener = listener;
        if (hasPermissions(activity, permissions)) {
            listener.doAfterGrand(permissions);
            return;
        }
        // One permission that calls for a rationale is enough to show the dialog for the whole
        // set.
        boolean explain = false;
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                explain = true;
                break;
            }
        }
        // A null rationale skips the dialog and asks the system directly.
        if (explain && rationale != null) {
            new AlertDialog.Builder(activity)
                    .setMessage(rationale)
                    .setPositiveButton(android.R.string.ok,
                            (dialog, which) -> ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE))
                    .setNegativeButton(android.R.string.cancel,
                            (dialog, which) -> PermissionHandler.this.listener.doAfterDenied(permissions))
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
        }
    }

    public void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Answers to other codes, or answers arriving before any request, are ignored.
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        // Collects the permissions whose answer is missing or not granted; for example, A granted
        // and B denied gives a denied list holding only B.
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // An answer shorter than the request, such as the empty arrays of an interrupted
            // request, counts each unanswered permission as denied.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // An empty answer is reported as denied with an empty list, not as granted.
        if (denied.isEmpty() && permissions.length > 0) {
            listener.doAfterGrand(permissions);
        } else {
            listener.doAfterDenied(denied.toArray(new String[0]));
        }
    }
}
