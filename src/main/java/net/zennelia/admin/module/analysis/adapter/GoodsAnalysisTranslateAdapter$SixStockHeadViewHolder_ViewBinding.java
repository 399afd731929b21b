/*
 * Connects the row views of a SixStockHeadViewHolder to the holder's fields in the ButterKnife
 * style. The constructor looks up each view under the given root by its resource id and stores it
 * in the matching holder field. unbind later sets every field back to null. The view and field
 * names below must match the @BindView declarations on the holder.
 */
package net.zennelia.admin.module.analysis.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zennelia.admin.R;
import net.zennelia.admin.widget.fresco.widget.FrescoImageView;

/**
 * Keeps the holder only between construction and unbind, so the holder's views are released from
 * this object too.
 */
public final class GoodsAnalysisTranslateAdapter$SixStockHeadViewHolder_ViewBinding implements Unbinder {
    private GoodsAnalysisTranslateAdapter.SixStockHeadViewHolder target;

    /**
     * Each lookup fails with a message naming the field when the id is absent from the inflated
     * layout or the view has another type, so a layout change surfaces at bind time.
     */
    @UiThread
    public GoodsAnalysisTranslateAdapter$SixStockHeadViewHolder_ViewBinding(
            GoodsAnalysisTranslateAdapter.SixStockHeadViewHolder target, View source) {
        this.target = target;
        target.mFivPic = Utils.findRequiredViewAsType(
                source,
                R.id.fiv_pic,
                "field 'mFivPic'",
                FrescoImageView.class);
        target.mTvColorName = Utils.findRequiredViewAsType(
                source,
                R.id.tv_color_name,
                "field 'mTvColorName'",
                TextView.class);
        target.mIvColorSkuDisable = Utils.findRequiredViewAsType(
                source,
                R.id.iv_color_sku_disable,
                "field 'mIvColorSkuDisable'",
                ImageView.class);
        target.mTvGoodsSn =
                Utils.findRequiredViewAsType(source, R.id.tv_goods_sn, "field 'mTvGoodsSn'", TextView.class);
        target.mTvAllNum = Utils.findRequiredViewAsType(
                source,
                R.id.tv_all_num,
                "field 'mTvAllNum'",
                TextView.class);
        target.mLLSixStock = Utils.findRequiredViewAsType(
                source,
                R.id.ll_six_stock,
                "field 'mLLSixStock'",
                LinearLayout.class);
        target.mTvSizeName =
                Utils.findRequiredViewAsType(source, R.id.tv_size_name, "field 'mTvSizeName'", TextView.class);
        target.mIvSizeSkuDisable = Utils.findRequiredViewAsType(
                source,
                R.id.iv_size_sku_disable,
                "field 'mIvSizeSkuDisable'",
                ImageView.class);
        target.tvTransferOutNum = Utils.findRequiredViewAsType(
                source,
                R.id.tv_transfer_out_num,
                "field 'tvTransferOutNum'",
                TextView.class);
        target.tvTransferInNum = Utils.findRequiredViewAsType(
                source,
                R.id.tv_transfer_in_num,
                "field 'tvTransferInNum'",
                TextView.class);
        // The bottom line is declared as a plain View, so it needs no type check and uses the
        // untyped lookup.
        target.mVBottomLine = Utils.findRequiredView(source, R.id.v_bottom_line, "field 'mVBottomLine'");
    }

    @Override
    public void unbind() {
        // A local copy is taken so the field can be cleared before the holder's views are nulled.
        GoodsAnalysisTranslateAdapter.SixStockHeadViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind hit the null check above and throw, instead
        // of nulling the fields twice.
        this.target = null;
        target.mFivPic = null;
        target.mTvColorName = null;
        target.mIvColorSkuDisable = null;
        target.mTvGoodsSn = null;
        target.mTvAllNum = null;
        target.mLLSixStock = null;
        target.mTvSizeName = null;
        target.mIvSizeSkuDisable = null;
        target.tvTransferOutNum = null;
        target.tvTransferInNum = null;
        target.mVBottomLine = null;
    }
}
