/*
 * Binds and releases the rvOption field of a DeliveryShareBottomSheet for ButterKnife, looking the
 * view up under rv_option in the given root view.
 */
package net.zennelia.admin.module.more;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zennelia.admin.R;

public class DeliveryShareBottomSheet_ViewBinding implements Unbinder {
  private DeliveryShareBottomSheet target;

  @UiThread
  public DeliveryShareBottomSheet_ViewBinding(DeliveryShareBottomSheet target) {
    // The one-argument form searches the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeliveryShareBottomSheet_ViewBinding(DeliveryShareBottomSheet target, View source) {
    this.target = target;

    // Throws when no RecyclerView with that id exists, instead of leaving the field null.
    target.rvOption = Utils.findRequiredViewAsType(source, R.id.rv_option, "field 'rvOption'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliveryShareBottomSheet target = this.target;
    // A second unbind fails because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvOption = null;
  }
}
