// Stand-in for com.tbruyelle.rxpermissions2.RxPermissions (RxPermissions, not served by any registry).
// request(...) asks the activity for the permissions not yet granted, through a headless fragment, and emits
// once whether all of them are granted.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {

    static final String TAG = "RxPermissions";

    private final FragmentActivity activity;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    /** Emits true when every permission is granted (after asking for the missing ones), else false. */
    public Observable<Boolean> request(final String... permissions) {
        // An empty permissions list gets through here and emits true in this stub, unlike
        // RxPermissions, which throws IllegalArgumentException when request is given no
        // permission.
        return Observable.create(emitter -> {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (!isGranted(permission)) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            // Below Android 6.0 this stub emits false for any permission that checkSelfPermission
            // reports as missing, unlike RxPermissions, which counts every permission as granted
            // there and emits true.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // before runtime permissions, a permission not granted at install time never will be
                emitter.onNext(false);
                emitter.onComplete();
                return;
            }
            getFragment().request(missing.toArray(new String[0]), emitter);
        });
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private RxPermissionsFragment getFragment() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        if (fragment instanceof RxPermissionsFragment) {
            return (RxPermissionsFragment) fragment;
        }
        RxPermissionsFragment created = new RxPermissionsFragment();
        fragmentManager.beginTransaction().add(created, TAG).commitNow();
        return created;
    }

    /** The headless fragment that asks for the permissions and hears the answer. */
    public static class RxPermissionsFragment extends Fragment {

        private static final int REQUEST_CODE = 42;
        private final List<ObservableEmitter<Boolean>> pending = new ArrayList<>();

        public RxPermissionsFragment() {
            setRetainInstance(true);
        }

        @SuppressWarnings("deprecation")
        void request(String[] permissions, ObservableEmitter<Boolean> emitter) {
            pending.add(emitter);
            requestPermissions(permissions, REQUEST_CODE);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE || pending.isEmpty()) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            ObservableEmitter<Boolean> emitter = pending.remove(0);
            if (!emitter.isDisposed()) {
                emitter.onNext(granted);
                emitter.onComplete();
            }
        }
    }
}
