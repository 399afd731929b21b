/*
 * Holds the views of a history row, looked up once when the holder is created so that binding only
 * sets text and images. The fields are public and are filled directly by whoever binds the row.
 */
package net.zennelia.admin.module.search;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.zennelia.admin.R;
import net.zennelia.admin.widget.fresco.widget.FrescoImageView;

/**
 * A customer's history row of one goods (layout item_history_goods_detail_content, the same views
 * as GoodsHistoryDetailAdapter's rows): picture, item ref, colour, quantity and price.
 */
public class HistoryGoodsItemHolder extends RecyclerView.ViewHolder {

    public FrescoImageView image;
    public TextView color;
    public TextView tvRight;
    public TextView itemRef;
    public TextView tv_price;

    public HistoryGoodsItemHolder(View itemView) {
        super(itemView);
        // The layout's ids are generic (tv_1, tv_2, tv_3), so these field names are the only
        // record of which text goes where; keep them in step with the layout.
        image = itemView.findViewById(R.id.image);
        color = itemView.findViewById(R.id.tv_1);
        tvRight = itemView.findViewById(R.id.tv_2);
        itemRef = itemView.findViewById(R.id.item_ref);
        tv_price = itemView.findViewById(R.id.tv_3);
    }
}
