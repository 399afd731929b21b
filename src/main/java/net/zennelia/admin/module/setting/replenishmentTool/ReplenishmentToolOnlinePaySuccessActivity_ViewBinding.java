/*
 * Binds the success screen's btn_go button to its field and routes its clicks to onBackClick
 * through a debouncing listener. unbind clears the field and the listener, and it may run only
 * once.
 */
package net.zennelia.admin.module.setting.replenishmentTool;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.zennelia.admin.R;

/**
 * 支付成功页面
 *
 */
public class ReplenishmentToolOnlinePaySuccessActivity_ViewBinding implements Unbinder {
  private ReplenishmentToolOnlinePaySuccessActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view it was set on.
   */
  private View viewBtnGo;

  @UiThread
  public ReplenishmentToolOnlinePaySuccessActivity_ViewBinding(ReplenishmentToolOnlinePaySuccessActivity target) {
    // Searches the whole window from its decor view, so the layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReplenishmentToolOnlinePaySuccessActivity_ViewBinding(
      final ReplenishmentToolOnlinePaySuccessActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming the field and method when btn_go is missing, so a layout
    // without it fails at bind time rather than on click.
    view = Utils.findRequiredView(source, R.id.btn_go, "field 'btnGo' and method 'onBackClick'");
    target.btnGo = Utils.castView(view, R.id.btn_go, "field 'btnGo'", Button.class);
    viewBtnGo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReplenishmentToolOnlinePaySuccessActivity target = this.target;
    // Guards against a second unbind; target is nulled right after, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnGo = null;

    viewBtnGo.setOnClickListener(null);
    viewBtnGo = null;
  }
}
