/*
 * Fills the seven view fields of an AllItemViewHolder by looking up each id in the source view and
 * casting the result to that field's declared type. It then holds the holder until unbind releases
 * it. The constructor is marked @UiThread and must run before bindAllItemViewHolder reads the
 * radio group, titles or totals.
 */
package net.zennelia.admin.module.analysis.adapter

import android.view.View
import android.widget.RadioGroup
import android.widget.TextView

import androidx.annotation.UiThread

import butterknife.Unbinder
import butterknife.internal.Utils

import net.zennelia.admin.R

class `GoodsAnalysisSaleAdapter$AllItemViewHolder_ViewBinding` @UiThread constructor(
    target: GoodsAnalysisSaleAdapter.AllItemViewHolder,
    source: View
) : Unbinder {

    /**
     * Nullable so that unbind can mark the binding as released.
     */
    private var target: GoodsAnalysisSaleAdapter.AllItemViewHolder? = target

    init {
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup::class.java)
        target.title1 = Utils.findRequiredViewAsType(source, R.id.tv_title_1, "field 'title1'", TextView::class.java)
        target.title2 = Utils.findRequiredViewAsType(source, R.id.tv_title_2, "field 'title2'", TextView::class.java)
        target.title3 = Utils.findRequiredViewAsType(source, R.id.tv_title_3, "field 'title3'", TextView::class.java)
        target.total1 = Utils.findRequiredViewAsType(source, R.id.tv_total_1, "field 'total1'", TextView::class.java)
        target.total2 = Utils.findRequiredViewAsType(source, R.id.tv_total_2, "field 'total2'", TextView::class.java)
        target.total3 = Utils.findRequiredViewAsType(source, R.id.tv_total_3, "field 'total3'", TextView::class.java)
    }

    /**
     * Only clears this reference, and the holder's fields keep their views. A second call throws
     * IllegalStateException.
     */
    override fun unbind() {
        if (target == null) {
            throw IllegalStateException("Bindings already cleared.")
        }
        this.target = null
    }
}
