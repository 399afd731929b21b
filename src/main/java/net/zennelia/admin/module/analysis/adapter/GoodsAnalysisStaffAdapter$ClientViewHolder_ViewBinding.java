/*
 * Fills the four text-view fields of the staff adapter's per-staff row holder from its inflated
 * layout, and later releases them. The constructor assigns each view found by id, and unbind
 * clears the target before nulling the fields. A second unbind therefore throws
 * IllegalStateException.
 */
package net.zennelia.admin.module.analysis.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zennelia.admin.R;

public final class GoodsAnalysisStaffAdapter$ClientViewHolder_ViewBinding implements Unbinder {
    private GoodsAnalysisStaffAdapter.ClientViewHolder target;

    @UiThread
    public GoodsAnalysisStaffAdapter$ClientViewHolder_ViewBinding(GoodsAnalysisStaffAdapter.ClientViewHolder target,
            View source) {
        this.target = target;
        // A layout without any of these ids fails here, at construction, rather than when the
        // holder first sets text.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.content1 = Utils.findRequiredViewAsType(source, R.id.tv_content_1, "field 'content1'", TextView.class);
        target.content2 = Utils.findRequiredViewAsType(source, R.id.tv_content_2, "field 'content2'", TextView.class);
        target.content3 = Utils.findRequiredViewAsType(source, R.id.tv_content_3, "field 'content3'", TextView.class);
    }

    @Override
    public void unbind() {
        GoodsAnalysisStaffAdapter.ClientViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling the target first makes the guard above reject repeated unbinds.
        this.target = null;
        target.tvName = null;
        target.content1 = null;
        target.content2 = null;
        target.content3 = null;
    }
}
