/*
 * Shows customer or supplier detail rows for a goods analysis in a four-column item layout. Which
 * fields go in which column is chosen by the action string given at construction and, for the
 * customer action, by a show mode. The mode starts as All and changes through setClientShowType,
 * which rebinds the rows. Times arrive as strings of seconds and are scaled to milliseconds before
 * DateUtils formats them.
 */
package net.zennelia.admin.module.analysis.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solriro.zennelia.common.utils.DateUtils;

import java.math.BigDecimal;
import java.util.List;

import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.base.baseAdapter.BaseViewHolder;
import net.zennelia.admin.base.baseAdapter.MBaseAdapter;
import net.zennelia.admin.module.analysis.ClientShowMode;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.admin.util.NumberFormatUtils;
import net.zennelia.lib.core.bean.GoodsAnalysisCustomerDetailResponse;

public class GoodsAnalysisClientDetailAdapter extends MBaseAdapter<GoodsAnalysisCustomerDetailResponse.ClientBean, GoodsAnalysisClientDetailAdapter.ViewHolder> {
    private String action;
    private ClientShowMode clientShowMode = ClientShowMode.All;

    public GoodsAnalysisClientDetailAdapter(Context context, List<GoodsAnalysisCustomerDetailResponse.ClientBean> list, String action) {
        super(list, context, R.layout.item_info);
        this.action = action;
    }

    public void setClientShowType(final ClientShowMode type) {
        this.clientShowMode = type;
        // Rebinds the rows so those already on screen switch columns at once.
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder getHolder(View v, int viewType) {
        return new ViewHolder(v);
    }

    @Override
    public void getItemView(ViewHolder holder, GoodsAnalysisCustomerDetailResponse.ClientBean bean) {
        // The constant comes first in each comparison, so a null action matches neither branch and
        // no text is set.
        if ("view.client.goods.analysis.detail".equals(action)) {
            if (clientShowMode == ClientShowMode.All) {
                holder.mTv1.setText(bean.getName());
                holder.mTv2.setText("");
                holder.mTv3.setText(String.format("%s", bean.getQuantity()));
                // ctime is parsed with 0 as the default and scaled to milliseconds, e.g. "1500"
                // becomes 1500000; the foreign-app flag goes to the formatter.
                holder.mTv4.setText(DateUtils.getTodayInterval(NumberFormatUtils.strToLong(bean.getCtime(), 0L) * 1000L, AppTypeUtils.isForeign()));
            } else {
                // In any mode other than All the time is dropped and the quantity moves to the
                // last column, leaving the middle columns blank.
                holder.mTv1.setText(bean.getName());
                holder.mTv2.setText("");
                holder.mTv3.setText("");
                holder.mTv4.setText(String.format("%s", bean.getQuantity()));
            }
        } else if ("view.supplier.goods.analysis.detail".equals(action)) {
            // Supplier rows show the company name and quantityOne formatted with the quantity
            // precision, with zero as the fallback value.
            holder.mTv1.setText(bean.getCompanyName());
            holder.mTv2.setText("");
            holder.mTv3.setText(String.format("%s", PrecisionStrategyHelper.stringToString(bean.getQuantityOne(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true)));
            holder.mTv4.setText(DateUtils.getTodayInterval(NumberFormatUtils.strToLong(bean.getCtime(), 0L) * 1000L, AppTypeUtils.isForeign()));
        }
    }

    public static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.tv1)
        TextView mTv1;
        @BindView(R.id.tv2)
        TextView mTv2;
        @BindView(R.id.tv3)
        TextView mTv3;
        @BindView(R.id.tv4)
        TextView mTv4;

        public ViewHolder(View rootView) {
            super(rootView);
            ButterKnife.bind(this, rootView);
        }

    }
}
