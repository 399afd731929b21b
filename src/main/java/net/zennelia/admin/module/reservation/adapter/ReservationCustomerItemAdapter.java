/*
 * Fills list rows for reservation customers: a round badge, a display name and three quantity
 * columns. The action string given at construction decides what the badge and name show, whether a
 * positive unshipped amount is highlighted, and which fields fill the right column. Every quantity
 * is formatted together with packageNum, so setPackageNum should be called before rows are bound;
 * until then it is 0.
 */
package net.zennelia.admin.module.reservation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.drawable.RoundedColorDrawable;
import com.solriro.zennelia.common.utils.BigDecimalUtils;

import java.math.BigDecimal;
import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.base.baseAdapter.BaseViewHolder;
import net.zennelia.admin.base.baseAdapter.MBaseAdapter;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.admin.util.AndroidUtil;
import net.zennelia.admin.util.QuantityFormatUtils;
import net.zennelia.admin.util.ResourceUtil;
import net.zennelia.lib.core.bean.ReservationInfo;

public class ReservationCustomerItemAdapter extends MBaseAdapter<ReservationInfo, ReservationCustomerItemAdapter.ViewHolder> {

    private final String action;
    /**
     * Package size passed as a BigDecimal to each call to formatQuantityByUnitAndAppType.
     */
    private int packageNum;

    public ReservationCustomerItemAdapter(List<ReservationInfo> list, Context context, String action) {
        super(list, context, R.layout.item_reservation_customer);
        this.action = action;
    }

    /**
     * For "part.receiving.manage" and "pre.buy.manage" returns the client name. For other actions
     * it returns vipName if that is non-empty, otherwise the localized label for vip "1" to "4",
     * otherwise "". For example, vip "2" with an empty vipName gives the Product_clientB text, and
     * vip "0" gives "".
     */
    public String getVipName(ReservationInfo basic) {
        if ("part.receiving.manage".equals(action)
                || "pre.buy.manage".equals(action)) {
            return basic.getClientName();
        } else {
            String name = basic.getVipName();
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
            switch (basic.getVip()) {
                case "1":
                    return ConstantKeyManager.INSTANCE.getKeyText(R.string.Product_clientA);
                case "2":
                    return ConstantKeyManager.INSTANCE.getKeyText(R.string.Product_clientB);
                case "3":
                    return ConstantKeyManager.INSTANCE.getKeyText(R.string.Product_clientC);
                case "4":
                    return ConstantKeyManager.INSTANCE.getKeyText(R.string.Product_clientD);
            }
        }
        return "";
    }


    /**
     * Does not refresh rows itself; rows already shown keep the old value until they are bound
     * again.
     */
    public void setPackageNum(int packageNum) {
        this.packageNum = packageNum;
    }

    @Override
    public ViewHolder getHolder(View convertView, int viewType) {
        return new ViewHolder(convertView);
    }

    /**
     * Badge styling (centred white 14sp text) is reset on every bind because the view may be
     * reused.
     */
    @Override
    public void getItemView(ViewHolder holder, final ReservationInfo reservationInfo) {
        // 24dp radius for the rounded colour badges.
        float cornerRadius = AndroidUtil.dip2px(mContext, 24);
        holder.textView.setGravity(Gravity.CENTER);
        holder.textView.setTextColor(Color.WHITE);
        holder.textView.setTextSize(14);

        Drawable drawable = null;

        // These two actions show the supply icon instead of a VIP letter; the badge text is not
        // changed in this branch.
        if ("part.receiving.manage".equals(action)
                || "pre.buy.manage".equals(action)) {
            drawable = ResourceUtil.getDrawable(R.mipmap.ic_manage_supply);
        } else {
            // "1" to "4" draw letters A to D on fixed colours, and "0" draws no letter on the
            // individual-traveller background. Any other value leaves drawable null, which removes
            // the background.
            switch (reservationInfo.getVip()) {
                case "1":
                    holder.textView.setText("A");
                    drawable = new RoundedColorDrawable(cornerRadius, Color.parseColor("#4A77D0"));
                    break;
                case "2":
                    holder.textView.setText("B");
                    drawable = new RoundedColorDrawable(cornerRadius, Color.parseColor("#EF427A"));
                    break;
                case "3":
                    holder.textView.setText("C");
                    drawable = new RoundedColorDrawable(cornerRadius, Color.parseColor("#8EBCE0"));
                    break;
                case "4":
                    holder.textView.setText("D");
                    drawable = new RoundedColorDrawable(cornerRadius, Color.parseColor("#48A5E6"));
                    break;
                case "0":
                    holder.textView.setText("");
                    drawable = ResourceUtil.getDrawable(R.drawable.bitmap_individual_traveler_bg);
                    break;
            }
        }
        holder.textView.setPadding(0, 0, 0, 0);
        holder.textView.setBackgroundDrawable(drawable);
        holder.tvName.setText(getVipName(reservationInfo));

        //已发
        holder.tvLeft.setText(QuantityFormatUtils.Companion.formatQuantityByUnitAndAppType(
                BigDecimalUtils.stringToBigdecimal(reservationInfo.getShippedOneQuantity()),
                BigDecimalUtils.stringToBigdecimal(reservationInfo.getShippedQuantity()),
                BigDecimalUtils.intToBigDecimal(packageNum), true));

        //未发
        BigDecimal unShippedQuantity = PrecisionStrategyHelper.stringToBigDecimal(reservationInfo.getUnshippedQuantity(), BigDecimal.ZERO);
        // Arguments go in the order one-unit amount, package amount, package size, here for the
        // unshipped quantity; the left column above uses the same order for the shipped quantity.
        holder.tvCenter.setText(QuantityFormatUtils.Companion.formatQuantityByUnitAndAppType(
                BigDecimalUtils.stringToBigdecimal(reservationInfo.getUnShippedOneQuantity()),
                BigDecimalUtils.stringToBigdecimal(reservationInfo.getUnshippedQuantity()),
                BigDecimalUtils.intToBigDecimal(packageNum), true));
        //高亮显示未发多少货
        boolean unShip = false;
        // Same rule as the goods-detail rows: orange only for these four actions and only when
        // unshipped is above zero, otherwise black, set both ways because rows are recycled.
        switch (action) {
            case "pre.sell.manage":
            case "pre.sell.history":
            case "part.shipping.manage":
            case "shipping.history":
                unShip = true;
                break;
        }
        if (BigDecimalUtils.moreThanZero(unShippedQuantity) && unShip) {
            holder.tvCenter.setTextColor(ResourceUtil.getColor(R.color.orange));
        } else {
            holder.tvCenter.setTextColor(ResourceUtil.getColor(R.color.black));
        }

        //订单多少货 或 已进/已出多少货
        switch (action) {
            // The pre.* actions show the reserved amounts and the part/shipping/receive actions
            // show getOneNum and getPackNum; other actions leave tvRight as it was.
            case "pre.buy.manage":
            case "pre.sell.manage":
            case "pre.buy.history":
            case "pre.sell.history":
                //订货数量
                holder.tvRight.setText(QuantityFormatUtils.Companion.formatQuantityByUnitAndAppType(
                        BigDecimalUtils.stringToBigdecimal(reservationInfo.getReservationOne()),
                        BigDecimalUtils.stringToBigdecimal(reservationInfo.getReservation()),
                        BigDecimalUtils.intToBigDecimal(packageNum), true));
                break;
            case "part.receiving.manage":
            case "shipping.history":
            case "part.shipping.manage":
            case "receive.history":
                //已进货，已出货
                holder.tvRight.setText(QuantityFormatUtils.Companion.formatQuantityByUnitAndAppType(
                        BigDecimalUtils.stringToBigdecimal(reservationInfo.getOneNum()),
                        BigDecimalUtils.stringToBigdecimal(reservationInfo.getPackNum()),
                        BigDecimalUtils.intToBigDecimal(packageNum), true));
                break;
        }
    }

    /**
     * The view ids bound here must exist in item_reservation_customer.
     */
    public static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.text)
        TextView textView;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_left)
        TextView tvLeft;
        @BindView(R.id.tv_center)
        TextView tvCenter;
        @BindView(R.id.tv_right)
        TextView tvRight;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
