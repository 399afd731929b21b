/*
 * Fills the seven view fields of a SalesNoSizeItemViewHolder, the FrescoImageView picture among
 * them, by looking up each id in the source view and casting the result to the field's type.
 * Construction is marked @UiThread and must come before bindSalesNoSizeItemViewHolder, which reads
 * every one of these fields.
 */
package net.zennelia.admin.module.analysis.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.UiThread

import butterknife.Unbinder
import butterknife.internal.Utils

import net.zennelia.admin.R
import net.zennelia.admin.widget.fresco.widget.FrescoImageView

class `GoodsAnalysisSaleAdapter$SalesNoSizeItemViewHolder_ViewBinding` @UiThread constructor(
    target: GoodsAnalysisSaleAdapter.SalesNoSizeItemViewHolder,
    source: View
) : Unbinder {

    /**
     * Kept only so that a second unbind can be detected.
     */
    private var target: GoodsAnalysisSaleAdapter.SalesNoSizeItemViewHolder? = target

    init {
        target.mFivPic = Utils.findRequiredViewAsType(source, R.id.fiv_pic, "field 'mFivPic'", FrescoImageView::class.java)
        target.mTvColorName = Utils.findRequiredViewAsType(source, R.id.tv_color_name, "field 'mTvColorName'", TextView::class.java)
        target.mIvSkuDisable = Utils.findRequiredViewAsType(source, R.id.iv_sku_disable, "field 'mIvSkuDisable'", ImageView::class.java)
        target.mTvGoodsSn = Utils.findRequiredViewAsType(source, R.id.tv_goods_sn, "field 'mTvGoodsSn'", TextView::class.java)
        target.content1 = Utils.findRequiredViewAsType(source, R.id.tv_content_1, "field 'content1'", TextView::class.java)
        target.content2 = Utils.findRequiredViewAsType(source, R.id.tv_content_2, "field 'content2'", TextView::class.java)
        target.content3 = Utils.findRequiredViewAsType(source, R.id.tv_content_3, "field 'content3'", TextView::class.java)
    }

    /**
     * Drops the target reference and leaves the holder's fields as they are. Calling it again
     * throws IllegalStateException.
     */
    override fun unbind() {
        if (target == null) {
            throw IllegalStateException("Bindings already cleared.")
        }
        this.target = null
    }
}
