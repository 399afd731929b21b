/*
 * Binds goods analysis detail rows to a four-column item layout. There are two row shapes, chosen
 * by whether the bean has a name. Named rows show the name, quantity and time; unnamed rows show
 * the colour name, price, quantity with unit number, and time. Rows whose status is not enabled
 * are drawn in gray with the first column struck through. The gray and black colours are resolved
 * once in the constructor.
 */
package net.zennelia.admin.module.analysis.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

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
import net.zennelia.lib.core.bean.GoodsAnalysisDetailResponse;

public class GoodsAnalysisDetailAdapter extends MBaseAdapter<GoodsAnalysisDetailResponse.ListBean, GoodsAnalysisDetailAdapter.ViewHolder> {
    private int grayColor;
    private int blackColor;

    public GoodsAnalysisDetailAdapter(Context context, List<GoodsAnalysisDetailResponse.ListBean> list) {
        super(list, context, R.layout.item_info);
        grayColor = ContextCompat.getColor(context, R.color.gray97);
        blackColor = ContextCompat.getColor(context, R.color.black);
    }

    @Override
    public ViewHolder getHolder(View v, int viewType) {
        return new ViewHolder(v);
    }

    @Override
    public void getItemView(ViewHolder holder, GoodsAnalysisDetailResponse.ListBean bean) {
        // Seconds are scaled to milliseconds before formatting, with 0L passed as the parse
        // default.
        String alyTime= DateUtils.getTodayInterval(NumberFormatUtils.strToLong(bean.getCtime(), 0L) * 1000L, AppTypeUtils.isForeign());
        if (bean.getName() != null){
            holder.mTv1.setText(bean.getName());
            holder.mTv2.setText("");
            holder.mTv3.setText(String.format("%s", bean.getQuantity()));
            holder.mTv4.setText(alyTime);
        }else {
            holder.mTv1.setText(bean.getColorName());
            holder.mTv2.setText(PrecisionStrategyHelper.stringToString(bean.getPrice(),BigDecimal.ZERO, PrecisionAndStrategy.getPRICE_SELF()));
            // A unit number of exactly "1" shows the bare quantity; otherwise the two are joined,
            // e.g. quantity 3 and unit number "12" give "3x12".
            if (TextUtils.equals(bean.getUnitNumber(),"1")){
                holder.mTv3.setText(String.format("%s", bean.getQuantity()));
            }else {
                holder.mTv3.setText(String.format("%sx%s", bean.getQuantity(),bean.getUnitNumber()));
            }

            holder.mTv4.setText(alyTime);
        }
        // Colours are set on every bind, so a recycled row never keeps the previous row's colour.
        holder.mTv1.setTextColor(bean.statusEnable() ? blackColor : grayColor);
        holder.mTv2.setTextColor(bean.statusEnable() ? blackColor : grayColor);

        if (!bean.statusEnable()) {
            // setFlags replaces the whole flag set, which is why anti-aliasing is switched back on
            // right after.
            holder.mTv1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            holder.mTv1.getPaint().setAntiAlias(true);
        } else {
            // Resetting to 0 removes any strike-through left on a reused view, together with every
            // other paint flag.
            holder.mTv1.getPaint().setFlags(0);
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
