/*
 * Binds staff sales detail beans to a four-column item layout: variant name, sale price, sale
 * quantity and time, each formatted on every bind with no per-row branching.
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
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.admin.util.NumberFormatUtils;
import net.zennelia.lib.core.bean.StaffDetailBean;

public class GoodsAnalysisStaffItemAdapter extends MBaseAdapter<StaffDetailBean, GoodsAnalysisStaffItemAdapter.ViewHolder> {
    public GoodsAnalysisStaffItemAdapter(Context context, List<StaffDetailBean> list) {
        super(list, context, R.layout.item_info);
    }

    @Override
    public ViewHolder getHolder(View v, int viewType) {
        return new ViewHolder(v);
    }

    @Override
    public void getItemView(ViewHolder holder, StaffDetailBean bean) {
        // ctime holds seconds as a string; it is parsed with 0 as the default and scaled to
        // milliseconds, e.g. "60" becomes 60000.
        String alyTime= DateUtils.getTodayInterval(NumberFormatUtils.strToLong(bean.getCtime(), 0L) * 1000L, AppTypeUtils.isForeign());
        // Colour and size names are joined with no separator, e.g. "Red" and "XL" give "RedXL".
        holder.mTv1.setText(bean.getColorName()+bean.getSizeName());
        // Price uses the self price precision and quantity the quantity precision, each with zero
        // as the fallback value.
        holder.mTv2.setText(PrecisionStrategyHelper.stringToString(bean.getSalePrice(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE_SELF()));
        holder.mTv3.setText(String.format("%s", PrecisionStrategyHelper.stringToString(bean.getSaleQuantity(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY())));
        holder.mTv4.setText(alyTime);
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
            // Binds the four columns from the row view by id after the base holder is constructed.
            ButterKnife.bind(this, rootView);
        }

    }
}
