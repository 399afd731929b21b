/*
 * Butter Knife binding for BindPrinterActivity. The constructor finds the toolbar, number field
 * and bind button in the given view tree, stores them in the activity's fields and routes button
 * clicks to onBindClicked. unbind clears those fields and the click listener, and it may run only
 * once.
 */
package net.zennelia.admin.module.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.zennelia.admin.R;
import net.zennelia.admin.widget.toolbar.DKToolbar;

public class BindPrinterActivity_ViewBinding implements Unbinder {
  private BindPrinterActivity target;

  private View tvBindView;

  @UiThread
  public BindPrinterActivity_ViewBinding(BindPrinterActivity target) {
    // With no view given, lookups start from the window's decor view, so the activity's layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPrinterActivity_ViewBinding(final BindPrinterActivity target, View source) {
    this.target = target;

    target.mDKToolbar = Utils.findRequiredViewAsType(source, R.id.dk_toolbar, "field 'mDKToolbar'", DKToolbar.class);
    target.et_PrinterNum = Utils.findRequiredViewAsType(source, R.id.et_printer_num, "field 'et_PrinterNum'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_bind, "field 'tv_Bind' and method 'onBindClicked'");
    target.tv_Bind = Utils.castView(view, R.id.tv_bind, "field 'tv_Bind'", TextView.class);
    tvBindView = view;
    // The debouncing listener ignores taps that arrive before its posted re-enable runs, so a
    // quick double tap sends only one bind request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPrinterActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDKToolbar = null;
    target.et_PrinterNum = null;
    target.tv_Bind = null;

    // Removing the listener drops the anonymous class's hold on the activity.
    tvBindView.setOnClickListener(null);
    tvBindView = null;
  }
}
