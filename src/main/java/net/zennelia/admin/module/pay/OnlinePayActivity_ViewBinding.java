/*
 * Binds OnlinePayActivity's views with ButterKnife. The constructor looks up each required view in
 * the source view, assigns it to the matching field on the activity, and wires the confirm button
 * to onConfirm. unbind reverses this: it nulls the same fields and detaches the click listener,
 * and can run only once per binding.
 */
package net.zennelia.admin.module.pay;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.zennelia.admin.R;
import net.zennelia.admin.widget.toolbar.DKToolbar;

public class OnlinePayActivity_ViewBinding implements Unbinder {
  private OnlinePayActivity target;

  /**
   * The confirm button is kept here so unbind can remove its click listener after the activity's
   * field has been cleared.
   */
  private View btnConfirmView;

  @UiThread
  public OnlinePayActivity_ViewBinding(OnlinePayActivity target) {
    // Uses the activity's decor view as the root in which every view is looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnlinePayActivity_ViewBinding(final OnlinePayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted text names the field in that error.
    target.mDKToolbar = Utils.findRequiredViewAsType(source, R.id.dk_toolbar, "field 'mDKToolbar'", DKToolbar.class);
    target.weixinPay = Utils.findRequiredViewAsType(source, R.id.weixin_pay, "field 'weixinPay'", CheckBox.class);
    target.alipay = Utils.findRequiredViewAsType(source, R.id.alipay, "field 'alipay'", CheckBox.class);
    // The button is looked up as a plain View first, because it is needed both for the field and
    // for the listener.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onConfirm'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so onConfirm is not run twice for one
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm();
      }
    });
    target.layoutDesc = Utils.findRequiredViewAsType(source, R.id.layout_desc, "field 'layoutDesc'", LinearLayout.class);
    target.totalPrice = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'totalPrice'", TextView.class);
    target.coupon = Utils.findRequiredViewAsType(source, R.id.coupon, "field 'coupon'", TextView.class);
    target.calcPrice = Utils.findRequiredViewAsType(source, R.id.calc_price, "field 'calcPrice'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", AppCompatCheckBox.class);
    target.layoutContract = Utils.findRequiredViewAsType(source, R.id.layout_contract, "field 'layoutContract'", LinearLayout.class);
    target.redEnvelopeLayout = Utils.findRequiredViewAsType(source, R.id.red_envelope_layout, "field 'redEnvelopeLayout'", RelativeLayout.class);
    target.tvRedEnvelopeContent = Utils.findRequiredViewAsType(source, R.id.red_envelope_content, "field 'tvRedEnvelopeContent'", TextView.class);
    target.tvRedEnvelopePrice = Utils.findRequiredViewAsType(source, R.id.red_envelope_price, "field 'tvRedEnvelopePrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlinePayActivity target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDKToolbar = null;
    target.weixinPay = null;
    target.alipay = null;
    target.btnConfirm = null;
    target.layoutDesc = null;
    target.totalPrice = null;
    target.coupon = null;
    target.calcPrice = null;
    target.name = null;
    target.checkbox = null;
    target.layoutContract = null;
    target.redEnvelopeLayout = null;
    target.tvRedEnvelopeContent = null;
    target.tvRedEnvelopePrice = null;

    // Detaching the listener ends the listener's reference to the activity.
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
