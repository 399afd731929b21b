/*
 * Connects PasswordSettingActivity's view fields by id and sends clicks on the forgot link to
 * onForgotClick, which opens the confirmation dialog. Unbind clears every field and removes that
 * listener.
 */
package net.zennelia.admin.module.security;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.zennelia.admin.R;
import net.zennelia.admin.widget.toolbar.DKToolbar;

public class PasswordSettingActivity_ViewBinding implements Unbinder {
  private PasswordSettingActivity target;

  /**
   * The forgot view is kept here so unbind can remove its click listener once the activity's
   * fields are cleared.
   */
  private View btnForgotView;

  @UiThread
  public PasswordSettingActivity_ViewBinding(PasswordSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PasswordSettingActivity_ViewBinding(final PasswordSettingActivity target, View source) {
    this.target = target;

    target.mDKToolbar = Utils.findRequiredViewAsType(source, R.id.dk_toolbar, "field 'mDKToolbar'", DKToolbar.class);
    target.password1 = Utils.findRequiredViewAsType(source, R.id.password1, "field 'password1'", EditText.class);
    target.password2 = Utils.findRequiredViewAsType(source, R.id.password2, "field 'password2'", EditText.class);
    target.password3 = Utils.findRequiredViewAsType(source, R.id.password3, "field 'password3'", EditText.class);
    View view;
    // One lookup supplies both the typed field and the view that receives the click listener, so
    // both refer to the same instance.
    view = Utils.findRequiredView(source, R.id.btn_forgot, "field 'btnForgot' and method 'onForgotClick'");
    target.btnForgot = Utils.castView(view, R.id.btn_forgot, "field 'btnForgot'", TextView.class);
    btnForgotView = view;
    // The debouncing listener ignores rapid repeat clicks, so one tap cannot open the confirmation
    // dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordSettingActivity target = this.target;
    // Unbinding works once only. The target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDKToolbar = null;
    target.password1 = null;
    target.password2 = null;
    target.password3 = null;
    target.btnForgot = null;

    // Removing the listener means the view no longer holds a reference to the activity through the
    // click handler.
    btnForgotView.setOnClickListener(null);
    btnForgotView = null;
  }
}
