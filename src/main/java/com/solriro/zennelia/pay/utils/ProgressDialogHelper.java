/*
 * Wraps a lazily created indeterminate ProgressDialog and toasts for one Activity, which is held
 * weakly so the helper does not keep it alive. Each method except release returns silently once
 * the Activity has been collected.
 */
package com.solriro.zennelia.pay.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.solriro.zennelia.pay.R;

import java.lang.ref.WeakReference;

public class ProgressDialogHelper {
    private ProgressDialog progressDialog;

    private WeakReference<Activity> reference;

    public ProgressDialogHelper(Activity activity) {
        reference = new WeakReference<>(activity);
    }

    /**
     * Shows a cancelable progress dialog with the default wait message.
     */
    public void showProgress() {
        Activity activity=reference.get();
        if (activity==null) return;
        showProgress(activity.getResources().getString(R.string.public_wait), null, true);
    }

    public void toast(CharSequence message){
        Activity activity=reference.get();
        if (activity==null) return;
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Message and title are applied only when the dialog is first created, so later calls with
     * different text keep the original; only cancelable is updated on every call. The dialog is
     * not shown while the Activity is finishing.
     */
    public void showProgress(CharSequence message, CharSequence title, boolean cancelable) {
        Activity activity=reference.get();
        if (activity==null) return;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(message);
            progressDialog.setTitle(title);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(cancelable);
            progressDialog.setIndeterminate(true);
        }
        progressDialog.setCancelable(cancelable);

        if (!progressDialog.isShowing()) {
            if (!activity.isFinishing()){
                progressDialog.show();
            }
        }
    }

    /**
     * Shows the error message as a long toast.
     */
    public void showErrorMessage(CharSequence message) {
        Activity activity=reference.get();
        if (activity==null) return;
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Hides the progress dialog if it is not null and the activity is not finishing.
     */
    public void hideProgress() {
        Activity activity=reference.get();
        if (activity==null) return;
        if (progressDialog != null) {
            if (!activity.isFinishing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * The reference is cleared only when a dialog was created. After that, every method except
     * release does nothing.
     */
    public void release() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            reference.clear();
        }
    }
}
