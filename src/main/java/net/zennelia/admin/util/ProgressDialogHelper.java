/*
 * Shows and hides one indeterminate ProgressDialog and long toasts for an Activity held only by
 * weak reference. Each method first gets the Activity and does nothing once it is gone. The dialog
 * is created on the first showProgress and reused after that. release, when a dialog exists,
 * dismisses it and clears the reference, after which every method returns early.
 */
package net.zennelia.admin.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import net.zennelia.admin.R;
import net.zennelia.admin.core.ConstantKeyManager;

public class ProgressDialogHelper {

    private WeakReference<Activity> reference;
    private ProgressDialog progressDialog;

    public void release(){
        if (progressDialog!= null) {
            progressDialog.dismiss();
            reference.clear();
        }
    }

    public ProgressDialogHelper(Activity activity) {
        reference = new WeakReference<>(activity);
    }

    public void hideProgress() {
        Activity activity = reference.get();
        if (activity == null) return;
        // Dismissing is skipped while the Activity is finishing, and any exception from dismiss is
        // only printed.
        if (progressDialog != null && !activity.isFinishing()) {

            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showErrorMessage(CharSequence err) {
        Activity activity = reference.get();
        if (activity == null) return;
        Toast.makeText(activity, err, Toast.LENGTH_LONG).show();
    }
    public void showProgress() {
         // Uses the shared "please wait" text, no title, and lets the user cancel.
         showProgress(ConstantKeyManager.INSTANCE.getKeyText(R.string.please_waiting), null, true);
    }

    public void toast(CharSequence s) {
        Activity activity = reference.get();
        if (activity == null) return;
        Toast.makeText(activity, s, Toast.LENGTH_LONG).show();
    }

    public void showProgress(CharSequence message, CharSequence title, boolean cancel) {
        Activity activity = reference.get();
        if (activity == null) return;
        // Message and title are set only when the dialog is created; later calls reuse the first
        // text, and only the cancelable flag is updated.
        if (progressDialog == null) {

            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(message);
            progressDialog.setTitle(title);
            progressDialog.setCancelable(cancel);
            progressDialog.setIndeterminate(true);
        }
        progressDialog.setCancelable(cancel);
        // Showing a dialog for a finishing Activity can throw, so it is skipped then, and show is
        // wrapped in a try block.
        if (progressDialog != null && !progressDialog.isShowing() && !activity.isFinishing()) {
            try {
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
