/*
 * Adapter that draws one debt bill per row: date, running debt, icon and type label, order number,
 * and a signed amount with a short explanation. The activity sets isSupply from the server
 * response before notifying, and the row labels are then chosen between supplier and client text.
 * The sign shown on the amount depends on whether the row is a payment and on the sign of its
 * price.
 */
package net.zennelia.admin.module.customer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.DateUtils;

import java.math.BigDecimal;
import java.util.List;

import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.base.baseAdapter.BaseViewHolder;
import net.zennelia.admin.base.baseAdapter.MBaseAdapter;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.admin.util.AndroidUtil;
import net.zennelia.admin.util.NumberFormatUtils;
import net.zennelia.lib.core.bean.DebtDetailItem;

/**
 * 客户欠款的详情列表适配器
 */
@SuppressWarnings("NullableProblems")
public class DebtDetailAdapter extends MBaseAdapter<DebtDetailItem, DebtDetailAdapter.ViewHolder>
{

    /**
     * Picks supplier or client wording for the amount explanation.
     */
    private boolean isSupply;

    /**
     * Pixel size for the type icon; every icon is bounded to a 10dp square before being set.
     */
    private float dp10 = AndroidUtil.dip2px(mContext, 10.0F);
    private float dp20 = AndroidUtil.dip2px(mContext, 20.0F);

    public DebtDetailAdapter(List<DebtDetailItem> list, Context mContext) {
        super(list, mContext, R.layout.item_debt_detail);
    }

    @Override
    public ViewHolder getHolder(View v, int position) {
        return new ViewHolder(v);
    }

    public void setIsSupply(boolean isSupply) {
        this.isSupply = isSupply;
    }

    @Override
    public void getItemView(ViewHolder holder, DebtDetailItem item) {
        // The item date is in seconds; appending "000" turns it into milliseconds, so "1234"
        // becomes 1234000. isForeign picks the date format.
        holder.tvDate.setText(DateUtils.formatDate(Long.parseLong(item.getDate() + "000"),AppTypeUtils.isForeign()));

        holder.tvDebt.setText(PrecisionStrategyHelper.stringToString(item.getDebt(), BigDecimal.ZERO,new PrecisionAndStrategy(1, 13)));
        final String priceString = item.getPrice();
        // The parsed double is used only for the sign tests; the shown text comes from the
        // precision-formatted string.
        final double price = NumberFormatUtils.strToDou(priceString);
        String showPriceString = PrecisionStrategyHelper.stringToString(priceString, BigDecimal.ZERO, PrecisionAndStrategy.getPRICE());
        // item.getType() must be non-null here; "pay" rows are payments, all others are orders or
        // earlier debt.
        boolean isPay = item.getType().equals("pay");
        String showtypeString = "";
        if (isPay) {
            holder.tvType.setText(item.getPaymentName());
            Drawable drawable;
            // Payments made through the "batch_pay" channel get the combined-payment icon; all
            // other payments get the single icon.
            if ("batch_pay".equals(item.getPayChannel())) {
                drawable = ContextCompat.getDrawable(mContext, R.mipmap.combined_pay);

            } else {
                drawable = ContextCompat.getDrawable(mContext, R.mipmap.single_pay);
            }
            drawable.setBounds(0, 0, (int) dp10, (int) dp10);
            holder.tvType.setCompoundDrawables(drawable, null, null, null);
            // Payments flip the sign: a price of "50" is shown with a leading "-", and "-50" is
            // shown as "+50" with a refund label. A zero price gets no sign and an empty label.
            if (price > 0) {
                showPriceString = "-" + showPriceString;
                showtypeString = isSupply ? mContext.getString(R.string.Cash_supplierPayment) : mContext.getString(R.string.Cash_clientPayment);
            } else if (price < 0) {
                //负数金额取绝对值后加正号显示
                showPriceString = "+" + PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.stringToBigdecimal(item.getPrice()).abs(), PrecisionAndStrategy.getPRICE());
                showtypeString = isSupply ? mContext.getString(R.string.Cash_supplierRefund) : mContext.getString(R.string.Cash_clientRefund);
            }
        } else {
            Drawable drawable;
            // isBefore == 1 marks an earlier-debt entry, which gets its own text and icon instead
            // of the order ones.
            if (item.getIsBefore() == 1) {
                holder.tvType.setText(ConstantKeyManager.INSTANCE.getKeyText(R.string.Client_clietnPreDebt));
                drawable = ContextCompat.getDrawable(mContext, R.mipmap.debt);
                drawable.setBounds(0, 0, (int) dp10, (int) dp10);
            } else {
                holder.tvType.setText(ConstantKeyManager.INSTANCE.getKeyText(R.string.Order));
                drawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_debt_order);
                drawable.setBounds(0, 0, (int) dp10, (int) dp10);
            }
            holder.tvType.setCompoundDrawables(drawable, null, null, null);

            // For order rows a positive price gets a "+" and the unpaid label. A negative price
            // keeps its formatted text with the goods-refund label, and zero gets no label.
            if (price > 0) {
                showPriceString = "+" + showPriceString;
                showtypeString = isSupply?mContext.getString(R.string.Cash_supplierNotPayment):mContext.getString(R.string.Cash_clientNotPayment);
            } else if (price < 0) {
                showtypeString = isSupply?mContext.getString(R.string.Cash_supplierRefundFoods):mContext.getString(R.string.Cash_refundFoods) ;
            }
        }
        holder.tvOrderNum.setText(String.format("#%s", item.getNumber()));
        holder.tvPrice.setText(showPriceString);
        holder.mTvPriceInfo.setText(showtypeString);
    }


    public static class ViewHolder extends BaseViewHolder
    {
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_debt)
        TextView tvDebt;
        @BindView(R.id.tv_order_num)
        TextView tvOrderNum;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_type)
        TextView tvType;
        @BindView(R.id.tv_price_info)
        TextView mTvPriceInfo;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
