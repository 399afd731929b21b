/*
 * Binds the packages screen's table, pay button and mall icon to the activity's fields, and routes
 * pay clicks to onPayClick through a debouncing listener. unbind nulls those fields, detaches the
 * pay listener and refuses a second call.
 */
package net.zennelia.admin.module.setting.replenishmentTool;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.zennelia.admin.R;
import net.zennelia.admin.widget.tableview.GMTableView;

public class ReplenishmentToolPackagesActivity_ViewBinding implements Unbinder {
  private ReplenishmentToolPackagesActivity target;

  /**
   * Only the pay button carries a listener, so only its view is kept for unbind.
   */
  private View viewBtnPay;

  @UiThread
  public ReplenishmentToolPackagesActivity_ViewBinding(ReplenishmentToolPackagesActivity target) {
    // Looks ids up from the window's decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReplenishmentToolPackagesActivity_ViewBinding(
      final ReplenishmentToolPackagesActivity target, View source) {
    this.target = target;

    View view;
    target.tableView = Utils.findRequiredViewAsType(source, R.id.tableview, "field 'tableView'", GMTableView.class);
    // Fetched untyped because the view is used both for the btnPay field and for the click
    // binding; a missing id throws with a message naming both.
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onPayClick'");
    target.btnPay = Utils.castView(view, R.id.btn_pay, "field 'btnPay'", Button.class);
    viewBtnPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPayClick();
      }
    });
    // imgMall gets no listener here; the activity sets its click handler itself in onCreate.
    target.imgMall = Utils.findRequiredViewAsType(source, R.id.img_mall, "field 'imgMall'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReplenishmentToolPackagesActivity target = this.target;
    // target is read once and then nulled, so a repeated unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tableView = null;
    target.btnPay = null;
    target.imgMall = null;

    viewBtnPay.setOnClickListener(null);
    viewBtnPay = null;
  }
}
