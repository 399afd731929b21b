/*
 * Fills the activity's annotated view fields by looking up five views by id under a root view and
 * casting each one to its field type. unbind clears the same five fields and works only once.
 */
package net.zennelia.admin.module.account;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zennelia.admin.R;
import net.zennelia.admin.widget.toolbar.DKToolbar;

public class EmailLoginVerificationActivity_ViewBinding implements Unbinder {
  private EmailLoginVerificationActivity target;

  @UiThread
  public EmailLoginVerificationActivity_ViewBinding(EmailLoginVerificationActivity target) {
    // With no explicit root, the lookup starts at the window's decor view, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmailLoginVerificationActivity_ViewBinding(EmailLoginVerificationActivity target,
      View source) {
    this.target = target;

    // Each lookup fails if the id is not found or the view is not of the given class; the quoted
    // text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.dk_toolbar, "field 'toolbar'", DKToolbar.class);
    target.emailNotice = Utils.findRequiredViewAsType(source, R.id.tv_email_notice, "field 'emailNotice'", TextView.class);
    target.resendButton = Utils.findRequiredViewAsType(source, R.id.btn_resend, "field 'resendButton'", TextView.class);
    target.confirmButton = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'confirmButton'", Button.class);
    // codeInput is not assigned here; the activity finds it itself in onCreate.
    target.cannotReceive = Utils.findRequiredViewAsType(source, R.id.tv_cannot_receive, "field 'cannotReceive'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmailLoginVerificationActivity target = this.target;
    // target is cleared before the fields are, so a second unbind call throws here instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.emailNotice = null;
    target.resendButton = null;
    target.confirmButton = null;
    target.cannotReceive = null;
  }
}
