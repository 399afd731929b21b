/*
 * Lists orders on a statement screen with a radio button per row and tracks which rows are
 * selected. Selection is stored relative to allSelect: checkMap holds only the exceptions, keyed
 * by order id, with the unpaid amount as the value. Tapping a row toggles its id in checkMap,
 * redraws the list and fires onCheckChange. setAllSelect flips the base state and clears the
 * exceptions. Callers reading getCheckMap must pair it with isAllSelect to know whether the keys
 * are the selected or the unselected orders.
 */
package net.zennelia.admin.module.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennelia.multilanguage.manager.LanguageManager;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.base.baseRecyclerAdapter.BaseRViewHolder;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.web.NWebActivity;
import net.zennelia.admin.util.ZenneliaUtil;
import net.zennelia.admin.util.NumberFormatUtils;
import net.zennelia.lib.core.bean.Order;

public class CustomerStatementAdapter extends BaseAdapter {
    private Context                              context;
    private LayoutInflater                       inflater;
    private List<Order>                          data;
    private Map<String, Double>                  checkMap = new HashMap<>(); //Map 中存放选中状态与 allSelect 相反的订单
    /**
     * Base selection state for every row. A row is selected when this flag and its presence in
     * checkMap differ.
     */
    private boolean                              allSelect         = false;
    private boolean                              fromSelected;
    private CustomerStatementAdapter.OnItemClickListener mListener;
    private final boolean                        showShopId;

    public CustomerStatementAdapter(Context context, List<Order> mList) {
        inflater = LayoutInflater.from(context);
        data = mList;
        this.context = context;
        showShopId = DataManager.getInstance().getShops().size() > 1;
    }

    public void fromSelected(boolean fromSelected) {
        this.fromSelected = fromSelected;
    }

    /**
     * Returns the live map, not a copy, so changes made by a caller affect what the rows show.
     */
    public Map<String, Double> getCheckMap() {
        return checkMap;
    }


    public int getCount() {
        return data.size();
    }

    @Override
    public Order getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the tagged holder when convertView is given, so every field the row shows must be set
     * again on each call.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        StatementOrder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_statement_order, parent, false);
            holder = new StatementOrder(view);
            view.setTag(holder);
        } else {
            holder = (StatementOrder) view.getTag();
        }
        Order item = getItem(position);

        // Works as an exclusive-or of allSelect and map membership. With allSelect true, an id in
        // the map is unchecked. With allSelect false, an id in the map is checked.
        holder.radioButton.setChecked((allSelect && !checkMap.containsKey(item.id)) || (!allSelect && checkMap.containsKey(item.id)));
        holder.tvId.setText(String.format("#%s", item.getNumber()));
        // Initial-debt rows show the early-balance label in gray in place of a quantity and hide
        // the unshipped line.
        if (item.isInitialDebt()) {
            holder.tvNum.setTextColor(ContextCompat.getColor(context, R.color.gray1));
            holder.tvNum.setText("(" + context.getString(R.string.public_early_balance) + ")");
            holder.tvUnShip.setVisibility(View.INVISIBLE);
        } else {
            holder.tvNum.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.tvNum.setText(context.getString(R.string.Option_number) + "：" + item.getGoodsQuantity());
            // A quantity above zero uses the unshipped label, and zero or less uses the
            // not-received label. For example, a quantity of "-3" shows the not-received label.
            boolean shipped = BigDecimalUtils.stringToDoubleNoLimit(item.getGoodsQuantity()) > 0;
            String info = context.getString(shipped ? R.string.Order_unShippedShort : R.string.Order_notRecieveShort);
            holder.tvUnShip.setText(info + "：" + item.getUnShippedQuantity());
            holder.tvUnShip.setVisibility(View.VISIBLE);
        }

        holder.tvPrice.setText(context.getString(R.string.Option_pay_money_colon) +
                ZenneliaUtil.decimalFormat().format(NumberFormatUtils.strToDou(item.getTotal_price())));
        // ctime is in seconds. Appending "000" turns it into milliseconds, so 1234 becomes
        // 1234000. A non-numeric ctime makes Long.parseLong throw.
        holder.tvTime.setText(DateUtils.getTodayInterval(Long.parseLong(item.getCtime() + "000"), AppTypeUtils.isForeign()));
        // The remark line is shown only for a non-null, non-empty remark.
        if (item.getRemark() == null || item.getRemark().isEmpty()) {
            holder.remarkTextView.setVisibility(View.GONE);
        } else {
            holder.remarkTextView.setVisibility(View.VISIBLE);
            holder.remarkTextView.setText(String.format(LanguageManager.getString("Order_remarked") + ": %s", item.getRemark()));
        }

        // A positive total price selects the unpaid label, and zero or less selects the
        // not-returned label. The unpaid amount is appended as the raw string.
        boolean shipped = NumberFormatUtils.strToDou(item.getTotal_price()) > 0;
        String info = context.getString(shipped ? R.string.checkout_unPaid : R.string.Option_money_noRetrun);
        holder.tvUnPaid.setText(info + item.getUnPaidPrice());
        // The unshipped and unpaid lines turn red when their amount is not exactly zero, and black
        // otherwise.
        holder.tvUnShip.setTextColor(ContextCompat.getColor(context,
                NumberFormatUtils.strToDou(item.getUnShippedQuantity()) == 0 ? R.color.black : R.color.red_normal));
        holder.tvUnPaid.setTextColor(ContextCompat.getColor(context,
                BigDecimalUtils.stringToDoubleNoLimit(item.getUnPaidPrice()) == 0 ? R.color.black : R.color.red_normal));
        holder.radioButton.setButtonDrawable(ContextCompat.getDrawable(context, R.drawable.radio_button_green));

        // A new listener is attached on every bind and captures this row's item. Toggling adds or
        // removes the id, and notifyDataSetChanged then makes the line that sets the radio
        // recompute the state for all rows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (true) {
                    boolean containsKey = checkMap.containsKey(item.id);
                    if (containsKey) {
                        checkMap.remove(item.id);
                    } else {
                        // The stored value is the unpaid price as a double, taken when the row is
                        // toggled into the map.
                        checkMap.put(item.id, BigDecimalUtils.stringToDoubleNoLimit(item.getUnPaidPrice()));
                        holder.radioButton.setChecked((allSelect && containsKey) || (!allSelect && !containsKey));
                    }
                    notifyDataSetChanged();
                    if (mListener != null) {
                        mListener.onCheckChange();
                    }
                }
            }
        });

        // Tapping the right-hand area opens the order in NWebActivity, using its id and number,
        // instead of toggling selection.
        holder.rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(NWebActivity.viewOrder(context, item.getId(), item.getNumber()));
            }
        });
        return view;
    }


    public boolean isAllSelect() {
        return allSelect;
    }

    /**
     * Clearing the exceptions makes every row match the new base state. For example,
     * setAllSelect(true) leaves all rows checked.
     */
    public void setAllSelect(boolean allSelect) {
        this.allSelect = allSelect;
        checkMap.clear();
        notifyDataSetChanged();
    }

    /**
     * Only swaps the list reference. The caller has to trigger a redraw, and ids left in checkMap
     * still count as exceptions.
     */
    public void setData(List<Order> data) {
        this.data = data;
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onCheckChange();
    }

    /**
     * Holds the views of one statement row, annotated for ButterKnife binding.
     */
    public static class StatementOrder extends BaseRViewHolder {

        @BindView(R.id.radio)
        RadioButton radioButton;
        @BindView(R.id.tv_num)
        TextView    tvNum;
        @BindView(R.id.tv_id)
        TextView    tvId;
        @BindView(R.id.tv_price)
        TextView    tvPrice;
        @BindView(R.id.tv_time)
        TextView    tvTime;
        @BindView(R.id.tv_unpaid)
        TextView    tvUnPaid;
        @BindView(R.id.tv_unShip)
        TextView    tvUnShip;
        @BindView(R.id.right_layout)
        LinearLayout rightLayout;
        @BindView(R.id.tv_remark)
        TextView remarkTextView;

        public StatementOrder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(itemView);
        }
    }
}
