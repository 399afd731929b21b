/*
 * Binds the views and the click handler of a PrintNumberSettingActivity to its layout and releases
 * them again. The constructor looks up the toolbar, the number text and the list by id and
 * attaches a debounced click listener that forwards to onPrinterNumberClick. unbind() must run at
 * most once and must come after construction, because it clears the target's fields and the
 * listener.
 */
package net.zennelia.admin.module.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wansir.lib.ui.widget.WithoutScrollListView;

import net.zennelia.admin.R;
import net.zennelia.admin.widget.toolbar.DKToolbar;

public class PrintNumberSettingActivity_ViewBinding implements Unbinder {
    private PrintNumberSettingActivity target;

    private View layoutPrinterNum;

    @UiThread
    public PrintNumberSettingActivity_ViewBinding(PrintNumberSettingActivity target) {
        // Uses the window's decor view as the search root, so every id below is looked up in the
        // whole activity window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PrintNumberSettingActivity_ViewBinding(final PrintNumberSettingActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing or the view has another type, so a
        // layout without these views fails here.
        target.mDKToolbar = Utils.findRequiredViewAsType(source, R.id.dk_toolbar, "field 'mDKToolbar'", DKToolbar.class);
        target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", WithoutScrollListView.class);
        layoutPrinterNum = Utils.findRequiredView(source, R.id.setting, "method 'onPrinterNumberClick'");
        // The debouncing listener drops rapid repeat taps before they reach the activity.
        layoutPrinterNum.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onPrinterNumberClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PrintNumberSettingActivity target = this.target;
        // A second unbind() call fails, because target was nulled by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDKToolbar = null;
        target.number = null;
        target.listView = null;

        layoutPrinterNum.setOnClickListener(null);
        layoutPrinterNum = null;
    }
}
