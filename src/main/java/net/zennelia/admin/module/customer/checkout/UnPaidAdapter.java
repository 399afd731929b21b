/*
 * Lists the header and order rows built by BusinessDataUtil and lets the user check orders,
 * keeping a running total in mMoneyConsumed. When limited() is true, each check takes min(owed,
 * mMoneyRemain), stores it in currentPaid and adds it to paid_price; unchecking takes it back out.
 * Otherwise checking adds the full owed amount. setMoney and setMoneyConsumed keep mMoneyRemain
 * equal to mMoney minus mMoneyConsumed. Until setMoney is called, mMoneyRemain is zero, so every
 * limited check is refused.
 */
package net.zennelia.admin.module.customer.checkout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.lib.core.bean.UnPaidOrder;

/**
 * A customer's unpaid orders under date headers (type 0 = header, type 1 = order), for the pinned
 * section list of the bill choice screens. Checking an order adds what it still owes to
 * mMoneyConsumed; with a money limit (the amount being paid) an order takes at most what is left of
 * it (mMoneyRemain), and that share is booked into its paid price while it stays checked.
 */
public class UnPaidAdapter extends BaseAdapter {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ORDER = 1;

    public interface ItemClickListener {
        void itemClick();
    }

    /** One row: a date header (title) or an order. */
    public static class UnPaidItem {
        public int type;
        public String title;
        public UnPaidOrder unPaidOrder;

        public UnPaidItem(int type, String title, UnPaidOrder unPaidOrder) {
            this.type = type;
            this.title = title;
            this.unPaidOrder = unPaidOrder;
        }
    }

    private final List<UnPaidItem> mList;
    private final Context mContext;
    /**
     * True when the payment amount is spread over the orders; together with mLimitByMoney it
     * decides limited().
     */
    private boolean mType;
    /**
     * Defaults to true, so the two-argument setTypeAndListener always applies the money limit when
     * type is true.
     */
    private boolean mLimitByMoney = true;
    private ItemClickListener mListener;
    private BigDecimal mMoney = BigDecimal.ZERO;
    /**
     * Public so the host can read the total. It stays in step with mMoneyRemain only when changed
     * through setMoneyConsumed.
     */
    public BigDecimal mMoneyConsumed = BigDecimal.ZERO;
    public BigDecimal mMoneyRemain = BigDecimal.ZERO;

    public UnPaidAdapter(List<UnPaidItem> list, Context context) {
        mList = list;
        mContext = context;
    }

    /** type true: the amount in setMoney is spread over the checked orders (unless limitByMoney is false). */
    public void setTypeAndListener(boolean type, ItemClickListener listener) {
        setTypeAndListener(type, true, listener);
    }

    public void setTypeAndListener(boolean type, boolean limitByMoney, ItemClickListener listener) {
        mType = type;
        mLimitByMoney = limitByMoney;
        mListener = listener;
    }

    public void setMoney(BigDecimal money) {
        mMoney = money == null ? BigDecimal.ZERO : money;
        // The remainder may go negative when the money is set below what is already consumed; for
        // example money 50 and consumed 80 give -30, and onOrderClick then refuses new checks.
        mMoneyRemain = mMoney.subtract(mMoneyConsumed);
    }

    public void setMoneyConsumed(BigDecimal consumed) {
        mMoneyConsumed = consumed == null ? BigDecimal.ZERO : consumed;
        mMoneyRemain = mMoney.subtract(mMoneyConsumed);
    }

    /** Back to nothing chosen. */
    public void initData() {
        for (UnPaidItem item : mList) {
            if (item.type == TYPE_ORDER && item.unPaidOrder.isChecked()) {
                UnPaidOrder order = item.unPaidOrder;
                order.setChecked(false);
                // Takes back the share booked on check, so paid_price returns to its value from
                // before the check. currentPaid is zero for orders checked without a limit, which
                // leaves them unchanged.
                order.setPaid_price(order.getPaid_price() - order.getCurrentPaid());
                order.setCurrentPaid(0);
            }
        }
        setMoneyConsumed(BigDecimal.ZERO);
        notifyDataSetChanged();
    }

    /** The checked orders' ids as "[5,9]", in the order they were checked. */
    public String getChooseIds() {
        java.util.List<UnPaidOrder> checked = new java.util.ArrayList<>();
        for (UnPaidItem item : mList) {
            if (item.type == TYPE_ORDER && item.unPaidOrder.isChecked()) {
                checked.add(item.unPaidOrder);
            }
        }
        // Sorted by checkTime, so ids come out in click order rather than list order; for example
        // checking 9 and then 5 gives "[9,5]".
        java.util.Collections.sort(checked, (a, b) -> Long.compare(a.getCheckTime(), b.getCheckTime()));
        StringBuilder ids = new StringBuilder("[");
        for (int i = 0; i < checked.size(); i++) {
            if (i > 0) {
                ids.append(",");
            }
            ids.append(checked.get(i).getId());
        }
        return ids.append("]").toString();
    }

    private boolean limited() {
        return mType && mLimitByMoney;
    }

    private void onOrderClick(UnPaidOrder order) {
        if (order.isChecked()) {
            order.setChecked(false);
            if (limited()) {
                order.setPaid_price(order.getPaid_price() - order.getCurrentPaid());
                // Subtracts exactly the stored share, so the consumed total returns to its value
                // from before this order was checked.
                setMoneyConsumed(mMoneyConsumed.subtract(BigDecimal.valueOf(order.getCurrentPaid())));
                order.setCurrentPaid(0);
            } else {
                // paid_price was not touched in this mode, so owed is the same as at check time
                // and the same amount comes off.
                setMoneyConsumed(mMoneyConsumed.subtract(owed(order)));
            }
        } else {
            BigDecimal owed = owed(order);
            if (limited()) {
                // With nothing left to spread, the click is refused with a toast: the order stays
                // unchecked and the listener is not called.
                if (mMoneyRemain.compareTo(BigDecimal.ZERO) <= 0) {
                    Toast.makeText(mContext, R.string.bill_no_money_left, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The share is the smaller of what the order owes and what remains. For example,
                // remain 30 and owed 50 give 30, which leaves remain at 0 and the order partly
                // paid.
                BigDecimal share = owed.min(mMoneyRemain);
                order.setCurrentPaid(share.doubleValue());
                // Adding the share to paid_price means owed() now returns what is left after this
                // payment.
                order.setPaid_price(order.getPaid_price() + order.getCurrentPaid());
                setMoneyConsumed(mMoneyConsumed.add(share));
            } else {
                setMoneyConsumed(mMoneyConsumed.add(owed));
            }
            order.setChecked(true);
            // This time stamp sets the order of the ids in getChooseIds.
            order.setCheckTime(System.currentTimeMillis());
        }
        notifyDataSetChanged();
        if (mListener != null) {
            mListener.itemClick();
        }
    }

    private static BigDecimal owed(UnPaidOrder order) {
        // Both doubles go through BigDecimal.valueOf, which uses their shortest decimal text. The
        // difference is rounded half up to two decimals; for example total 10.1 and paid 3.05 give
        // 7.05.
        return BigDecimal.valueOf(order.getTotal_price()).subtract(BigDecimal.valueOf(order.getPaid_price()))
                .setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /** Headers stay pinned at the top of PinnedSectionListView. */
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == TYPE_HEADER;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than TYPE_ORDER is drawn as a header, matching getView.
        return mList.get(position).type == TYPE_ORDER ? TYPE_ORDER : TYPE_HEADER;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public UnPaidItem getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers are disabled, so the list gives them no click or pressed state.
        return getItemViewType(position) == TYPE_ORDER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UnPaidItem item = mList.get(position);
        if (item.type != TYPE_ORDER) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_unpaid_header, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_header)).setText(item.title);
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_unpaid_order, parent, false);
        }
        final UnPaidOrder order = item.unPaidOrder;
        CheckBox check = convertView.findViewById(R.id.cb_check);
        TextView number = convertView.findViewById(R.id.tv_order_num);
        TextView total = convertView.findViewById(R.id.tv_total_price);
        TextView unpaid = convertView.findViewById(R.id.tv_unpaid_price);
        check.setChecked(order.isChecked());
        // Carried-in debts show a fixed label in place of an order number.
        number.setText(order.isBefore() ? ConstantKeyManager.INSTANCE.getKeyText(R.string.Client_clietnPreDebt)
                : String.format("#%s", order.getNumber()));
        total.setText(PrecisionStrategyHelper.bigDecimalToString(BigDecimal.valueOf(order.getTotal_price()), PrecisionAndStrategy.getPRICE()));
        // Checked under a money limit: the share this payment takes; otherwise what is still owed.
        BigDecimal shown = order.isChecked() && limited() ? BigDecimal.valueOf(order.getCurrentPaid()) : owed(order);
        unpaid.setText(PrecisionStrategyHelper.bigDecimalToString(shown, PrecisionAndStrategy.getPRICE()));
        // Both the row and its check box call onOrderClick, so either one toggles the order.
        convertView.setOnClickListener(v -> onOrderClick(order));
        check.setOnClickListener(v -> onOrderClick(order));
        return convertView;
    }
}
