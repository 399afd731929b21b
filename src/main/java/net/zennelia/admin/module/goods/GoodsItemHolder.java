/*
 * Holds the views of one goods list row: the selection radio, image, shop id text, four text
 * columns, reference text and several status marks. They are looked up once when the holder is
 * built, so an adapter can fill them for each item without searching the row again.
 */
package net.zennelia.admin.module.goods;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.zennelia.admin.R;
import net.zennelia.admin.widget.ABCDTextView;
import net.zennelia.admin.widget.fresco.widget.FrescoImageView;

public class GoodsItemHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.radio)
    public RadioButton radio;
    @BindView(R.id.image)
    public FrescoImageView image;
    @BindView(R.id.shop_id)
    public ABCDTextView shopId;
    @BindView(R.id.tv_1)
    public TextView tv1;
    @BindView(R.id.tv_2)
    public TextView tv2;
    @BindView(R.id.tv_3)
    public TextView tv3;
    @BindView(R.id.tv_4)
    public TextView tv4;
    @BindView(R.id.item_ref)
    public TextView itemRef;
    @BindView(R.id.img_promotion)
    public ImageView imgPromotion;
    /**
     * marks is bound as a plain View, so a view of any class with this id is accepted.
     */
    @BindView(R.id.marks)
     public View marks;
    @BindView(R.id.hot_mark)
    public ImageView hotMark;
    @BindView(R.id.unshelf_mark)
    public ImageView unshelfMark;
    @BindView(R.id.in_production_mark)
    public TextView inProductionMark;
    @BindView(R.id.in_production_image_mark)
    public ImageView inProductionImageMark;

    public GoodsItemHolder(View itemView) {
        super(itemView);
        // Binding fills every annotated field from itemView. A missing id raises an exception
        // here, when the row is created rather than when it is filled.
        ButterKnife.bind(this, itemView);
    }
}
