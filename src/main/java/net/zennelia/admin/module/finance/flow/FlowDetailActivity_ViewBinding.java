/*
 * Puts the views of FlowDetailActivity's layout into the activity's fields and sends clicks on the
 * checkout-recharge view to the activity's onClick; unbind reverses both. The one-argument
 * constructor looks up views under the window's decor view, while the two-argument one accepts any
 * root. Because unbind clears target before anything else, a second call throws.
 */
package net.zennelia.admin.module.finance.flow;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.zennelia.admin.R;
import net.zennelia.admin.widget.toolbar.DKToolbar;

public class FlowDetailActivity_ViewBinding implements Unbinder {
    private FlowDetailActivity target;

    /**
     * Kept so unbind can still remove the click listener after the activity's own field has been
     * nulled.
     */
    private View viewCheckoutRecharge;

    @UiThread
    public FlowDetailActivity_ViewBinding(FlowDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FlowDetailActivity_ViewBinding(final FlowDetailActivity target, View source) {
        this.target = target;

        View view;
        target.mDKToolbar = Utils.findRequiredViewAsType(source, R.id.dk_toolbar, "field 'mDKToolbar'", DKToolbar.class);
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_title, "field 'tvHeadTitle'", TextView.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.checkout_recharge, "field 'mCheckoutRecharge' and method 'onClick'");
        target.mCheckoutRecharge = Utils.castView(view, R.id.checkout_recharge, "field 'mCheckoutRecharge'", TextView.class);
        viewCheckoutRecharge = view;
        // The debouncing listener drops rapid repeated clicks before forwarding the rest to
        // target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FlowDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDKToolbar = null;
        target.tvHeadTitle = null;
        target.list = null;
        target.mCheckoutRecharge = null;

        // Removing the listener drops the anonymous listener's hold on the activity.
        viewCheckoutRecharge.setOnClickListener(null);
        viewCheckoutRecharge = null;
    }
}
