/*
 * Binds a ClientViewHolder to the views of one level or supplier row. The badge text view, the
 * name text view and the three content text views are found by id in the given view and stored on
 * the holder. unbind may run only once; it drops the holder and clears all five fields.
 */
package net.zennelia.admin.module.analysis.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zennelia.admin.R;

public final class GoodsAnalysisClientAdapter$ClientViewHolder_ViewBinding implements Unbinder {
    private GoodsAnalysisClientAdapter.ClientViewHolder target;

    @UiThread
    public GoodsAnalysisClientAdapter$ClientViewHolder_ViewBinding(
            GoodsAnalysisClientAdapter.ClientViewHolder target,
            View view) {
        this.target = target;

        target.textView = Utils.findRequiredViewAsType(view, R.id.text, "field 'textView'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tvName'", TextView.class);
        target.content1 = Utils.findRequiredViewAsType(view, R.id.tv_content_1, "field 'content1'", TextView.class);
        target.content2 = Utils.findRequiredViewAsType(view, R.id.tv_content_2, "field 'content2'", TextView.class);
        target.content3 = Utils.findRequiredViewAsType(view, R.id.tv_content_3, "field 'content3'", TextView.class);
    }

    @Override
    public void unbind() {
        GoodsAnalysisClientAdapter.ClientViewHolder target = this.target;
        // A null target means unbind already ran, so a repeated call fails instead of doing
        // nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.textView = null;
        target.tvName = null;
        target.content1 = null;
        target.content2 = null;
        target.content3 = null;
    }
}
