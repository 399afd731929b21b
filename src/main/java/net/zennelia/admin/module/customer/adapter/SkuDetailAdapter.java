/*
 * Shows one RecyclerView row per historical SKU record, with its date, unit price, per-unit
 * quantity and subtotal. onCreateViewHolder inflates the row, and GoodsViewHolder binds its four
 * text views through ButterKnife. onBindViewHolder then fills those views from the list entry at
 * that position. The hidePrice flag is fixed at construction and decides whether money amounts are
 * shown or the quantity takes their place.
 */
package net.zennelia.admin.module.customer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solriro.zennelia.common.utils.BigDecimalUtils;

import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.lib.core.bean.HistorySkuDetailGoods;

public class SkuDetailAdapter extends RecyclerView.Adapter<SkuDetailAdapter.GoodsViewHolder> {

    private List<HistorySkuDetailGoods> list;
    private boolean hidePrice;

    public SkuDetailAdapter(List<HistorySkuDetailGoods> list, boolean hidePrice) {
        this.list = list;
        this.hidePrice =hidePrice;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(final GoodsViewHolder holder, final int position) {
        final HistorySkuDetailGoods goods = list.get(position);

        holder.time.setText(goods.getDate());
        // The price string is parsed to BigDecimal and formatted with the PRICE_SELF precision
        // strategy, the same strategy the subtotal uses below.
        holder.price.setText(PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.stringToBigdecimal(goods.getPrice()), PrecisionAndStrategy.getPRICE_SELF()));
        holder.count.setText(goods.getOne_quantity());
        // INVISIBLE rather than GONE keeps the space of the hidden cells, so the subtotal column
        // stays aligned with rows that do show prices.
        holder.price.setVisibility(hidePrice ? View.INVISIBLE : View.VISIBLE);
        holder.count.setVisibility(hidePrice ? View.INVISIBLE : View.VISIBLE);
        // When prices are hidden, the subtotal cell shows the per-unit quantity instead of the
        // total price, so the row still carries a value.
        holder.subTotal.setText(hidePrice ? goods.getOne_quantity() : PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.stringToBigdecimal(goods.getTotal_price()), PrecisionAndStrategy.getPRICE_SELF()));

    }

    @Override
    public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_sku_item, parent, false);
        return new GoodsViewHolder(view);
    }


    public static class GoodsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_time) TextView time;
        @BindView(R.id.tv_price) TextView price;
        @BindView(R.id.tv_count) TextView count;
        @BindView(R.id.tv_subTotal) TextView subTotal;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
