/*
 * Fills the seven view fields of the staff adapter's summary-row holder from its inflated layout,
 * and later releases them. The constructor looks up each view by resource id in the source view
 * and assigns it to the holder. unbind nulls the stored target and then every field, so the holder
 * holds no view references afterwards. Construction must happen on the UI thread before any of
 * these fields are read.
 */
package net.zennelia.admin.module.analysis.adapter;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zennelia.admin.R;

public final class GoodsAnalysisStaffAdapter$AllItemViewHolder_ViewBinding implements Unbinder {
    private GoodsAnalysisStaffAdapter.AllItemViewHolder target;

    @UiThread
    public GoodsAnalysisStaffAdapter$AllItemViewHolder_ViewBinding(GoodsAnalysisStaffAdapter.AllItemViewHolder target,
            View source) {
        this.target = target;
        // Each lookup throws if the id is missing from source, and the quoted text names the field
        // in that error.
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
        target.title1 = Utils.findRequiredViewAsType(source, R.id.tv_title_1, "field 'title1'", TextView.class);
        target.title2 = Utils.findRequiredViewAsType(source, R.id.tv_title_2, "field 'title2'", TextView.class);
        target.title3 = Utils.findRequiredViewAsType(source, R.id.tv_title_3, "field 'title3'", TextView.class);
        target.total1 = Utils.findRequiredViewAsType(source, R.id.tv_total_1, "field 'total1'", TextView.class);
        target.total2 = Utils.findRequiredViewAsType(source, R.id.tv_total_2, "field 'total2'", TextView.class);
        target.total3 = Utils.findRequiredViewAsType(source, R.id.tv_total_3, "field 'total3'", TextView.class);
    }

    @Override
    public void unbind() {
        GoodsAnalysisStaffAdapter.AllItemViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target before the fields means a second unbind hits the null check above
        // and throws instead of silently passing.
        this.target = null;
        target.radioGroup = null;
        target.title1 = null;
        target.title2 = null;
        target.title3 = null;
        target.total1 = null;
        target.total2 = null;
        target.total3 = null;
    }
}
