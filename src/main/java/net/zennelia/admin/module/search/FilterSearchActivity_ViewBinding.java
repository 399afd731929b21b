/*
 * Attaches FilterSearchActivity's refresh container, list and search box to their fields and
 * routes clicks on the back view to onBackClick. unbind reverses both steps. The back view is kept
 * in viewBtnBack only so its listener can be removed later.
 */
package net.zennelia.admin.module.search;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.zennelia.admin.R;
import net.zennelia.admin.widget.refreshLayout.RefreshContainer;

public final class FilterSearchActivity_ViewBinding implements Unbinder {
    private FilterSearchActivity target;

    private View viewBtnBack;

    @UiThread
    public FilterSearchActivity_ViewBinding(FilterSearchActivity target) {
        // Searches from the window's decor view, so setContentView must have run first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FilterSearchActivity_ViewBinding(final FilterSearchActivity target, View source) {
        this.target = target;

        View view;
        target.mRefreshContainer = Utils.findRequiredViewAsType(source, R.id.refresh_container, "field 'mRefreshContainer'", RefreshContainer.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'onBackClick'");
        viewBtnBack = view;
        // DebouncingOnClickListener drops clicks that follow too closely, so a quick double tap
        // calls onBackClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
    }

    @Override
    public void unbind() {
        FilterSearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshContainer = null;
        target.list = null;
        target.etSearch = null;

        // Removing the listener drops the anonymous class's reference to the activity.
        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
    }
}
