/*
 * Binds the views of LoginActivity's layout to its fields and clears them again. The one-argument
 * constructor searches the activity's window decor view, so the content view must already be set;
 * the two-argument form searches any given root. Every lookup goes through
 * Utils.findRequiredViewAsType, which fails, naming the quoted field, when an id is missing or the
 * view has another type. unbind nulls all eleven fields once and throws if called again.
 */
package net.zennelia.admin.module.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solriro.common.widget.ServerPrivacyLayout;
import com.wansir.lib.ui.widget.IconTextView;

import net.zennelia.admin.R;

public final class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are live; null marks them as cleared.
   */
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Delegates with the decor view, so ids anywhere in the activity's window are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.forgotPasswordReset = Utils.findRequiredViewAsType(source, R.id.forgot_password_reset, "field 'forgotPasswordReset'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
    target.btnClear = Utils.findRequiredViewAsType(source, R.id.btn_clear, "field 'btnClear'", IconTextView.class);
    target.btnPwdClear = Utils.findRequiredViewAsType(source, R.id.btn_pwd_clear, "field 'btnPwdClear'", IconTextView.class);
    target.loginMode = Utils.findRequiredViewAsType(source, R.id.login_mode, "field 'loginMode'", TextView.class);
    target.loginModeSecond = Utils.findRequiredViewAsType(source, R.id.login_mode_second, "field 'loginModeSecond'", TextView.class);
    target.serverPrivacyLayout = Utils.findRequiredViewAsType(source, R.id.layout_server_privacy, "field 'serverPrivacyLayout'", ServerPrivacyLayout.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the activity is released even though this binding object may
    // outlive it.
    this.target = null;

    target.logo = null;
    target.tvArea = null;
    target.forgotPasswordReset = null;
    target.etPhone = null;
    target.etPwd = null;
    target.btnLogin = null;
    target.btnClear = null;
    target.btnPwdClear = null;
    target.loginMode = null;
    target.loginModeSecond = null;
    target.serverPrivacyLayout = null;
  }
}
