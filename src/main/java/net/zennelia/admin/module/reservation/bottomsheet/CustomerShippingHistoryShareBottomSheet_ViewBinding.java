/*
 * Looks up the RecyclerView with id rv_option in the dialog's view tree and stores it in rvOption,
 * and unbind later clears that field. The one-argument constructor searches from the window's
 * decor view, so the dialog's content must already be set. findRequiredViewAsType throws when the
 * view is missing or of another type.
 */
package net.zennelia.admin.module.reservation.bottomsheet;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zennelia.admin.R;

public class CustomerShippingHistoryShareBottomSheet_ViewBinding implements Unbinder {
    private CustomerShippingHistoryShareBottomSheet target;

    @UiThread
    public CustomerShippingHistoryShareBottomSheet_ViewBinding(CustomerShippingHistoryShareBottomSheet target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CustomerShippingHistoryShareBottomSheet_ViewBinding(CustomerShippingHistoryShareBottomSheet target, View source) {
        this.target = target;

        target.rvOption = Utils.findRequiredViewAsType(source, R.id.rv_option, "field 'rvOption'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomerShippingHistoryShareBottomSheet target = this.target;
        // A second unbind throws, since the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvOption = null;
    }
}
