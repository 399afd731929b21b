/*
 * A ListView adapter showing one row per Order: order number, time since creation, staff name,
 * payment and shipping progress bars, quantity and total price. getView recycles rows through a
 * ButterKnife-bound ViewHolder stored in the view tag. It maps status codes and amounts onto
 * progress values from 0 to 100 and formats the numbers with the shared precision strategies.
 */
package net.zennelia.admin.module.analysis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennelia.utils.BigDecimalUtil;
import com.solriro.zennelia.common.utils.DateUtils;

import java.math.BigDecimal;
import java.util.List;

import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.lib.core.bean.Order;

public class RelevantOrderDataAdapter extends BaseAdapter {

    private List<Order> data;

    private LayoutInflater inflater;

    public RelevantOrderDataAdapter(Context context, List<Order> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Order getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they are stable only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Only a new row is inflated and bound; a recycled row already carries its holder in the
        // tag.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_order, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();
        Order item = getItem(position);
        // Pay status 2 fills the bar and status 0 shows a 2% sliver. Any other status uses paid
        // over calculated price times 100, truncated by intValue, so paid "30" of "120" gives 0.25
        // and then 25.
        int paidProgress = 0;
        if (item.getPayStatus() == 2) {
            paidProgress = 100;
        } else if (item.getPayStatus() == 0) {
            paidProgress = 2;
        } else {
            // A missing calculated price defaults to 1, not 0, so the ratio falls back to the paid
            // amount itself.
            BigDecimal divide = BigDecimalUtil.safeDivide(PrecisionStrategyHelper.stringToBigDecimal(item.getPaidPrice(), BigDecimal.ZERO),
                    PrecisionStrategyHelper.stringToBigDecimal(item.getCalcPrice(), BigDecimal.ONE));

            paidProgress = BigDecimalUtil.safeMultiply(divide,
                    BigDecimal.valueOf(100.0)).intValue();
        }

        holder.progressRed.setProgress(paidProgress);
        // Shipping status 0 maps to 2, 1 to 50 and any other value to 100.
        holder.progressBlue.setProgress(item.getShippingStatus() == 0 ? 2 :
                item.getShippingStatus() == 1 ? 50 : 100);
        holder.orderId.setText(String.format("#%s", item.getNumber()));
        // ctime is seconds as a string, and appending "000" gives milliseconds; a non-numeric
        // ctime throws NumberFormatException.
        holder.time.setText(DateUtils.getTodayInterval(Long.valueOf(item.getCtime() + "000"), AppTypeUtils.isForeign()));
        // The staff info JSON must contain a "name" entry.
        holder.customerName.setText(item.getStaffInfo().get("name").getAsString());
        // Quantity uses the unit quantity precision, while the total below uses the price
        // precision.
        holder.number.setText(PrecisionStrategyHelper.stringToString(item.getOrderQuantityPack(), BigDecimal.ZERO,
                PrecisionAndStrategy.getUNIT_QUANTITY(), true));
        holder.totalPrice.setText(PrecisionStrategyHelper.stringToString(item.getCalcPrice(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE(), true));
        return convertView;
    }

    /**
     * Fields bind to the ids of item_order; the red bar shows payment and the blue bar shows
     * shipping.
     */
    public static class ViewHolder {
        @BindView(R.id.order_id)
        TextView orderId;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.customer_name)
        TextView customerName;
        @BindView(R.id.progress_red)
        ProgressBar progressRed;
        @BindView(R.id.progress_blue)
        ProgressBar progressBlue;
        @BindView(R.id.number)
        TextView number;
        @BindView(R.id.total_price)
        TextView totalPrice;

        public ViewHolder(View viewLayout) {
            ButterKnife.bind(this, viewLayout);
        }
    }
}
