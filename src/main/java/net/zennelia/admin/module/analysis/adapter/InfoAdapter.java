/*
 * Fills item_info rows for the GoodsSaleAdapter record list: color name, price, quantity by unit
 * number, and a relative time from the record's creation timestamp. MBaseAdapter receives the list
 * and layout, and this class overrides its getHolder and getItemView to build and fill each row.
 */
package net.zennelia.admin.module.analysis.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.solriro.zennelia.common.utils.DateUtils;

import java.util.List;

import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.base.baseAdapter.BaseViewHolder;
import net.zennelia.admin.base.baseAdapter.MBaseAdapter;
import net.zennelia.admin.util.NumberFormatUtils;
import net.zennelia.lib.core.bean.GoodsAnalysisInfoBean;

public class InfoAdapter extends MBaseAdapter<GoodsAnalysisInfoBean, InfoAdapter.ViewHolder> {
    private Context mContext;
    private List<GoodsAnalysisInfoBean> array;


    public InfoAdapter(List<GoodsAnalysisInfoBean> datas, Context context) {
        super(datas, context, R.layout.item_info);
        this.mContext = context;
        this.array = datas;
    }

    @Override
    public ViewHolder getHolder(View view, int position) {
        return new ViewHolder(view);
    }

    public static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.tv1)
        TextView tv1;

        @BindView(R.id.tv2)
        TextView tv2;

        @BindView(R.id.tv3)
        TextView tv3;

        @BindView(R.id.tv4)
        TextView tv4;


        public ViewHolder(View view) {
            super(view);
        }
    }


    @Override
    public void getItemView(ViewHolder viewHolder, GoodsAnalysisInfoBean o) {
        GoodsAnalysisInfoBean item = o;
        viewHolder.tv1.setText(item.getColorName());
        viewHolder.tv2.setText(item.getPrice());
        // Quantity 3 with unit number 6 shows as "3x6".
        viewHolder.tv3.setText(String.format("%sx%s", item.getQuantity(), item.getUnitNumber()));

        // ctime holds seconds as a string; an unparsable value falls back to 0, and the product by
        // 1000 turns seconds into milliseconds.
        long mostRecentUpdateTime = NumberFormatUtils.strToLong(item.getCtime(), 0L);

        String todayInterval = DateUtils.getTodayInterval(mostRecentUpdateTime * 1000, AppTypeUtils.isForeign());
        viewHolder.tv4.setText(todayInterval);
    }
}
