/*
 * Looks up the five views of a ViewHolderFromOrder row by id under the given root, checks each
 * one's type, and stores it in the holder's fields; unbind nulls them again.
 * findRequiredViewAsType throws if an id is missing or has the wrong type, so item_flow_detail_2,
 * the layout this holder is inflated from, must contain all five ids.
 */
package net.zennelia.admin.module.finance.flow;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.legacy.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zennelia.admin.R;

public class FlowDetailAdapter$ViewHolderFromOrder_ViewBinding implements Unbinder {
    private FlowDetailAdapter.ViewHolderFromOrder target;

    @UiThread
    public FlowDetailAdapter$ViewHolderFromOrder_ViewBinding(FlowDetailAdapter.ViewHolderFromOrder target,
            View source) {
        this.target = target;

        target.space = Utils.findRequiredViewAsType(source, R.id.space, "field 'space'", Space.class);
        target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.mLLFromOrder = Utils.findRequiredViewAsType(source, R.id.ll_from_order, "field 'mLLFromOrder'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FlowDetailAdapter.ViewHolderFromOrder target = this.target;
        // Clearing target first means a repeated unbind fails here instead of nulling fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.space = null;
        target.tvLeft = null;
        target.tvRight = null;
        target.tvTime = null;
        target.mLLFromOrder = null;
    }
}
