/*
 * ButterKnife-style view binding that runs after the base binding: it looks up the total-row views
 * in the source view, stores them in the activity's fields and routes debounced clicks on the
 * total row to the activity's onTatalClick. unbind reverses each step, then hands off to the base
 * binding's unbind, so it can run at most once per binding.
 */
package net.zennelia.admin.module.reservation;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.zennelia.admin.R;

public class ReservationHistoryGoodsDetailActivity_ViewBinding extends BaseReservationHMActivity_ViewBinding {
  /**
   * Kept so unbind can clear the activity's fields; null here means unbind has already run.
   */
  private ReservationHistoryGoodsDetailActivity target;

  /**
   * The clickable total row, kept only so unbind can detach its listener.
   */
  private View viewTotalItem;

  @UiThread
  public ReservationHistoryGoodsDetailActivity_ViewBinding(
      ReservationHistoryGoodsDetailActivity target) {
    // Uses the window's decor view as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReservationHistoryGoodsDetailActivity_ViewBinding(final ReservationHistoryGoodsDetailActivity target,
      View source) {
    // The base binding fills the inherited fields before this class fills its own.
    super(target, source);

    this.target = target;

    target.mTvTotalSoldCount = Utils.findRequiredViewAsType(source, R.id.tv_total_sold_quantity, "field 'mTvTotalSoldCount'", TextView.class);
    target.mTvTotalUnsoldCount = Utils.findRequiredViewAsType(source, R.id.tv_total_unsold_quantity, "field 'mTvTotalUnsoldCount'", TextView.class);
    target.mTvTotalReservationCount = Utils.findRequiredViewAsType(source, R.id.tv_total_reservation_quantity, "field 'mTvTotalReservationCount'", TextView.class);
    target.mTvTotalMoreCount = Utils.findRequiredViewAsType(source, R.id.tv_total_more_quantity, "field 'mTvTotalMoreCount'", TextView.class);
    target.mTvTotalTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_total_title_left, "field 'mTvTotalTitleLeft'", TextView.class);
    target.mTvTotalTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_total_title_center, "field 'mTvTotalTitleCenter'", TextView.class);
    target.mTvTotalTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_total_title_right, "field 'mTvTotalTitleRight'", TextView.class);
    target.mTvTotalTitleMore = Utils.findRequiredViewAsType(source, R.id.tv_total_title_more, "field 'mTvTotalTitleMore'", TextView.class);
    // findRequiredView throws if the id is missing, and the description string is only used in
    // that error message.
    View view = Utils.findRequiredView(source, R.id.ll_total_item, "field 'mLLTotalItem' and method 'onTatalClick'");
    target.mLLTotalItem = Utils.castView(view, R.id.ll_total_item, "field 'mLLTotalItem'", LinearLayout.class);
    viewTotalItem = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches onTatalClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTatalClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ReservationHistoryGoodsDetailActivity target = this.target;
    // A second call fails fast instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTotalSoldCount = null;
    target.mTvTotalUnsoldCount = null;
    target.mTvTotalReservationCount = null;
    target.mTvTotalMoreCount = null;
    target.mTvTotalTitleLeft = null;
    target.mTvTotalTitleCenter = null;
    target.mTvTotalTitleRight = null;
    target.mTvTotalTitleMore = null;
    target.mLLTotalItem = null;

    // Detaching the listener lets the row stop referencing the activity before the reference is
    // dropped.
    viewTotalItem.setOnClickListener(null);
    viewTotalItem = null;

    // Base fields are cleared last, the reverse of the constructor's order.
    super.unbind();
  }
}
