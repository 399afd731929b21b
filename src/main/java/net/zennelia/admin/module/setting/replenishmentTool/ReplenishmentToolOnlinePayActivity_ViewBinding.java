/*
 * Connects ReplenishmentToolOnlinePayActivity's view fields to views in a layout tree and wires
 * the confirm button to its handler, then undoes both in unbind. Construction looks up each view
 * by id and assigns it to the activity, failing at once if any required view is absent or of the
 * wrong type. The one view that carries a listener is kept in viewBtnConfirm so unbind can detach
 * it later. unbind may run only once per binding, and afterwards the activity's view fields are
 * null.
 */
package net.zennelia.admin.module.setting.replenishmentTool;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.zennelia.admin.R;
import net.zennelia.admin.widget.toolbar.DKToolbar;

public class ReplenishmentToolOnlinePayActivity_ViewBinding implements Unbinder {
  private ReplenishmentToolOnlinePayActivity target;

  /**
   * Held only so unbind can remove the click listener; the activity's btnConfirm field is nulled
   * separately.
   */
  private View viewBtnConfirm;

  @UiThread
  public ReplenishmentToolOnlinePayActivity_ViewBinding(ReplenishmentToolOnlinePayActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // activity window and the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReplenishmentToolOnlinePayActivity_ViewBinding(final ReplenishmentToolOnlinePayActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException quoting the given field text when the
    // id is missing or the view is not the expected class, and binding stops at the first failure.
    target.mDKToolbar = Utils.findRequiredViewAsType(source, R.id.dk_toolbar, "field 'mDKToolbar'", DKToolbar.class);
    target.tvPayMsg = Utils.findRequiredViewAsType(source, R.id.tv_pay_msg, "field 'tvPayMsg'", TextView.class);
    target.weixinPay = Utils.findRequiredViewAsType(source, R.id.weixin_pay, "field 'weixinPay'", CheckBox.class);
    target.alipay = Utils.findRequiredViewAsType(source, R.id.alipay, "field 'alipay'", CheckBox.class);
    // Fetched untyped first because the same view serves both the btnConfirm field and the click
    // binding.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onConfirm'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    viewBtnConfirm = view;
    // The debouncing listener ignores further clicks on debounced views until the main thread runs
    // its queued re-enable, so a quick double tap calls onConfirm only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirm();
      }
    });
    target.buyTime = Utils.findRequiredViewAsType(source, R.id.buy_time, "field 'buyTime'", TextView.class);
    target.totalPrice = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'totalPrice'", TextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", AppCompatCheckBox.class);
    target.layoutContract = Utils.findRequiredViewAsType(source, R.id.layout_contract, "field 'layoutContract'", LinearLayout.class);
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'iconImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReplenishmentToolOnlinePayActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDKToolbar = null;
    target.tvPayMsg = null;
    target.weixinPay = null;
    target.alipay = null;
    target.btnConfirm = null;
    target.buyTime = null;
    target.totalPrice = null;
    target.checkbox = null;
    target.layoutContract = null;
    target.iconImageView = null;

    // Detaches the listener, whose anonymous class holds the activity, so the button no longer
    // reaches it.
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
  }
}
