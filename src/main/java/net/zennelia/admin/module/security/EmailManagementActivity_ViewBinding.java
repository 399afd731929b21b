/*
 * Connects the activity's view fields to the views in its layout and clears them again on unbind.
 * Each field is looked up by id and cast to its declared type. The string passed with each lookup
 * names the field in the error thrown when the view is missing or has the wrong type.
 */
package net.zennelia.admin.module.security;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zennelia.admin.R;
import net.zennelia.admin.widget.toolbar.DKToolbar;

public class EmailManagementActivity_ViewBinding implements Unbinder {
    private EmailManagementActivity target;

    @UiThread
    public EmailManagementActivity_ViewBinding(EmailManagementActivity target) {
        // Binds against the window's decor view, so all views in the activity's content can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EmailManagementActivity_ViewBinding(EmailManagementActivity target, View source) {
        this.target = target;

        // Each lookup finds the view by id and casts it to the given class, failing if the view is
        // absent or of another type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.dk_toolbar, "field 'toolbar'", DKToolbar.class);
        target.currentEmailContainer = Utils.findRequiredViewAsType(source, R.id.current_email_container, "field 'currentEmailContainer'", LinearLayout.class);
        target.currentEmail = Utils.findRequiredViewAsType(source, R.id.tv_current_email, "field 'currentEmail'", TextView.class);
        target.emailInputContainer = Utils.findRequiredViewAsType(source, R.id.email_input_container, "field 'emailInputContainer'", LinearLayout.class);
        target.emailLabel = Utils.findRequiredViewAsType(source, R.id.tv_email_label, "field 'emailLabel'", TextView.class);
        target.emailInput = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'emailInput'", EditText.class);
        target.emailError = Utils.findRequiredViewAsType(source, R.id.tv_email_error, "field 'emailError'", TextView.class);
        target.passwordInput = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'passwordInput'", EditText.class);
        target.codeInput = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'codeInput'", EditText.class);
        target.codeLabel = Utils.findRequiredViewAsType(source, R.id.tv_code_label, "field 'codeLabel'", TextView.class);
        target.sendCodeButton = Utils.findRequiredViewAsType(source, R.id.btn_send_code, "field 'sendCodeButton'", TextView.class);
        target.submitButton = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'submitButton'", Button.class);
        target.tips = Utils.findRequiredViewAsType(source, R.id.tv_email_operation_tips, "field 'tips'", TextView.class);
    }

    /**
     * Subclasses that add bindings must call this so the activity's fields are also cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        EmailManagementActivity target = this.target;
        // A second unbind throws, because target was nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so this binding no longer holds
        // the activity.
        this.target = null;

        target.toolbar = null;
        target.currentEmailContainer = null;
        target.currentEmail = null;
        target.emailInputContainer = null;
        target.emailLabel = null;
        target.emailInput = null;
        target.emailError = null;
        target.passwordInput = null;
        target.codeInput = null;
        target.codeLabel = null;
        target.sendCodeButton = null;
        target.submitButton = null;
        target.tips = null;
    }
}
