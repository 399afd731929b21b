/*
 * Shows financial flow entries in a list, one recycled row per item with its relative time,
 * payment name and client name, and formatted amount. Rows whose show flag is 0 are drawn grey
 * with strike-through and ignore long presses. Other rows are drawn blue and pass long presses to
 * the hosting context, which acts as the listener.
 */
package net.zennelia.admin.module.analysis.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solriro.zennelia.common.utils.DateUtils;

import java.util.List;

import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.dialog.IOnItemLongClickListener;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.lib.core.bean.FinancialFlow;

public class FlowDataAdapter extends BaseAdapter {

    private List<FinancialFlow> data;
    private IOnItemLongClickListener listener;

    public FlowDataAdapter(List<FinancialFlow> data, Context context) {
        this.data = data;
        // The context must implement IOnItemLongClickListener or this cast throws a
        // ClassCastException.
        this.listener = (IOnItemLongClickListener) context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flow, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }

        holder = (ViewHolder) convertView.getTag();

        final FinancialFlow item = getItem(position);
        // ctime is in seconds and is scaled to milliseconds for DateUtils; for example, 1000
        // becomes 1,000,000.
        long ctime = item.getCtime() * 1000L;
        String staff_name = item.getStaff_name();
        String payment_name = item.getPayment_name();
        // The price is formatted with PRICE precision.
        String amount = PrecisionStrategyHelper.bigDecimalToString(item.getPrice(), PrecisionAndStrategy.getPRICE(), true);
        String sn = item.getDocument_id();

        holder.time.setText(DateUtils.getTodayInterval(ctime, AppTypeUtils.isForeign()));
        holder.payName.setText(String.format("%s(%s)", payment_name, item.getClient_name()));
        holder.amount.setText(amount);

        // Both branches set the colour and the paint flags because row views are reused. setFlags
        // replaces all paint flags, so 0 removes the strike-through left by a hidden row.
        if (item.getShow() == 0) {
            holder.amount.setTextColor(Color.rgb(155, 155, 155));
            holder.amount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        } else {
            holder.amount.setTextColor(Color.rgb(0, 122, 255));
            holder.amount.getPaint().setFlags(0);
        }


        // Setting a click listener makes the row clickable, so taps are handled here and do
        // nothing, instead of reaching the list's own item-click handling.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A row with show flag 0 still returns true, so its long press is consumed without
                // reaching the listener.
                if (item.getShow() == 0) {
                    return true;
                }
                if (listener != null) {
                    listener.onILongClick(v, item, position);
                }

                return true;
            }
        });
        return convertView;
    }

    @Override
    public FinancialFlow getItem(int i) {
        return data.get(i);
    }

    /**
     * Binds the row's text views from the item_flow layout once, when the row is first inflated.
     */
    public static class ViewHolder {
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.sn)
        TextView sn;
        @BindView(R.id.pay_name)
        TextView payName;
        @BindView(R.id.amount)
        TextView amount;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
