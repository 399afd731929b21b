/*
 * Binds a DrawerSearchActivity's views to its fields and wires its back button. The constructor
 * looks up four required views by id, casts each one and assigns it to the activity. It also
 * attaches a debounced click listener that calls onBackClick. unbind clears those fields and the
 * listener, and it works only once.
 */
package net.zennelia.admin.module.drawer;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.zennelia.admin.R;
import net.zennelia.admin.widget.refreshLayout.RefreshContainer;

public final class DrawerSearchActivity_ViewBinding implements Unbinder {
  private DrawerSearchActivity target;

  private View btnBackView;

  @UiThread
  public DrawerSearchActivity_ViewBinding(DrawerSearchActivity target) {
    // With no explicit root, every lookup searches the activity window's decor view, so the layout
    // must already be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DrawerSearchActivity_ViewBinding(final DrawerSearchActivity target, View source) {
    this.target = target;

    target.mRefreshContainer = Utils.findRequiredViewAsType(source, R.id.refresh_container, "field 'mRefreshContainer'", RefreshContainer.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    View view;
    // The back view is kept only so unbind can detach its listener later.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onBackClick'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    DrawerSearchActivity target = this.target;
    // A second unbind finds the target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshContainer = null;
    target.list = null;
    target.etSearch = null;
    target.tvConfirm = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
