/*
 * ButterKnife-style binding that first lets the base binding fill its fields, then looks up this
 * activity's tip, totals, caption and empty-hint views by id and assigns them. It sets no
 * listeners. unbind nulls the same fields, then calls the base unbind, and it throws if called
 * twice.
 */
package net.zennelia.admin.module.reservation;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import net.zennelia.admin.R;

public class ReservationManagerGoodsDetailActivity_ViewBinding extends BaseReservationHMActivity_ViewBinding {
  /**
   * Non-null between construction and unbind, and it guards against a repeated unbind.
   */
  private ReservationManagerGoodsDetailActivity target;

  @UiThread
  public ReservationManagerGoodsDetailActivity_ViewBinding(
      ReservationManagerGoodsDetailActivity target) {
    // Looks up views from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReservationManagerGoodsDetailActivity_ViewBinding(
      ReservationManagerGoodsDetailActivity target, View source) {
    // Base fields are bound before this class's fields.
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view is not a TextView.
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    target.mTvTotalDeliveredQuantity = Utils.findRequiredViewAsType(source, R.id.tv_total_delivered_quantity, "field 'mTvTotalDeliveredQuantity'", TextView.class);
    target.mTvTotalUndeliveredQuantity = Utils.findRequiredViewAsType(source, R.id.tv_total_undelivered_quantity, "field 'mTvTotalUndeliveredQuantity'", TextView.class);
    target.mTvTotalReservationQuantity = Utils.findRequiredViewAsType(source, R.id.tv_total_reservation_quantity, "field 'mTvTotalReservationQuantity'", TextView.class);
    target.mTvTotalTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_total_title_left, "field 'mTvTotalTitleLeft'", TextView.class);
    target.mTvTotalTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_total_title_center, "field 'mTvTotalTitleCenter'", TextView.class);
    target.mTvTotalTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_total_title_right, "field 'mTvTotalTitleRight'", TextView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    ReservationManagerGoodsDetailActivity target = this.target;
    // A second unbind throws rather than silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTip = null;
    target.mTvTotalDeliveredQuantity = null;
    target.mTvTotalUndeliveredQuantity = null;
    target.mTvTotalReservationQuantity = null;
    target.mTvTotalTitleLeft = null;
    target.mTvTotalTitleCenter = null;
    target.mTvTotalTitleRight = null;
    target.mTvEmpty = null;

    // Base fields are released last.
    super.unbind();
  }
}
