/*
 * Wraps Android runtime permission requests for an Activity or Fragment and shows an explanatory
 * OK/Cancel dialog before the system prompt. requestPermissions checks hasPermissions first and
 * calls doAfterGrand at once if every permission is held. Otherwise it stores the permissions and
 * listener in map under the request code, and the system request starts only when the user taps
 * OK. The host must forward onRequestPermissionsResult to handleRequestPermissionsResult, which
 * finds the entry by request code and calls doAfterDenied or doAfterGrand; Cancel triggers no
 * callback.
 */
package net.zennelia.admin.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.solriro.zennelia.common.tuple.KeyValue;

import java.util.HashMap;
import java.util.Map;

import net.zennelia.admin.R;

public class PermissionHelper {

    /**
     * Host object, validated by the constructor to be an Activity, an androidx Fragment or an
     * android.app.Fragment.
     */
    private Object mContext;
    public static final int REQUEST_PERMISSION_CODE = 1000;

    public interface PermissionListener {
        void doAfterGrand(String ...permission);
        void doAfterDenied(String ...permission);
    }
    /**
     * Lazily created and keyed by request code. A later request with the same code replaces the
     * earlier entry, and entries stay after their result has been handled.
     */
    private Map<Integer, KeyValue<String[], PermissionListener>> map;

    public PermissionHelper(@NonNull Object context) {
        checkCallingObjectSuitability(context);
        mContext = context;
    }

    private void checkCallingObjectSuitability(@Nullable Object object) {
        if (object == null) {
            throw new NullPointerException(
                    "Activity or Fragment should not be null");
        }
        final boolean isActivity = object instanceof Activity;
        final boolean isNewFragment = object instanceof Fragment;
        final boolean isOldFragment = object instanceof android.app.Fragment;
        if (!(isNewFragment || isActivity)) {
            // isNeedRequest returns true, so an android.app.Fragment returns here; any other type
            // that is not an Activity or androidx Fragment throws below.
            if (isOldFragment && isNeedRequest()) {
                return;
            }
            if (isOldFragment) {
                throw new IllegalArgumentException(
                        "Target SDK needs to be greater than 23 if caller is android.app.Fragment");
            }
            throw new IllegalArgumentException(
                    "Caller must be an Activity or a Fragment.");
        }
    }

    public static boolean isNeedRequest() {
        return true;
    }

    /**
     * Stops at the first permission not granted; an empty perms array leaves flag true, so it
     * returns true.
     */
    public static boolean hasPermissions(@NonNull Object context, @NonNull String... perms) {
        boolean flag = true;
        for (String permission : perms) {
            flag = ContextCompat.checkSelfPermission(getActivity(context), permission) == PackageManager.PERMISSION_GRANTED;
            if (!flag) break;
        }
        return flag;
    }
    @TargetApi(11)
    private static Activity getActivity(@NonNull Object cxt) {
        if (cxt instanceof Activity) {
            return ((Activity) cxt);
        } else if (cxt instanceof Fragment) {
            return (((Fragment) cxt).getActivity());
        } else if (cxt instanceof android.app.Fragment) {
            return (((android.app.Fragment) cxt).getActivity());
        }
        return null;
    }

    @TargetApi(23)
    private void executePermissionsRequest(@NonNull Object object, @NonNull String[] perms, int requestCode) {
        if (object instanceof Activity) {
             ActivityCompat.requestPermissions(((Activity) object), perms, requestCode);
        } else if (object instanceof Fragment) {
            ((Fragment) object).requestPermissions(perms, requestCode);
        } else if (object instanceof android.app.Fragment){
            ((android.app.Fragment) object).requestPermissions(perms,requestCode);
        }
    }

    /**
     * The listener receives the stored permission array, not the permissions argument. A single
     * denied result calls doAfterDenied once and stops; an empty grantResults array leaves granted
     * true and calls doAfterGrand. Unknown codes are ignored.
     */
    public void handleRequestPermissionsResult(int requestCode, @NonNull String[] permissions,  @NonNull int[] grantResults) {
        boolean granted = true;
        KeyValue<String[], PermissionListener> keyValue = getPermissionKeyValue(requestCode);
        if (keyValue != null && keyValue.value != null) {
            for (int result : grantResults) {
                granted = result == PackageManager.PERMISSION_GRANTED;
                if (!granted) {
                    keyValue.value.doAfterDenied(keyValue.key);
                    break;
                }
            }
            if (granted) {
                keyValue.value.doAfterGrand(keyValue.key);
            }
        }
    }

    @TargetApi(23)
    private static boolean shouldShowRequestPermissionRationale(@NonNull Object object, @NonNull String perm) {
        if (object instanceof Activity) {
            return ActivityCompat.shouldShowRequestPermissionRationale((Activity) object, perm);
        } else if (object instanceof Fragment) {
            return ((Fragment) object).shouldShowRequestPermissionRationale(perm);
        } else if (object instanceof android.app.Fragment) {
            return ((android.app.Fragment) object).shouldShowRequestPermissionRationale(perm);
        }
        return false;
    }

    /**
     * Uses REQUEST_PERMISSION_CODE (1000), so the host must forward results carrying that code.
     */
    public void requestPermissions(@NonNull CharSequence text, @Nullable PermissionListener listener, @NonNull String... perms) {
        requestPermissions(text, REQUEST_PERMISSION_CODE, listener, perms);
    }
    public void showMessageOKCancel(CharSequence message, DialogInterface.OnClickListener listener) {
        // The dialog is built on the host's Activity; OK runs the given listener and Cancel only
        // closes it.
        new AlertDialog.Builder(getActivity(mContext))
                .setMessage(message)
                .setPositiveButton(R.string.public_OK, listener)
                .setNegativeButton(R.string.public_cancel, null)
                .create()
                .show();
    }
    public void requestPermissions(@NonNull CharSequence text, int requestCode, @Nullable PermissionListener listener, @NonNull String... perms) {
        if (hasPermissions(mContext, perms)) {
            if (listener != null)
                listener.doAfterGrand(perms);
            return;
        }
        if (map == null) {
            map = new HashMap<>();
        }
        // A null listener is not stored, and an entry left under the same code by an earlier call
        // stays in place.
        if (listener != null) {
            KeyValue<String[], PermissionListener> keyValue = new KeyValue<>(perms, listener);
            map.put(requestCode, keyValue);
        }
        for (String permission : perms) {
        }
        // The system prompt is started only from the dialog's OK button, never directly.
        showMessageOKCancel(text, (dialog, which) -> {
            executePermissionsRequest(mContext, perms, requestCode);
        });
    }

    private KeyValue<String[], PermissionListener> getPermissionKeyValue(int requestCode) {
        // Returns null before the first stored request or for a code that was never used.
        return map != null ? map.get(requestCode) : null;
    }
}
