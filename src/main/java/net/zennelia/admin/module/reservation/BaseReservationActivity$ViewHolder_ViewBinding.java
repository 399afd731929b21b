/*
 * Wires each view field of BaseReservationActivity.ViewHolder to its view, found by id inside the
 * source view that the holder is built from, and clears those fields again in unbind. The
 * constructor fills all thirteen fields at once. unbind may run only once per binding, since it
 * drops its target reference and refuses a second call.
 */
package net.zennelia.admin.module.reservation;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zennelia.admin.R;
import net.zennelia.admin.widget.daterangechooser.DateRangeChooser;

public class BaseReservationActivity$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can null the same holder's fields; set to null after the first unbind,
   * which marks the binding as cleared.
   */
  private BaseReservationActivity.ViewHolder target;

  @UiThread
  public BaseReservationActivity$ViewHolder_ViewBinding(BaseReservationActivity.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type, so the
    // header layout must contain every one of these thirteen ids with the matching view class.
    target.tvFilterTitle = Utils.findRequiredViewAsType(source, R.id.tv_filter_title, "field 'tvFilterTitle'", TextView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", AppCompatSpinner.class);
    target.spinnerLayout = Utils.findRequiredViewAsType(source, R.id.spinner_layout, "field 'spinnerLayout'", FrameLayout.class);
    target.tvSold = Utils.findRequiredViewAsType(source, R.id.tv_sold, "field 'tvSold'", TextView.class);
    target.tvUnsold = Utils.findRequiredViewAsType(source, R.id.tv_unsold, "field 'tvUnsold'", TextView.class);
    target.tvReservation = Utils.findRequiredViewAsType(source, R.id.tv_reservation, "field 'tvReservation'", TextView.class);
    target.dateRangeChooser = Utils.findRequiredViewAsType(source, R.id.dateRange_chooser, "field 'dateRangeChooser'", DateRangeChooser.class);
    target.secondDateRangeChooser = Utils.findRequiredViewAsType(source, R.id.dateRange_chooser_second, "field 'secondDateRangeChooser'", DateRangeChooser.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    target.tvStock = Utils.findRequiredViewAsType(source, R.id.tv_stock, "field 'tvStock'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseReservationActivity.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the header views, so the holder no
    // longer keeps them alive.
    target.tvFilterTitle = null;
    target.spinner = null;
    target.spinnerLayout = null;
    target.tvSold = null;
    target.tvUnsold = null;
    target.tvReservation = null;
    target.dateRangeChooser = null;
    target.secondDateRangeChooser = null;
    target.tvLeft = null;
    target.tvCenter = null;
    target.tvRight = null;
    target.tvMore = null;
    target.tvStock = null;
  }
}
