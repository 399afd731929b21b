/*
 * Binds AccountCenterActivity's annotated view fields. The constructor finds each required view by
 * id in the given root (the window's decor view for the one-argument form) and assigns it, and
 * unbind sets every field and the stored target to null.
 */
package net.zennelia.admin.module.account;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solriro.common.widget.MiniServerPrivacyLayout;

import net.zennelia.admin.R;
import net.zennelia.admin.widget.fresco.widget.FrescoImageView;
import net.zennelia.admin.widget.listview.HiddenHeadListView;
import net.zennelia.admin.widget.listview.HiddenSegmentView;
import net.zennelia.admin.widget.toolbar.DKToolbar;

public class AccountCenterActivity_ViewBinding implements Unbinder {
  private AccountCenterActivity target;

  @UiThread
  public AccountCenterActivity_ViewBinding(AccountCenterActivity target) {
    // Searches the whole window, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountCenterActivity_ViewBinding(AccountCenterActivity target, View source) {
    this.target = target;

    // Each lookup uses the field name in its error text, so a missing id or wrong view type fails
    // here rather than later.
    target.mDKToolbar = Utils.findRequiredViewAsType(source, R.id.dk_toolbar, "field 'mDKToolbar'", DKToolbar.class);
    target.headLayout = Utils.findRequiredViewAsType(source, R.id.head_layout, "field 'headLayout'", RelativeLayout.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", FrescoImageView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.lvAccount = Utils.findRequiredViewAsType(source, R.id.lv_account, "field 'lvAccount'", HiddenHeadListView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.miniServerPrivacyLayout = Utils.findRequiredViewAsType(source, R.id.layout_mini_server_privacy, "field 'miniServerPrivacyLayout'", MiniServerPrivacyLayout.class);
    target.btnApply = Utils.findRequiredViewAsType(source, R.id.btn_apply, "field 'btnApply'", Button.class);
    target.scanLayout = Utils.findRequiredViewAsType(source, R.id.layout_scan, "field 'scanLayout'", LinearLayout.class);
    target.segmentView = Utils.findRequiredViewAsType(source, R.id.segment, "field 'segmentView'", HiddenSegmentView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountCenterActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views while the activity object may still live.
    target.mDKToolbar = null;
    target.headLayout = null;
    target.mImage = null;
    target.tvPhone = null;
    target.lvAccount = null;
    target.swipeLayout = null;
    target.miniServerPrivacyLayout = null;
    target.btnApply = null;
    target.scanLayout = null;
    target.segmentView = null;
  }
}
