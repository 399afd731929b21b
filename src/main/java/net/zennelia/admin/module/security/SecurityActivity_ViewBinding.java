/*
 * Connects SecurityActivity's annotated fields and its password-section click handler to views in
 * a layout, and undoes that on unbind. The constructor looks up each id in the source view, casts
 * it to the field's type and assigns it, so the activity's fields are usable only after
 * construction. unbind clears the same fields and the stored click target, and can succeed only
 * once per binding.
 */
package net.zennelia.admin.module.security;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.zennelia.admin.R;

public class SecurityActivity_ViewBinding implements Unbinder {
  private SecurityActivity target;

  /**
   * Kept so unbind can remove the click listener from the one view that has one.
   */
  private View sectionSecurityPasswordView;

  @UiThread
  public SecurityActivity_ViewBinding(SecurityActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecurityActivity_ViewBinding(final SecurityActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the layout lacks the id. The view is
    // held as a plain View first so the same object gets both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.section_security_password, "field 'sectionSecurityPassword' and method 'onPasswordSectionClick'");
    target.sectionSecurityPassword = Utils.castView(view, R.id.section_security_password, "field 'sectionSecurityPassword'", LinearLayout.class);
    sectionSecurityPasswordView = view;
    // DebouncingOnClickListener filters out repeated clicks that arrive together before forwarding
    // to onPasswordSectionClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPasswordSectionClick();
      }
    });
    // The remaining fields are only looked up and cast, and none of them get listeners here.
    target.sectionSecurityLoginPassword = Utils.findRequiredViewAsType(source, R.id.section_security_login_password, "field 'sectionSecurityLoginPassword'", LinearLayout.class);
    target.goodsDeleteLock = Utils.findRequiredViewAsType(source, R.id.goods_delete_lock, "field 'goodsDeleteLock'", SwitchCompat.class);
    target.customerDeleteLock = Utils.findRequiredViewAsType(source, R.id.customer_delete_lock, "field 'customerDeleteLock'", SwitchCompat.class);
    target.orderDeleteLock = Utils.findRequiredViewAsType(source, R.id.order_delete_lock, "field 'orderDeleteLock'", SwitchCompat.class);
    target.paymentTermsDeleteLock = Utils.findRequiredViewAsType(source, R.id.payment_terms_delete_lock, "field 'paymentTermsDeleteLock'", SwitchCompat.class);
    target.noticeRoot = Utils.findRequiredViewAsType(source, R.id.notice_root, "field 'noticeRoot'", TextView.class);
    target.emailSectionContainer = Utils.findRequiredViewAsType(source, R.id.email_section_container, "field 'emailSectionContainer'", LinearLayout.class);
    target.sectionSecurityEmail = Utils.findRequiredViewAsType(source, R.id.section_security_email, "field 'sectionSecurityEmail'", LinearLayout.class);
    target.emailStatus = Utils.findRequiredViewAsType(source, R.id.tv_email_status, "field 'emailStatus'", TextView.class);
    target.switchLock = Utils.findRequiredViewAsType(source, R.id.switch_app_lock, "field 'switchLock'", SwitchCompat.class);
    target.autoLockLayout = Utils.findRequiredViewAsType(source, R.id.auto_lock_time_layout, "field 'autoLockLayout'", LinearLayout.class);
    target.tvLockType = Utils.findRequiredViewAsType(source, R.id.tv_lock_type, "field 'tvLockType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecurityActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sectionSecurityPassword = null;
    target.sectionSecurityLoginPassword = null;
    target.goodsDeleteLock = null;
    target.customerDeleteLock = null;
    target.orderDeleteLock = null;
    target.paymentTermsDeleteLock = null;
    target.noticeRoot = null;
    target.emailSectionContainer = null;
    target.sectionSecurityEmail = null;
    target.emailStatus = null;
    target.switchLock = null;
    target.autoLockLayout = null;
    target.tvLockType = null;

    sectionSecurityPasswordView.setOnClickListener(null);
    sectionSecurityPasswordView = null;
  }
}
