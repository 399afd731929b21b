/*
 * Binds the five row views of a GoodsHistoryActivity.ViewHolder from an inflated item view, and
 * later clears them again. ButterKnife.bind in the holder's constructor creates this binder, and
 * unbind nulls the same fields it filled.
 */
package net.zennelia.admin.module.customer;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zennelia.admin.R;
import net.zennelia.admin.widget.fresco.widget.FrescoImageView;

public class GoodsHistoryActivity$ViewHolder_ViewBinding implements Unbinder {
  private GoodsHistoryActivity.ViewHolder target;

  @UiThread
  public GoodsHistoryActivity$ViewHolder_ViewBinding(GoodsHistoryActivity.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given type, so a row
    // layout without any of these ids fails as soon as its first row is bound.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", FrescoImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_4, "field 'tvRight'", TextView.class);
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'tv_number'", TextView.class);
    target.itemRef = Utils.findRequiredViewAsType(source, R.id.item_ref, "field 'itemRef'", TextView.class);
    target.color = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'color'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsHistoryActivity.ViewHolder target = this.target;
    // A second unbind call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.tvRight = null;
    target.tv_number = null;
    target.itemRef = null;
    target.color = null;
  }
}
