/*
 * Binds the views of GoodsHistoryDetailActivity's layout to its fields by id, and clears them
 * again on unbind. The one-argument constructor passes the window's decor view to the two-argument
 * one as the root to search, so the activity's content must already be set when it runs. unbind
 * may run only once: it drops this object's reference to the activity before nulling every bound
 * field, so after teardown the views are no longer held through the activity.
 */
package net.zennelia.admin.module.customer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zennelia.admin.R;
import net.zennelia.admin.widget.toolbar.DKToolbar;

public class GoodsHistoryDetailActivity_ViewBinding implements Unbinder {
  private GoodsHistoryDetailActivity target;

  @UiThread
  public GoodsHistoryDetailActivity_ViewBinding(GoodsHistoryDetailActivity target) {
    // Uses the whole window decor view as the search root, so an id anywhere in the activity's
    // content is found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsHistoryDetailActivity_ViewBinding(GoodsHistoryDetailActivity target, View source) {
    // Kept so unbind can reach the same activity later; it also doubles as the already-unbound
    // flag.
    this.target = target;

    // Each lookup throws an exception naming the field when the id is absent or the view is not of
    // the expected class, so a layout change that removes or retypes one of these views fails at
    // bind time, not later at first use.
    target.mDKToolbar = Utils.findRequiredViewAsType(source, R.id.dk_toolbar, "field 'mDKToolbar'", DKToolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvTotalCount = Utils.findRequiredViewAsType(source, R.id.tv_total_count, "field 'tvTotalCount'", TextView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvTotalAmount'", TextView.class);
    target.mTvTotalTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_total_title_1, "field 'mTvTotalTitle1'", TextView.class);
    target.mTvTotalContent1 = Utils.findRequiredViewAsType(source, R.id.tv_total_content_1, "field 'mTvTotalContent1'", TextView.class);
    target.mTvTotalTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_total_title_2, "field 'mTvTotalTitle2'", TextView.class);
    target.mTvTotalContent2 = Utils.findRequiredViewAsType(source, R.id.tv_total_content_2, "field 'mTvTotalContent2'", TextView.class);
    target.mTvTotalTitle3 = Utils.findRequiredViewAsType(source, R.id.tv_total_title_3, "field 'mTvTotalTitle3'", TextView.class);
    target.mTvTotalContent3 = Utils.findRequiredViewAsType(source, R.id.tv_total_content_3, "field 'mTvTotalContent3'", TextView.class);
    target.mTvTotalTitle4 = Utils.findRequiredViewAsType(source, R.id.tv_total_title_4, "field 'mTvTotalTitle4'", TextView.class);
    target.mTvTotalContent4 = Utils.findRequiredViewAsType(source, R.id.tv_total_content_4, "field 'mTvTotalContent4'", TextView.class);
    target.mTvTotalTitle5 = Utils.findRequiredViewAsType(source, R.id.tv_total_title_5, "field 'mTvTotalTitle5'", TextView.class);
    target.mTvTotalContent5 = Utils.findRequiredViewAsType(source, R.id.tv_total_content_5, "field 'mTvTotalContent5'", TextView.class);
    target.mTvTotalTitle6 = Utils.findRequiredViewAsType(source, R.id.tv_total_title_6, "field 'mTvTotalTitle6'", TextView.class);
    target.mTvTotalContent6 = Utils.findRequiredViewAsType(source, R.id.tv_total_content_6, "field 'mTvTotalContent6'", TextView.class);
    target.customerSummaryLayout = Utils.findRequiredViewAsType(source, R.id.layout_summary_customer, "field 'customerSummaryLayout'", LinearLayout.class);
    // Bound as a plain View with no type check, so any view class may carry this id.
    target.detailTitleLayout = Utils.findRequiredView(source, R.id.layout_detail_title, "field 'detailTitleLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsHistoryDetailActivity target = this.target;
    // A second unbind finds the reference already null and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding no longer keeps the activity reachable.
    this.target = null;

    target.mDKToolbar = null;
    target.recyclerView = null;
    target.tvTotalCount = null;
    target.tvTotalAmount = null;
    target.mTvTotalTitle1 = null;
    target.mTvTotalContent1 = null;
    target.mTvTotalTitle2 = null;
    target.mTvTotalContent2 = null;
    target.mTvTotalTitle3 = null;
    target.mTvTotalContent3 = null;
    target.mTvTotalTitle4 = null;
    target.mTvTotalContent4 = null;
    target.mTvTotalTitle5 = null;
    target.mTvTotalContent5 = null;
    target.mTvTotalTitle6 = null;
    target.mTvTotalContent6 = null;
    target.customerSummaryLayout = null;
    target.detailTitleLayout = null;
  }
}
