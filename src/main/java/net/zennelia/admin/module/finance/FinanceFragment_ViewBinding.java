/*
 * Binds FinanceFragment's views to its fields and connects three buttons to its click handlers.
 * The constructor finds each required view by id, casts it where a field needs a typed view, and
 * wraps each handler in a debounced listener. The delete, create-time and cancel views are kept so
 * unbind can detach their listeners. unbind clears the fragment's fields and those listeners, and
 * it works only once because a second call finds the target null and throws.
 */
package net.zennelia.admin.module.finance;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import net.zennelia.admin.R;
import net.zennelia.admin.widget.NoScrollViewPager;
import net.zennelia.admin.widget.toolbar.DKToolbar;

public class FinanceFragment_ViewBinding implements Unbinder {
  private FinanceFragment target;

  private View btnDelView;

  private View btnModifyCtimeView;

  private View btnCancelView;

  @UiThread
  public FinanceFragment_ViewBinding(final FinanceFragment target, View source) {
    this.target = target;

    target.containerLayout = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'containerLayout'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", DKToolbar.class);
    target.slidingTab = Utils.findRequiredViewAsType(source, R.id.sliding_tab, "field 'slidingTab'", TabLayout.class);
    target.pages = Utils.findRequiredViewAsType(source, R.id.pages, "field 'pages'", NoScrollViewPager.class);
    target.editLayout = Utils.findRequiredViewAsType(source, R.id.multi_edit_layout, "field 'editLayout'", LinearLayout.class);
    View view;
    // One lookup serves both the deleteButton field and the onDeleteClick listener, and castView
    // requires the view to be a Button.
    view = Utils.findRequiredView(source, R.id.btn_del, "field 'deleteButton' and method 'onDeleteClick'");
    target.deleteButton = Utils.castView(view, R.id.btn_del, "field 'deleteButton'", Button.class);
    btnDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_modify_ctime, "field 'modifyCreateTimeButton' and method 'onModifyCreateTimeClick'");
    target.modifyCreateTimeButton = Utils.castView(view, R.id.btn_modify_ctime, "field 'modifyCreateTimeButton'", Button.class);
    btnModifyCtimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onModifyCreateTimeClick();
      }
    });
    // The cancel view gets no field on the fragment; only its listener is bound, and the view is
    // kept here for unbind.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancelClick'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FinanceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes any later unbind throw instead of running twice.
    this.target = null;

    target.containerLayout = null;
    target.toolbar = null;
    target.slidingTab = null;
    target.pages = null;
    target.editLayout = null;
    target.deleteButton = null;
    target.modifyCreateTimeButton = null;

    btnDelView.setOnClickListener(null);
    btnDelView = null;
    btnModifyCtimeView.setOnClickListener(null);
    btnModifyCtimeView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
