/*
 * Binds the five views of a SixStockItemViewHolder, a size, transfer-count or subtotal row, to the
 * holder's fields by resource id. unbind nulls those fields and may run only once.
 */
package net.zennelia.admin.module.analysis.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zennelia.admin.R;

public final class GoodsAnalysisTranslateAdapter$SixStockItemViewHolder_ViewBinding implements Unbinder {
    private GoodsAnalysisTranslateAdapter.SixStockItemViewHolder target;

    @UiThread
    public GoodsAnalysisTranslateAdapter$SixStockItemViewHolder_ViewBinding(
            GoodsAnalysisTranslateAdapter.SixStockItemViewHolder target, View source) {
        this.target = target;
        target.mTvSizeName =
                Utils.findRequiredViewAsType(source, R.id.tv_size_name, "field 'mTvSizeName'", TextView.class);
        target.mIvSkuDisable = Utils.findRequiredViewAsType(
                source,
                R.id.iv_sku_disable,
                "field 'mIvSkuDisable'",
                ImageView.class);
        target.tvSkuTransferOutNum = Utils.findRequiredViewAsType(
                source,
                R.id.tv_sku_transfer_out_num,
                "field 'tvSkuTransferOutNum'",
                TextView.class);
        target.tvSkuTransferInNum = Utils.findRequiredViewAsType(
                source,
                R.id.tv_sku_transfer_in_num,
                "field 'tvSkuTransferInNum'",
                TextView.class);
        // Typed lookups throw, naming the field, when a view is missing or has the wrong class.
        // The divider uses the untyped lookup because its field is a plain View.
        target.mVBottomLine = Utils.findRequiredView(source, R.id.v_bottom_line, "field 'mVBottomLine'");
    }

    @Override
    public void unbind() {
        GoodsAnalysisTranslateAdapter.SixStockItemViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes a repeated unbind fail at the check above.
        this.target = null;
        target.mTvSizeName = null;
        target.mIvSkuDisable = null;
        target.tvSkuTransferOutNum = null;
        target.tvSkuTransferInNum = null;
        target.mVBottomLine = null;
    }
}
