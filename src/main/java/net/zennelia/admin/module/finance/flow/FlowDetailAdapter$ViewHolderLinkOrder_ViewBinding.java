/*
 * Looks up the three text views of a ViewHolderLinkOrder row by id, each checked against its
 * expected type, and stores them in the holder; unbind clears them. This holder is inflated from
 * item_flow_detail_2, the same layout ViewHolderFromOrder uses, but it binds only these three
 * views and ignores the rest.
 */
package net.zennelia.admin.module.finance.flow;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zennelia.admin.R;

public class FlowDetailAdapter$ViewHolderLinkOrder_ViewBinding implements Unbinder {
    private FlowDetailAdapter.ViewHolderLinkOrder target;

    @UiThread
    public FlowDetailAdapter$ViewHolderLinkOrder_ViewBinding(FlowDetailAdapter.ViewHolderLinkOrder target,
            View source) {
        this.target = target;

        target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FlowDetailAdapter.ViewHolderLinkOrder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvLeft = null;
        target.tvRight = null;
        target.tvTime = null;
    }
}
