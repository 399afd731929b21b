/*
 * Fills one recycler row per ReservationInfo with client name, shipped, unshipped and a third
 * quantity. A tap opens that client through PluginCheckHelper. The action string fixed at
 * construction drives three choices: whether a positive unshipped amount is drawn in orange, which
 * bean field fills the third column, and which customer type is set on the tap.
 */
package net.zennelia.admin.module.reservation.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.solriro.zennelia.common.utils.BigDecimalUtils;

import java.math.BigDecimal;
import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.base.baseRecyclerAdapter.BasePageMRecyclerBaseAdapter;
import net.zennelia.admin.base.baseRecyclerAdapter.BaseRViewHolder;
import net.zennelia.admin.helper.PluginCheckHelper;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.admin.util.CrashReportUtil;
import net.zennelia.admin.util.ResourceUtil;
import net.zennelia.lib.core.bean.CustomerInfoBean;
import net.zennelia.lib.core.bean.ReservationInfo;

public class RMGoodsDetailAdapter extends BasePageMRecyclerBaseAdapter<ReservationInfo, RMGoodsDetailAdapter.ViewHolder> {

    private String action;
    /**
     * Created once per adapter and reused for every click.
     */
    private final PluginCheckHelper pluginCheckHelper;

    public RMGoodsDetailAdapter(Context context, List<ReservationInfo> reservationInfoList, String action) {
        super(context, reservationInfoList);
        this.action = action;
        pluginCheckHelper = new PluginCheckHelper();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_reservation_manager_goods_detail;
    }

    @Override
    public ViewHolder getHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    public void getItemView(ViewHolder holder, ReservationInfo item, int position) {
        // Shipped and unshipped are each formatted with QUANTITY precision, and a missing value
        // falls back to zero.
        holder.mTvCustomerName.setText(item.getClientName());
        //已发多少货
        holder.mTvDeliveredQuantity.setText(PrecisionStrategyHelper.stringToString(item.getShippedQuantity(),
                BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));
        //未发多少货
        BigDecimal unShippedQuantity = PrecisionStrategyHelper.stringToBigDecimal(item.getUnshippedQuantity(), BigDecimal.ZERO);
        holder.mTvUnDeliveredQuantity.setText(PrecisionStrategyHelper.bigDecimalToString(unShippedQuantity, PrecisionAndStrategy.getQUANTITY(), true));
        //高亮显示未发多少货
        boolean unShip = false;
        // The four actions listed here are the only ones that allow highlighting.
        switch (action) {
            case "pre.sell.manage":
            case "pre.sell.history":
            case "part.shipping.manage":
            case "shipping.history":
                unShip = true;
                break;
        }
        // Both colours are set explicitly because rows are recycled; for example, unshipped "3"
        // under "shipping.history" turns orange, while "3" under "pre.buy.manage" or "0" under any
        // action stays black.
        if (BigDecimalUtils.moreThanZero(unShippedQuantity) && unShip) {
            holder.mTvUnDeliveredQuantity.setTextColor(ResourceUtil.getColor(R.color.orange));
        } else {
            holder.mTvUnDeliveredQuantity.setTextColor(ResourceUtil.getColor(R.color.black));
        }
        //订单多少货 或 已进/已出多少货
        switch (action) {
            // The pre.* actions show the reserved amount and the part/shipping/receive actions
            // show getOneNum; other actions leave the text as it was.
            case "pre.sell.manage":
            case "pre.buy.manage":
            case "pre.buy.history":
            case "pre.sell.history":
                holder.mTvBookingQuantity.setText(PrecisionStrategyHelper.stringToString(item.getReservation(),
                        BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));
                break;
            case "part.receiving.manage":
            case "shipping.history":
            case "part.shipping.manage":
            case "receive.history":
                holder.mTvBookingQuantity.setText(PrecisionStrategyHelper.stringToString(item.getOneNum(),
                        BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));
                break;
        }
    }


    /**
     * Gives up on a null bean, a null client id, an id that is zero or below, or an id that is not
     * a number; the non-numeric case is also passed to CrashReportUtil. For example, "0" returns,
     * "abc" is logged and returns, and "42" goes on.
     */
    @Override
    public void onItemClick(ViewHolder holder, ReservationInfo item, int position) {
        try {
            if (item == null || item.getClientId() == null || Long.valueOf(item.getClientId()) <= 0) {
                return;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            CrashReportUtil.recErrorMsg(e);
            return;
        }

        // -1 stays only if parsing fails, which the check above already rules out.
        long clientId = -1;
        try {
            clientId = Long.valueOf(item.getClientId());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (clientId != -1) {
            CustomerInfoBean customerBean = new CustomerInfoBean(clientId);
            // Type 1 for "pre.sell.manage" and "part.shipping.manage", type 2 for "pre.buy.manage"
            // and "part.receiving.manage"; for other actions the bean keeps its default type.
            switch (action) {
                case "pre.sell.manage":
                case "part.shipping.manage":
                    customerBean.setType(1);
                    break;
                case "pre.buy.manage":
                case "part.receiving.manage":
                    customerBean.setType(2);
                    break;
            }
            pluginCheckHelper.onCustomerClick(mContext, customerBean, "", null);
        }
    }


    public static class ViewHolder extends BaseRViewHolder {

        @BindView(R.id.tv_customer_name)
        TextView mTvCustomerName;
        @BindView(R.id.tv_booking_quantity)
        TextView mTvBookingQuantity;
        @BindView(R.id.tv_delivered_quantity)
        TextView mTvDeliveredQuantity;
        @BindView(R.id.tv_undelivered_quantity)
        TextView mTvUnDeliveredQuantity;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

        }

    }
}
