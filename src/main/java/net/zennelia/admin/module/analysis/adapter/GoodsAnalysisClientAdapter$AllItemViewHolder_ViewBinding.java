/*
 * Binds an AllItemViewHolder to the views of the summary row. The constructor looks up the radio
 * group, the three title text views and the three total text views by id inside the given row
 * view, and stores them on the holder. It fails if any of them is absent or of another type.
 * unbind clears those references and the stored holder, so a second unbind throws.
 */
package net.zennelia.admin.module.analysis.adapter;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zennelia.admin.R;

public final class GoodsAnalysisClientAdapter$AllItemViewHolder_ViewBinding implements Unbinder {
    private GoodsAnalysisClientAdapter.AllItemViewHolder target;

    @UiThread
    public GoodsAnalysisClientAdapter$AllItemViewHolder_ViewBinding(
            GoodsAnalysisClientAdapter.AllItemViewHolder target,
            View view) {
        this.target = target;

        // Each lookup passes the quoted field name so the error can name the field when the id is
        // missing or the view is not of the requested class.
        target.radioGroup = Utils.findRequiredViewAsType(
                view,
                R.id.radio_group,
                "field 'radioGroup'",
                RadioGroup.class
        );
        target.title1 = Utils.findRequiredViewAsType(view, R.id.tv_title_1, "field 'title1'", TextView.class);
        target.title2 = Utils.findRequiredViewAsType(view, R.id.tv_title_2, "field 'title2'", TextView.class);
        target.title3 = Utils.findRequiredViewAsType(view, R.id.tv_title_3, "field 'title3'", TextView.class);
        target.total1 = Utils.findRequiredViewAsType(view, R.id.tv_total_1, "field 'total1'", TextView.class);
        target.total2 = Utils.findRequiredViewAsType(view, R.id.tv_total_2, "field 'total2'", TextView.class);
        target.total3 = Utils.findRequiredViewAsType(view, R.id.tv_total_3, "field 'total3'", TextView.class);
    }

    @Override
    public void unbind() {
        GoodsAnalysisClientAdapter.AllItemViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The stored holder is nulled before its fields are cleared, so the null check above
        // rejects any repeated call.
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
