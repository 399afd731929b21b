/*
 * Wires the fragment's five view fields and its buy button to the inflated layout when
 * constructed, and undoes that in unbind. Construction needs the layout to exist already, and
 * unbind may run only once per instance.
 */
package net.zennelia.admin.module.setting.replenishmentTool;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.zennelia.admin.R;
import net.zennelia.admin.widget.fabbutton.FabButton;
import net.zennelia.admin.widget.tableview.GMTableView;

public class ReplenishmentToolRemainingTimeFragment_ViewBinding implements Unbinder {
  private ReplenishmentToolRemainingTimeFragment target;

  private View btnBuyView;

  @UiThread
  public ReplenishmentToolRemainingTimeFragment_ViewBinding(final ReplenishmentToolRemainingTimeFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view has another type, and the
    // message names the field.
    target.donutProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'donutProgress'", FabButton.class);
    target.tvLast = Utils.findRequiredViewAsType(source, R.id.tv_last, "field 'tvLast'", TextView.class);
    target.tvLastInfo = Utils.findRequiredViewAsType(source, R.id.tv_last_info, "field 'tvLastInfo'", TextView.class);
    target.tvUsedInfo = Utils.findRequiredViewAsType(source, R.id.tv_used_info, "field 'tvUsedInfo'", TextView.class);
    target.tableView = Utils.findRequiredViewAsType(source, R.id.tableview, "field 'tableView'", GMTableView.class);
    view = Utils.findRequiredView(source, R.id.btn_buy, "method 'onBuyClick'");
    btnBuyView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a fast
    // double tap calls onBuyClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReplenishmentToolRemainingTimeFragment target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.donutProgress = null;
    target.tvLast = null;
    target.tvLastInfo = null;
    target.tvUsedInfo = null;
    target.tableView = null;

    // The listener is detached so the button no longer calls into the fragment.
    btnBuyView.setOnClickListener(null);
    btnBuyView = null;
  }
}
