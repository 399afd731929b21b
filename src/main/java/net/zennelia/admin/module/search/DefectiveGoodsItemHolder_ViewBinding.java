/*
 * Fills the six view fields of a DefectiveGoodsItemHolder (an image, a reference text and four
 * defect figures) from its item view. unbind clears them so the holder no longer refers to those
 * views. There is only a two-argument constructor, so the caller supplies the root view to search.
 */
package net.zennelia.admin.module.search;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zennelia.admin.R;
import net.zennelia.admin.widget.fresco.widget.FrescoImageView;

public final class DefectiveGoodsItemHolder_ViewBinding implements Unbinder {
  private DefectiveGoodsItemHolder target;

  @UiThread
  public DefectiveGoodsItemHolder_ViewBinding(DefectiveGoodsItemHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing or the view is of
    // another type, so the item layout must contain all six ids.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", FrescoImageView.class);
    target.itemRef = Utils.findRequiredViewAsType(source, R.id.item_ref, "field 'itemRef'", TextView.class);
    target.tvTotalSales = Utils.findRequiredViewAsType(source, R.id.tv_total_sales, "field 'tvTotalSales'", TextView.class);
    target.tvDefectQuantity = Utils.findRequiredViewAsType(source, R.id.tv_defect_quantity, "field 'tvDefectQuantity'", TextView.class);
    target.tvDefectiveStock = Utils.findRequiredViewAsType(source, R.id.tv_defective_stock, "field 'tvDefectiveStock'", TextView.class);
    target.tvDefectRate = Utils.findRequiredViewAsType(source, R.id.tv_defect_rate, "field 'tvDefectRate'", TextView.class);
  }

  @Override
  public void unbind() {
    DefectiveGoodsItemHolder target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.itemRef = null;
    target.tvTotalSales = null;
    target.tvDefectQuantity = null;
    target.tvDefectiveStock = null;
    target.tvDefectRate = null;
  }
}
