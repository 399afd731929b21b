/*
 * Looks up the three views of a CustomerDetailSectionVH row by id and writes them into the
 * holder's fields, then nulls those fields again on unbind.
 */
package net.zennelia.admin.module.customer.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wansir.lib.ui.widget.IconTextView;

import net.zennelia.admin.R;

public final class CustomerDetailSectionAdapter$CustomerDetailSectionVH_ViewBinding implements Unbinder {
    private CustomerDetailSectionAdapter.CustomerDetailSectionVH target;

    @UiThread
    public CustomerDetailSectionAdapter$CustomerDetailSectionVH_ViewBinding(
            CustomerDetailSectionAdapter.CustomerDetailSectionVH target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing from the row or has another type; the
        // quoted field name appears in that error.
        target.leftTitleText = Utils.findRequiredViewAsType(source, R.id.text, "field 'leftTitleText'",
                TextView.class);
        target.rightContentText = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'rightContentText'",
                TextView.class);
        target.hideIconView = Utils.findRequiredViewAsType(source, android.R.id.toggle, "field 'hideIconView'",
                IconTextView.class);
    }

    @Override
    public void unbind() {
        CustomerDetailSectionAdapter.CustomerDetailSectionVH target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.leftTitleText = null;
        target.rightContentText = null;
        target.hideIconView = null;
    }
}
