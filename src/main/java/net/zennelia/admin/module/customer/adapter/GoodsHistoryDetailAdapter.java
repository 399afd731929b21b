/*
 * Lists history goods in a RecyclerView, where every position is drawn with one content layout.
 * Each row shows the image, item ref, colour, a quantity column and a price column. When hidePrice
 * is set, the quantity column is hidden and its text is shown in the price column instead. Tapping
 * a row passes its HistoryGoods to the listener, if one is set.
 */
package net.zennelia.admin.module.customer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solriro.zennelia.common.utils.BigDecimalUtils;

import java.math.BigDecimal;
import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.admin.util.ZenneliaUtil;
import net.zennelia.admin.widget.fresco.widget.FrescoImageView;
import net.zennelia.lib.core.bean.HistoryGoods;

/**
 * The class-level tvTotalAmount and tvTotalCount fields are not filled by any code in this
 * adapter.
 */
public class GoodsHistoryDetailAdapter extends RecyclerView.Adapter {
    @BindView(R.id.tv_total_amount)
    TextView         tvTotalAmount;
    @BindView(R.id.tv_total_count)
    TextView         tvTotalCount;
    private final Context                 context;
    private static final int HEADER = 1;
    private       boolean                 hidePrice;
    private final LayoutInflater          inflater;
    private       List<HistoryGoods>      list;
    private       OnItemClickListener     onItemClickListener;

    public GoodsHistoryDetailAdapter(Context context, List<HistoryGoods> list, boolean hide) {
        this.context = context;
        hidePrice = hide;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }


    /**
     * Counts only the list, so there are no extra positions and every position maps directly to
     * list.get(position).
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Delegates to RecyclerView.Adapter, so all positions share one view type and
     * onCreateViewHolder ignores viewType.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only ItemViewHolder.
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        HistoryGoods data = list.get(position);
        itemHolder.image.loadView(ZenneliaUtil.getFixedImageUri(data.getImg(), true));
        itemHolder.itemRef.setText(data.getItemRef());
        itemHolder.color.setText(data.getColor());
        itemHolder.color.setVisibility(View.VISIBLE);

        // The doubles parsed from number and oneNumber are compared. When they are equal, only
        // number is shown. Otherwise both are shown, as in "10(2)", each formatted with the
        // quantity precision.
        if (BigDecimalUtils.stringToDoubleNoLimit(data.getNumber(), 0d) ==
                BigDecimalUtils.stringToDoubleNoLimit(data.getOneNumber(), 0d)) {
            itemHolder.tvRight.setText(PrecisionStrategyHelper.stringToString(data.getNumber(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));
        } else {
            String number = PrecisionStrategyHelper.stringToString(data.getNumber(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true);
            String oneNumber = PrecisionStrategyHelper.stringToString(data.getOneNumber(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true);
            itemHolder.tvRight.setText(String.format("%s(%s)", number, oneNumber));
        }
        // tvRight must hold the quantity text before this point, because with hidePrice the price
        // column copies that text. For example, it would show "10(2)" in place of the price.
        itemHolder.tvRight.setVisibility(hidePrice ? View.INVISIBLE : View.VISIBLE);
        String strPrice = PrecisionStrategyHelper.stringToString(data.getPrice(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE_SELF(), true);
        itemHolder.tv_price.setText(hidePrice ? itemHolder.tvRight.getText().toString() : strPrice);
        itemHolder.tvRight.setTextColor(Color.BLACK);
        // The listener field is read at click time, so a listener set after binding still receives
        // clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(data);
                }
            }
        });

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same content layout is used for every row, whatever viewType is passed in.
        View v = inflater.inflate(R.layout.item_history_goods_detail_content, parent, false);
        return new ItemViewHolder(v);
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }


    /**
     * Binds total-amount and total-count views from a header layout. onCreateViewHolder never
     * creates it.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_total_amount)
        TextView tvTotalAmount;
        @BindView(R.id.tv_total_count)
        TextView tvTotalCount;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the views of one goods row. tv_1 shows the colour, tv_2 the quantity and tv_3 the
     * price.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        FrescoImageView image;
        @BindView(R.id.tv_1)
        TextView        color;
        @BindView(R.id.tv_2)
        TextView        tvRight;
        @BindView(R.id.item_ref)
        TextView        itemRef;
        @BindView(R.id.tv_3)
        TextView tv_price;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(HistoryGoods data);
    }
}
