/*
 * Paged recycler adapter that draws one ItemProductView row per ReservationInfo, usually keyed by
 * color and size, on a reservation history detail screen. Its columns depend on the action and on
 * whether ShippingHistoryReturnHelper judges the params to be return mode. Params come from
 * setParams and are read on every bind. Row clicks are forwarded to the hosting
 * ReservationHistoryGoodsDetailActivity.
 */
package net.zennelia.admin.module.reservation.adapter;

import android.content.Context;
import android.view.View;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import net.zennelia.admin.R;
import net.zennelia.admin.base.baseRecyclerAdapter.BasePageMRecyclerBaseAdapter;
import net.zennelia.admin.base.baseRecyclerAdapter.BaseRViewHolder;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.admin.module.reservation.ReservationHistoryGoodsDetailActivity;
import net.zennelia.admin.module.reservation.helper.ShippingHistoryReturnHelper;
import net.zennelia.admin.widget.ItemProductView;
import net.zennelia.lib.core.bean.ReservationInfo;

public class RHGoodsDetailAdapter
        extends BasePageMRecyclerBaseAdapter<ReservationInfo, RHGoodsDetailAdapter.ViewHolder> {


    private final String action;
    /**
     * Null until setParams is called; it is passed as is to the return-mode check.
     */
    private Map<String, String> mParams;

    public RHGoodsDetailAdapter(Context context, List<ReservationInfo> datas, String action) {
        super(context, datas);
        this.action = action;
    }

    public void setParams(Map<String, String> params) {
        mParams = params;
    }

    private boolean isShippingHistoryReturnMode() {
        return ShippingHistoryReturnHelper.isReturnMode(action, mParams);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_reservation_goods_detail;
    }

    @Override
    public ViewHolder getHolder(View view) {

        return new ViewHolder(view);
    }

    @Override
    public void getItemView(ViewHolder holder, final ReservationInfo item, int position) {
        // The row's root view itself is the ItemProductView, so the layout root must be that
        // widget.
        ItemProductView itemProductView = (ItemProductView) holder.itemView;
        ItemProductView.Builder builder = new ItemProductView.Builder();
        // Defaults: shipped quantity on the left and unshipped quantity in the center, both at
        // QUANTITY precision with ZERO as the fallback.
        builder.setLeftText(PrecisionStrategyHelper.stringToString(item.getShippedQuantity(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true))
                .setCenterText(PrecisionStrategyHelper.stringToString(item.getUnshippedQuantity(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), false, true))
                .setImageUrl(item.getImgUrl());
        // Return mode overrides left, center, right and "more" together. Its quantities use
        // BigDecimal.ONE as the unit number, not an item or package value.
        if (isShippingHistoryReturnMode()) {
            builder.setAveragePriceVisibility(View.VISIBLE)
                    .setAveragePriceText(ShippingHistoryReturnHelper.getAveragePriceText(mContext, item.getShippedAvgPrice()))
                    .setLeftText(ShippingHistoryReturnHelper.formatQuantity(item.getShippedOneQuantity(), item.getShippedQuantity(), BigDecimal.ONE))
                    .setCenterText(ShippingHistoryReturnHelper.formatPrice(item.getShippedPrice()))
                    .setRightText(ShippingHistoryReturnHelper.formatQuantity(item.getReturnOneQuantity(), item.getReturnQuantity(), BigDecimal.ONE))
                    .setMoreVisibility(View.VISIBLE)
                    .setMoreText(ShippingHistoryReturnHelper.formatPrice(item.getReturnPrice()));
        } else {

            // Actions not listed keep an empty right column.
            switch (action) {
                case "part.receiving.manage":
                    builder.setRightText(PrecisionStrategyHelper.stringToString(item.getOneNum(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));
                    break;
                case "pre.buy.manage":
                    builder.setRightText(PrecisionStrategyHelper.stringToString(item.getReservation(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));
                    break;
                case "receive.history":
                    builder.setRightText(PrecisionStrategyHelper.stringToString(item.getOneNum() , BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));
                    break;
                case "shipping.history":
                    builder.setRightText(PrecisionStrategyHelper.stringToString(item.getOneNum(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));
                    break;
                case "pre.buy.history":
                case "pre.sell.manage":
                case "pre.sell.history":
                    builder.setRightText(PrecisionStrategyHelper.stringToString(item.getReservation(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));
                    break;
                case "part.shipping.manage":
                    builder.setRightText(PrecisionStrategyHelper.stringToString(item.getOneNum(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));
                    break;
            }
        }
        // Return mode forces a black center. Otherwise shipping-side actions use orange and
        // receiving or buying actions use black, and unlisted actions keep the builder default.
        if (isShippingHistoryReturnMode()) {
            builder.setCenterColor(R.color.black);
        } else {
            switch (action) {
                case "part.shipping.manage":
                case "pre.sell.manage":
                case "shipping.history":
                case "pre.sell.history":
                    builder.setCenterColor(R.color.orange);
                    break;
                case "receive.history":
                case "pre.buy.history":
                case "pre.buy.manage":
                case "part.receiving.manage":
                    builder.setCenterColor(R.color.black);
                    break;
            }
        }
        // The two history actions title rows with getColor instead of the color and size names.
        if ("pre.buy.history".equals(action) || "pre.sell.history".equals(action)) {
            builder.setTitleCode(item.getColor());
        } else {
            builder.setTitleCode(item.getColorName() + " " + item.getSizeName());
        }

        itemProductView.setBuilder(builder);
        itemProductView.updateData();
    }

    /**
     * The cast requires the adapter's context to be a ReservationHistoryGoodsDetailActivity; any
     * other host throws ClassCastException on click.
     */
    @Override
    public void onItemClick(ViewHolder holder, ReservationInfo item, int position) {
        ((ReservationHistoryGoodsDetailActivity) mContext).onItemClick(item);
    }

    public static class ViewHolder extends BaseRViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
