/*
 * Binds its three TextViews with ButterKnife in the constructor, so the fields are filled as soon
 * as the holder exists. They are public so the adapter can set the texts directly.
 */
package net.zennelia.admin.module.goods;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.zennelia.admin.R;

/**
 * The totals row at the head of a goods list: up to three figures, which GoodsAdapter shows
 * according to the list's sort.
 */
public class GoodsItemTotalHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_total_2)
    public TextView textView2;
    @BindView(R.id.tv_total_3)
    public TextView textView3;
    @BindView(R.id.tv_total_4)
    public TextView textView4;

    public GoodsItemTotalHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
