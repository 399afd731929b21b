/*
 * Binds the views of a StaffWorkTimeActivity layout to the activity's fields and hooks the
 * apply-all-staffs tap to its applyAllStaffs method. unbind then clears those fields and detaches
 * the listener. Each lookup uses a required-view helper, so a missing id or wrong view class fails
 * during construction. unbind may run only once per binding, because a second call throws.
 */
package net.zennelia.admin.module.more;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.zennelia.admin.R;
import net.zennelia.admin.widget.toolbar.DKToolbar;

public final class StaffWorkTimeActivity_ViewBinding implements Unbinder {
  private StaffWorkTimeActivity target;

  /**
   * Kept so that unbind can remove the click listener from this view after the activity's fields
   * have been cleared.
   */
  private View tvApplyAllStaffsView;

  @UiThread
  public StaffWorkTimeActivity_ViewBinding(StaffWorkTimeActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StaffWorkTimeActivity_ViewBinding(final StaffWorkTimeActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.dk_toolbar, "field 'toolbar'", DKToolbar.class);
    target.mStaffWorkText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mStaffWorkText'", TextView.class);
    target.mStaffWorkSwitcher = Utils.findRequiredViewAsType(source, R.id.switcher, "field 'mStaffWorkSwitcher'", SwitchCompat.class);
    target.mWorkDay = Utils.findRequiredViewAsType(source, R.id.work_day, "field 'mWorkDay'", LinearLayout.class);
    target.mWorkDayUp = Utils.findRequiredViewAsType(source, R.id.work_day_begin, "field 'mWorkDayUp'", LinearLayout.class);
    target.mWorkDayDown = Utils.findRequiredViewAsType(source, R.id.work_day_end, "field 'mWorkDayDown'", LinearLayout.class);
    // A single lookup serves both the field and the click handler, and the description names both
    // for the error message if the view is absent.
    View view = Utils.findRequiredView(source, R.id.tv_apply_all_staffs, "field 'mTvApplyAllStaffs' and method 'applyAllStaffs'");
    target.mTvApplyAllStaffs = Utils.castView(view, R.id.tv_apply_all_staffs, "field 'mTvApplyAllStaffs'", TextView.class);
    tvApplyAllStaffsView = view;
    // The debouncing listener forwards a tap to applyAllStaffs and suppresses repeat taps that
    // arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.applyAllStaffs();
      }
    });
    target.mLLWorkSetContainer = Utils.findRequiredViewAsType(source, R.id.ll_work_set_container, "field 'mLLWorkSetContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    StaffWorkTimeActivity target = this.target;
    // target doubles as the bound flag: it is nulled below, so a second unbind call reaches this
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mStaffWorkText = null;
    target.mStaffWorkSwitcher = null;
    target.mWorkDay = null;
    target.mWorkDayUp = null;
    target.mWorkDayDown = null;
    target.mTvApplyAllStaffs = null;
    target.mLLWorkSetContainer = null;

    // Detaching the listener drops the anonymous listener, which holds a reference to the
    // activity.
    tvApplyAllStaffsView.setOnClickListener(null);
    tvApplyAllStaffsView = null;
  }
}
