/*
 * Assigns GoodsAnalysisDetailActivity's view fields from its layout: a toolbar, six title/content
 * text pairs, four plain text views, a list, a header layout and a refresh container. No click
 * handlers are wired, so unbind() only has to null fields. The one-argument constructor searches
 * the window's decor view, while the two-argument one accepts any root. A second unbind() throws
 * because the first clears target.
 */
package net.zennelia.admin.module.analysis;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zennelia.admin.R;
import net.zennelia.admin.widget.refreshLayout.RefreshContainer;
import net.zennelia.admin.widget.toolbar.DKToolbar;

/**
 * Declared final, so unbind() cannot be extended. Every field found in the constructor is released
 * again in unbind().
 */
public final class GoodsAnalysisDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind(), which uses null to detect a repeat call.
   */
  private GoodsAnalysisDetailActivity target;

  @UiThread
  public GoodsAnalysisDetailActivity_ViewBinding(GoodsAnalysisDetailActivity target) {
    // Delegates with the decor view so that the lookups span the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsAnalysisDetailActivity_ViewBinding(GoodsAnalysisDetailActivity target, View source) {
    this.target = target;

    // Each call throws if the id is absent or the view is not of the given class, and the quoted
    // field name is put into that message.
    target.mDKToolbar = Utils.findRequiredViewAsType(source, R.id.dk_toolbar, "field 'mDKToolbar'", DKToolbar.class);
    target.mTvShopNameTime = Utils.findRequiredViewAsType(source, R.id.tv_shop_name_time, "field 'mTvShopNameTime'", TextView.class);
    // Titles and contents pair up by their numeric suffix: for example, tv_total_title_3 and
    // tv_total_content_3 land in mTvTotalTitle3 and mTvTotalContent3.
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
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tv4'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", LinearLayout.class);
    target.refreshContainer = Utils.findRequiredViewAsType(source, R.id.refresh_container, "field 'refreshContainer'", RefreshContainer.class);
  }

  @Override
  public void unbind() {
    // Clearing this.target before the fields makes any later unbind() throw instead of nulling the
    // same fields twice.
    GoodsAnalysisDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDKToolbar = null;
    target.mTvShopNameTime = null;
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
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.list = null;
    target.head = null;
    target.refreshContainer = null;
  }
}
