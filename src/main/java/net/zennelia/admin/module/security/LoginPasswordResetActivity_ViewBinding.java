/*
 * Connects LoginPasswordResetActivity's view fields to the views with matching ids, and clears
 * them again on unbind. Each lookup is required, so a missing view or a view of the wrong type
 * fails during binding instead of leaving a null field.
 */
package net.zennelia.admin.module.security;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zennelia.admin.R;
import net.zennelia.admin.widget.toolbar.DKToolbar;

public class LoginPasswordResetActivity_ViewBinding implements Unbinder {
  private LoginPasswordResetActivity target;

  @UiThread
  public LoginPasswordResetActivity_ViewBinding(LoginPasswordResetActivity target) {
    // The one-argument form searches from the window's decor view, which covers the whole inflated
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginPasswordResetActivity_ViewBinding(LoginPasswordResetActivity target, View source) {
    this.target = target;

    target.mDKToolbar = Utils.findRequiredViewAsType(source, R.id.dk_toolbar, "field 'mDKToolbar'", DKToolbar.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etPassword1 = Utils.findRequiredViewAsType(source, R.id.et_password_1, "field 'etPassword1'", EditText.class);
    target.etPassword2 = Utils.findRequiredViewAsType(source, R.id.et_password_2, "field 'etPassword2'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    // The resend control is bound as a TextView. The activity's countdown null-checks this field
    // because unbind sets it to null.
    target.tvResend = Utils.findRequiredViewAsType(source, R.id.btn_resend, "field 'tvResend'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginPasswordResetActivity target = this.target;
    // Unbinding works once only. The target is cleared first, so a second call throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDKToolbar = null;
    target.etPhone = null;
    target.etPassword1 = null;
    target.etPassword2 = null;
    target.etCode = null;
    target.tvResend = null;
  }
}
