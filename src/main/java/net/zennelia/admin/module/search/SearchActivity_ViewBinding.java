/*
 * Connects SearchActivity's sixteen view fields to views in its layout and sends clicks on the
 * back view to onBackClick; unbind clears every field and the click listener. The fields cover the
 * search box and mode label, the result list and refresh container, a reservation tip, three left,
 * center and right texts, a defective history header, empty-state views with a retry button, and a
 * filter row with a checkbox and description. Lookups run in the constructor, so construction must
 * follow setContentView.
 */
package net.zennelia.admin.module.search;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.zennelia.admin.R;
import net.zennelia.admin.widget.SmoothCheckBox;
import net.zennelia.admin.widget.refreshLayout.RefreshContainer;

public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;

    /**
     * Kept only so unbind can detach the back click listener.
     */
    private View viewBtnBack;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        View view;
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        target.tvSearchMode = Utils.findRequiredViewAsType(source, R.id.tv_search_mode, "field 'tvSearchMode'", TextView.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
        target.llReservationTip = Utils.findRequiredViewAsType(source, R.id.ll_reservation_tip, "field 'llReservationTip'", LinearLayout.class);
        target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
        target.mTvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'mTvCenter'", TextView.class);
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
        target.mRefreshContainer = Utils.findRequiredViewAsType(source, R.id.refresh_container, "field 'mRefreshContainer'", RefreshContainer.class);
        // Bound as a plain View, so no type check is made for this one.
        target.llDefectiveHistoryHeader = Utils.findRequiredView(source, R.id.ll_defective_history_header, "field 'llDefectiveHistoryHeader'");
        // Field and id names differ here: emptyView maps to empty_view_content and tvEmpty to
        // empty_tv.
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view_content, "field 'emptyView'", LinearLayout.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'tvEmpty'", TextView.class);
        target.btRetry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'btRetry'", Button.class);
        target.filterLayout = Utils.findRequiredViewAsType(source, R.id.filter_layout, "field 'filterLayout'", RelativeLayout.class);
        target.filterCbLayout = Utils.findRequiredViewAsType(source, R.id.filter_cb_layout, "field 'filterCbLayout'", LinearLayout.class);
        target.cbFilter = Utils.findRequiredViewAsType(source, R.id.cb_filter, "field 'cbFilter'", SmoothCheckBox.class);
        target.tvFilterDesc = Utils.findRequiredViewAsType(source, R.id.tv_filter_desc, "field 'tvFilterDesc'", TextView.class);
        // The back view is not stored on the activity; it is reached only through viewBtnBack.
        view = Utils.findRequiredView(source, R.id.back, "method 'onBackClick'");
        viewBtnBack = view;
        // Debouncing collapses rapid repeated taps so onBackClick runs once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchActivity target = this.target;
        // A second call throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etSearch = null;
        target.tvSearchMode = null;
        target.list = null;
        target.llReservationTip = null;
        target.mTvLeft = null;
        target.mTvCenter = null;
        target.mTvRight = null;
        target.mRefreshContainer = null;
        target.llDefectiveHistoryHeader = null;
        target.emptyView = null;
        target.tvEmpty = null;
        target.btRetry = null;
        target.filterLayout = null;
        target.filterCbLayout = null;
        target.cbFilter = null;
        target.tvFilterDesc = null;

        // Clearing the listener releases the anonymous class that holds the activity.
        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
    }
}
