/*
 * Paged recycler adapter that lists correlated order reserve records, one row per record with
 * transaction time and shipped, unshipped and total reserved quantities. getItemView reads each
 * ListBean, turns the seconds timestamp into a date string and formats the three quantities at
 * QUANTITY precision.
 */
package net.zennelia.admin.module.reservation.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.solriro.zennelia.common.utils.DateUtils;

import java.math.BigDecimal;
import java.util.List;

import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.base.baseRecyclerAdapter.BasePageMRecyclerBaseAdapter;
import net.zennelia.admin.base.baseRecyclerAdapter.BaseRViewHolder;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.lib.core.bean.CorrelationOrderReserveManagerResponse;

public class RHGoodsStatisticsAdapter
        extends BasePageMRecyclerBaseAdapter<CorrelationOrderReserveManagerResponse.ListBean, RHGoodsStatisticsAdapter.ViewHolder> {


    public RHGoodsStatisticsAdapter(Context context, List<CorrelationOrderReserveManagerResponse.ListBean> datas) {
        super(context, datas);

    }

    @Override
    public int getLayoutId() {
        return R.layout.goods_sku_item;
    }

    @Override
    public RHGoodsStatisticsAdapter.ViewHolder getHolder(View view) {
        return new RHGoodsStatisticsAdapter.ViewHolder(view);
    }

    @Override
    public void getItemView(ViewHolder holder, CorrelationOrderReserveManagerResponse.ListBean item, int position) {

        // The transaction time is a string of seconds. If it cannot be parsed, including when it
        // is null, longtime stays 0 and the row shows the epoch date.
        String transactionTime = item.getTransaction_time();
        long longtime = 0;
        try {
            longtime = Long.valueOf(transactionTime);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Seconds become milliseconds. Example: "1234" becomes 1234000 ms, and the format follows
        // the foreign/domestic app type.
        String date = DateUtils.formatDate(longtime * 1000, AppTypeUtils.isForeign());
        holder.mTvTime.setText(date);
        // Each quantity falls back to ZERO when it cannot be parsed.
        holder.mTvSold.setText(PrecisionStrategyHelper.stringToString(item.getShipped_quantity(), BigDecimal.ZERO,PrecisionAndStrategy.getQUANTITY(),true));
        holder.mTvUnsold.setText(PrecisionStrategyHelper.stringToString(item.getUnshipped_quantity(), BigDecimal.ZERO,PrecisionAndStrategy.getQUANTITY(),true));
        holder.mTvReserve.setText(PrecisionStrategyHelper.stringToString(item.getTotal_reserve_quantity(), BigDecimal.ZERO,PrecisionAndStrategy.getQUANTITY(),true));
    }


    public static class ViewHolder extends BaseRViewHolder {
        @BindView(R.id.tv_time)
        TextView mTvTime;

        /**
         * The tv_price view holds the shipped quantity, and tv_count below holds the unshipped
         * quantity.
         */
        @BindView(R.id.tv_price)
        TextView mTvSold;

        @BindView(R.id.tv_count)
        TextView mTvUnsold;


        @BindView(R.id.tv_subTotal)
        TextView mTvReserve;



        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
