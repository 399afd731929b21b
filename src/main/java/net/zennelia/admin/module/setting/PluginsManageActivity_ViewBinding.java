/*
 * Binds PluginsManageActivity's three view fields by their ids under a root view, which is the
 * window's decor view by default, and clears them again in unbind. Utils.findRequiredViewAsType
 * throws when an id is missing or its view has another type.
 */
package net.zennelia.admin.module.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zennelia.admin.R;

public class PluginsManageActivity_ViewBinding implements Unbinder {
  private PluginsManageActivity target;

  @UiThread
  public PluginsManageActivity_ViewBinding(PluginsManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PluginsManageActivity_ViewBinding(PluginsManageActivity target, View source) {
    this.target = target;

    target.lvPlugins = Utils.findRequiredViewAsType(source, R.id.lv_plugins, "field 'lvPlugins'", ListView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PluginsManageActivity target = this.target;
    // A second unbind throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvPlugins = null;
    target.swipeLayout = null;
    target.etSearch = null;
  }
}
