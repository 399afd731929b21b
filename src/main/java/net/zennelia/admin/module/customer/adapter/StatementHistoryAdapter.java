/*
 * Feeds a ListView of past statement orders, one row per Order, and opens the chosen statement
 * when a row is tapped. getView reuses the convertView when one is given; otherwise it inflates
 * the row and stores a ViewHolder in its tag. It then writes the number, creation time, date
 * range, quantity, price, address, unpaid amount, remark and attachment mark from the order.
 * toStatementOrder opens either a native activity or a Flutter page depending on
 * AppTypeUtils.isForeign(), and the same check selects the date formatting. The list is held by
 * reference and read on every call.
 */
package net.zennelia.admin.module.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennelia.multilanguage.manager.LanguageManager;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.DateUtils;

import java.util.List;

import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.base.baseRecyclerAdapter.BaseRViewHolder;
import net.zennelia.admin.module.customer.StatementOrderActivity;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.lib.core.bean.Order;

public class StatementHistoryAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Order> list;
    private Context context;

    public StatementHistoryAdapter(Context context, List<Order> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Unlike SkuDetailAdapter, there is no null guard here, so the list passed to the
        // constructor must be non-null.
        return list.size();
    }

    @Override
    public Order getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an order's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only newly inflated rows get a holder, because recycled rows already carry one in their
        // tag. Every field below is therefore set on each call, which overwrites values left by a
        // previous order.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_statement_history, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        final Order order = getItem(position);
        holder.tvId.setText(String.format("#%s", order.getNumber()));
        // Ctime is a count of seconds held as a string. Appending "000" multiplies it by 1000 to
        // give milliseconds, so "123" becomes 123000, before it is formatted relative to today.
        holder.tvTime.setText(DateUtils.getTodayInterval(Long.parseLong(order.getCtime() + "000"), AppTypeUtils.isForeign()));
        // A non-empty remark is shown behind a localized label prefix. An empty remark hides the
        // view with GONE, so the row collapses.
        if (!order.getRemark().isEmpty()) {
            holder.remarkTextView.setVisibility(View.VISIBLE);
            holder.remarkTextView.setText(String.format(LanguageManager.getString("Order_remarked") + ": %s", order.getRemark()));
        } else {
            holder.remarkTextView.setVisibility(View.GONE);
        }
        // The start and end times get the same seconds-to-milliseconds suffix and are joined as
        // "start ~ end".
        String date = String.format("%s ~ %s",
                DateUtils.formatDate(Long.parseLong(order.getStime() + "000"), AppTypeUtils.isForeign()),
                DateUtils.formatDate(Long.parseLong(order.getEtime() + "000"), AppTypeUtils.isForeign()));
        holder.tvDate.setText(date);
        holder.tvNum.setText(order.getQuantity());
        // The price passes through Double before becoming a BigDecimal, while the unpaid amount
        // below is parsed straight from its string. Both use the PRICE precision strategy rather
        // than PRICE_SELF.
        holder.tvPrice.setText(PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.doubleToBigDecimal(Double.valueOf(order.getPrice())), PrecisionAndStrategy.getPRICE()));
        // A null or empty address becomes "", so a recycled row does not keep an older order's
        // address.
        holder.tvAddress.setText(TextUtils.isEmpty(order.getAddress()) ? "" : order.getAddress());
        holder.tvUnpaid.setText(context.getString(R.string.orderInfo_unpay) + ":" + PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.stringToBigdecimal(order.getUnPaidPrice()), PrecisionAndStrategy.getPRICE()));
        // A new listener is attached on every bind, so the order it captures always matches what
        // the row currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toStatementOrder(order);
            }
        });
        if (order.isShowAttachmentTag()) {
            holder.imgAttachmentMark.setVisibility(View.VISIBLE);
        } else {
            holder.imgAttachmentMark.setVisibility(View.GONE);
        }

        return convertView;
    }


    /**
     * Foreign builds open StatementOrderActivity with the id, the number and a flag to show more
     * options. Other builds pass the id, the number and the create-type sign to FlutterJumpHelper.
     */
    private void toStatementOrder(Order order) {
        if (AppTypeUtils.isForeign()) {
            Intent it = new Intent(context, StatementOrderActivity.class);
            it.putExtra("DOC_ID", order.getId());
            it.putExtra("DOC_NUMBER", order.getNumber());
            it.putExtra("IS_SHOW_MORE_OPTION", true);
            context.startActivity(it);
        } else {
            FlutterJumpHelper.jumpStatementDetail(context, order.getId(), order.getNumber(), order.getSignTypeByCreateType());
        }
    }

    /**
     * Holds the nine row views looked up by id. StatementHistoryAdapter$ViewHolder_ViewBinding
     * assigns and clears these same fields.
     */
    public class ViewHolder extends BaseRViewHolder {
        @BindView(R.id.tv_id)
        TextView tvId;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_num)
        TextView tvNum;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_address)
        TextView tvAddress;
        @BindView(R.id.tv_unpaid)
        TextView tvUnpaid;
        @BindView(R.id.tv_remark)
        TextView remarkTextView;
        @BindView(R.id.img_attachment_mark)
        ImageView imgAttachmentMark;

        public ViewHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(convertView);
        }
    }

}
