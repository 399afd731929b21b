/*
 * Draws the rows of a customer or supplier detail section, where each list entry is an Integer
 * code that selects which row to draw. The base adapter calls getHolder for a new row and
 * getItemView to fill it. getItemView first resets the views that the cases share, then a switch
 * sets the icon, title and value for that code. Codes 0, 1, 3 and 14 read the held
 * CustomerInfoBean. Every other code draws a fixed label.
 */
package net.zennelia.admin.module.customer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.zennelia.multilanguage.manager.LanguageManager;

import java.math.BigDecimal;
import java.util.List;

import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.base.baseAdapter.BaseViewHolder;
import net.zennelia.admin.base.baseAdapter.MBaseAdapter;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.admin.util.DensityUtil;
import net.zennelia.lib.core.bean.Coupon;
import net.zennelia.lib.core.bean.CustomerInfoBean;

/**
 * Each adapter item is a row code, not data. Row content comes from mCustomer and
 * mBrandChainEnable.
 */
public class CustomerInfoSectionAdapter extends MBaseAdapter<Integer, CustomerInfoSectionAdapter.ViewHolder> {
    private final boolean                mBrandChainEnable;
    /**
     * Replaced by setData, which only stores the new bean. Rows already on screen keep their old
     * values until the list is redrawn.
     */
    private       CustomerInfoBean       mCustomer;

    /**
     * Passes item_simple_list_4 to the base adapter as the layout for every row. The customer bean
     * must be non-null when codes 0, 1, 3 or 14 are in the list, because those cases dereference
     * it without a check.
     */
    public CustomerInfoSectionAdapter(Context context, List<Integer> list, CustomerInfoBean customerInfoBean, boolean brandChainEnable) {
        super(list, context, R.layout.item_simple_list_4);
        mCustomer = customerInfoBean;
        mBrandChainEnable = brandChainEnable;
    }

    public void setData(CustomerInfoBean customerInfoBean) {
        mCustomer = customerInfoBean;
    }

    @Override
    public ViewHolder getHolder(View view, int viewType) {
        return new ViewHolder(view);
    }


    /**
     * The lint suppression covers the String.format call in case 14, which fills a localised
     * pattern with the coupon quantity.
     */
    @SuppressLint("StringFormatInvalid")
    @Override
    public void getItemView(ViewHolder holder, Integer type) {
        // Rows are recycled across codes, so the arrow, text icon, image icon and tips are reset
        // before the switch. Without this, a row reused from code 14 could keep its coupon image
        // and tips line.
        holder.arrow.setVisibility(View.VISIBLE);
        holder.icon.setVisibility(View.VISIBLE);
        holder.imageView.setVisibility(View.GONE);
        holder.tvTips.setVisibility(View.GONE);
        // Codes 15, 5, 8, 9, 10, 11 and 13 take their title text from ConstantKeyManager or
        // LanguageManager rather than a plain resource id.
        switch (type) {
            case 15:
                holder.value.setVisibility(View.INVISIBLE);
                holder.icon.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView.setImageResource(R.mipmap.icon_defective_product);
                holder.title.setText(ConstantKeyManager.INSTANCE.getKeyText(R.string.defective_product_history));
                break;
            case 14:
                holder.icon.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.VISIBLE);
                // The image depends on AppTypeUtils.isForeign(), so the same code draws a
                // different coupon icon in the foreign build.
                holder.imageView.setImageResource(AppTypeUtils.isForeign() ? R.mipmap.client_detail_coupon_mc : R.mipmap.client_detail_coupon);
                holder.title.setText(R.string.public_coupon);
                Coupon coupon = mCustomer.getCoupon();
                // With a coupon, the value shows the valid quantity and the tips line shows the
                // cumulative total. For example, a total of 12 shows the cumulate label, a colon,
                // 12 and the sheet-unit label. Without a coupon, only the value text is cleared.
                if (coupon != null) {
                    holder.value.setText(String.format(mContext.getString(R.string.client_coupon_valid), coupon.getQuantity()));
                    holder.value.setVisibility(View.VISIBLE);
                    holder.tvTips.setVisibility(View.VISIBLE);
                    holder.tvTips.setText(mContext.getString(R.string.client_integral_cumulate) + ":" + coupon.getTotal_quantity() + mContext.getString(R.string.quantity_x_zhang));
                } else {
                    holder.value.setText("");
                }
                break;
            case 0:
                // In the foreign variant the text icon is emptied and the debt image is attached
                // to its right with 5dp padding. setCompoundDrawables draws with the bounds
                // already on the drawable, so the bounds must be set to its intrinsic size first.
                if (AppTypeUtils.isForeign()) {
                    holder.icon.setText("");
                    @SuppressLint("UseCompatLoadingForDrawables")

                    Drawable drawableRight = ContextCompat.getDrawable(mContext, R.mipmap.ic_client_debt);
                    drawableRight.setBounds(0, 0, drawableRight.getIntrinsicWidth(), drawableRight.getIntrinsicHeight());
                    holder.icon.setCompoundDrawablePadding(DensityUtil.dip2px(mContext, 5));
                    holder.icon.setCompoundDrawables(null, null, drawableRight, null);
                } else {
                    holder.icon.setText(R.string.ic_cny);
                }
                // For suppliers, a debt of zero or more gets the meArrearsHe title and the
                // rgb(0xff,0x9f,0) colour. A negative debt gets heArrearsMe and red.
                if (mCustomer.isSupplier()) {
                    holder.value.setTextColor(mCustomer.getDebt().doubleValue() >= 0 ? Color.rgb(0xff, 0x9f, 0) : Color.RED);
                    holder.title.setText(mCustomer.getDebt().doubleValue() >= 0 ? R.string.Client_arrears_meArrearsHe : R.string.Client_arrears_heArrearsMe);
                } else {
                    // For customers, a negative debt picks meArrearsHe and otherwise arrears. With
                    // brand chain on, this is overridden: a debt of zero or less shows the
                    // stored-value title, and a positive debt shows arrears. For example, a debt
                    // of -8 with brand chain shows the stored-value title, and the text is
                    // coloured rgb(0xff,0x9f,0) because it is below zero.
                    double doubleValue = mCustomer.getDebt().doubleValue();
                    int text = doubleValue < 0 ? R.string.Client_arrears_meArrearsHe : R.string.Client_arrears_arrears_colon;
                    if (mBrandChainEnable) {
                        if (doubleValue <= 0) {
                            text=R.string.Client_storedValuse;
                        } else {
                            text = R.string.Client_arrears_arrears_colon;
                        }
                    }
                    holder.value.setTextColor(mCustomer.getDebt().doubleValue() < 0 ? Color.rgb(0xff, 0x9f, 0) : Color.RED);
                    holder.title.setText(text);
                }
                holder.value.setVisibility(View.VISIBLE);
                // The absolute value is shown with the price precision, so the sign is carried
                // only by the title and colour. For example, -8 and 8 print the same digits.
                holder.value.setText(PrecisionStrategyHelper.bigDecimalToString(mCustomer.getDebt().abs(), PrecisionAndStrategy.getPRICE()));
                holder.arrow.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.icon.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView.setImageResource(R.mipmap.client_integral_icon);
                holder.title.setText(R.string.Client_integar);
                // The point string is formatted with the integer precision strategy before
                // display.
                String pointStr = PrecisionStrategyHelper.stringToString(mCustomer.getPoint(), BigDecimal.ZERO, PrecisionAndStrategy.getINTEGER(), true);
                holder.value.setText(pointStr);
                holder.value.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.value.setVisibility(View.INVISIBLE);
                holder.icon.setText(R.string.ic_list);
                holder.title.setText(R.string.Client_tradeHistory);
                holder.tvTips.setVisibility(View.GONE);
                break;
            case 3:
                holder.value.setVisibility(View.INVISIBLE);
                holder.icon.setText(R.string.ic_cash_history);
                // The title depends on isCustomer(): customers get the money-history label, and
                // everyone else gets the pay-history label.
                holder.title.setText(mCustomer.isCustomer() ? R.string.Option_money_moneyHistory : R.string.Client_payHistory);
                break;
            case 4:
                holder.value.setVisibility(View.INVISIBLE);
                holder.icon.setText(R.string.ic_goods_history);
                holder.title.setText(R.string.Client_product_productHistory);
                break;
            case 5:
                holder.value.setVisibility(View.INVISIBLE);
                holder.icon.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView.setImageResource(R.mipmap.statement_icon);
                holder.title.setText(ConstantKeyManager.INSTANCE.getKeyText(R.string.Client_order_checkBill));
                break;
            case 6:
                holder.value.setVisibility(View.INVISIBLE);
                holder.icon.setText(R.string.ic_detail);
                holder.title.setText(R.string.Client_detailedInformation);
                break;
            case 8:
                holder.value.setVisibility(View.INVISIBLE);
                holder.icon.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView.setImageResource(R.mipmap.ic_shipping_history);
                holder.title.setText(ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_ClientShippedHistory));
                break;
            case 9:
                holder.value.setVisibility(View.INVISIBLE);
                holder.icon.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView.setImageResource(R.mipmap.ic_shipping_history);
                holder.title.setText(ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_SupplierShippedHistory));
                break;
            case 10:
                holder.value.setVisibility(View.INVISIBLE);
                holder.icon.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView.setImageResource(R.mipmap.reservation_history);
                holder.title.setText(ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_presaleHistory));
                break;
            case 11:
                holder.value.setVisibility(View.INVISIBLE);
                holder.icon.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView.setImageResource(R.mipmap.reservation_history);
                holder.title.setText(ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_bookHistory));
                break;
            case 12:
                holder.value.setVisibility(View.INVISIBLE);
                holder.icon.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView.setImageResource(R.mipmap.client_return);
                holder.title.setText(R.string.Client_returnPorduct);
                break;
            case 13:
                holder.value.setVisibility(View.INVISIBLE);
                holder.icon.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView.setImageResource(R.mipmap.icon_replenishmen);
                holder.title.setText(LanguageManager.getString("buhuobao_view_statistics"));
                break;
        }
    }


    /**
     * Holds the views of one row, annotated for ButterKnife binding by id. icon is a TextView
     * whose text or right-hand drawable acts as the glyph, and imageView is the bitmap
     * alternative.
     */
    public static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.icon)
        TextView  icon;
        @BindView(R.id.title)
        TextView  title;
        @BindView(R.id.value)
        TextView  value;
        @BindView(R.id.arrow)
        View      arrow;
        @BindView(R.id.icon_image)
        ImageView imageView;
        @BindView(R.id.tv_tips)
        TextView  tvTips;

        public ViewHolder(View view) {
            super(view);
        }
    }


}
