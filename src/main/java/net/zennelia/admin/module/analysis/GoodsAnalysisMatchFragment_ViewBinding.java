/*
 * Binds GoodsAnalysisMatchFragment's fields to views under the fragment's root: data and empty
 * layouts, a refresh container, a recycler view, and the edit and add text views. There is no
 * window-based constructor, so the caller must pass the inflated fragment view as source. unbind()
 * nulls all six fields and throws if it is called twice.
 */
package net.zennelia.admin.module.analysis;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zennelia.admin.R;
import net.zennelia.admin.widget.refreshLayout.RefreshContainer;

public final class GoodsAnalysisMatchFragment_ViewBinding implements Unbinder {
  private GoodsAnalysisMatchFragment target;

  @UiThread
  public GoodsAnalysisMatchFragment_ViewBinding(GoodsAnalysisMatchFragment target, View source) {
    this.target = target;

    // Lookups stop at the first missing or mistyped id and throw with the quoted field name;
    // fields set before that stay assigned.
    target.dataLayout = Utils.findRequiredViewAsType(source, R.id.layout_data, "field 'dataLayout'", LinearLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'emptyLayout'", LinearLayout.class);
    target.refreshContainer = Utils.findRequiredViewAsType(source, R.id.refresh_container, "field 'refreshContainer'", RefreshContainer.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.editMatchTextView = Utils.findRequiredViewAsType(source, R.id.tv_edit_match, "field 'editMatchTextView'", TextView.class);
    target.addMatchTextView = Utils.findRequiredViewAsType(source, R.id.tv_add_match, "field 'addMatchTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    GoodsAnalysisMatchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets these views be collected even if the fragment object itself outlives
    // them.
    target.dataLayout = null;
    target.emptyLayout = null;
    target.refreshContainer = null;
    target.recyclerView = null;
    target.editMatchTextView = null;
    target.addMatchTextView = null;
  }
}
