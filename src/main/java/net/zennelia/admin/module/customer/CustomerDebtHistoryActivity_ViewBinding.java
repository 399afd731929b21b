/*
 * Binds the eight view fields of a CustomerDebtHistoryActivity to views looked up by id, and
 * clears them again on unbind. The constructor resolves each view from a root view and stores it
 * on the activity. unbind nulls the same fields so the binding lets go of the activity and its
 * views. One binding object supports a single unbind.
 */
package net.zennelia.admin.module.customer;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zennelia.admin.R;
import net.zennelia.admin.widget.toolbar.DKToolbar;

public class CustomerDebtHistoryActivity_ViewBinding implements Unbinder {
  private CustomerDebtHistoryActivity target;

  @UiThread
  public CustomerDebtHistoryActivity_ViewBinding(CustomerDebtHistoryActivity target) {
    // The window's decor view is the lookup root, so the activity's content view must already be
    // set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerDebtHistoryActivity_ViewBinding(CustomerDebtHistoryActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has the wrong class, and the quoted field
    // name is put into that error message.
    target.mDKToolbar = Utils.findRequiredViewAsType(source, R.id.dk_toolbar, "field 'mDKToolbar'", DKToolbar.class);
    target.tvDebt = Utils.findRequiredViewAsType(source, R.id.tv_debt, "field 'tvDebt'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.tvInitialDebt = Utils.findRequiredViewAsType(source, R.id.tv_initial_debt, "field 'tvInitialDebt'", TextView.class);
    target.rlInitial = Utils.findRequiredViewAsType(source, R.id.rl_initial, "field 'rlInitial'", RelativeLayout.class);
    target.rlShop = Utils.findRequiredViewAsType(source, R.id.rl_shop, "field 'rlShop'", RelativeLayout.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerDebtHistoryActivity target = this.target;
    // A second unbind call fails here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference before clearing the fields marks this binding as spent.
    this.target = null;

    target.mDKToolbar = null;
    target.tvDebt = null;
    target.list = null;
    target.swipeLayout = null;
    target.tvInitialDebt = null;
    target.rlInitial = null;
    target.rlShop = null;
    target.tvShopName = null;
  }
}
