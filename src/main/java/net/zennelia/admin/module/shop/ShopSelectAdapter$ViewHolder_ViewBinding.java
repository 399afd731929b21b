/*
 * Binds ShopSelectAdapter.ViewHolder's text and right-hand text fields to the row views with ids
 * text and tv_right_text, failing if either view is missing. unbind nulls both fields and drops
 * the target, so a second unbind call throws IllegalStateException.
 */
package net.zennelia.admin.module.shop;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zennelia.admin.R;

public class ShopSelectAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShopSelectAdapter.ViewHolder target;

  @UiThread
  public ShopSelectAdapter$ViewHolder_ViewBinding(ShopSelectAdapter.ViewHolder target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.tvRightText = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tvRightText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopSelectAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.tvRightText = null;
  }
}
