/*
 * Looks up the views of one customer or supplier row once, when the row is created, and keeps them
 * in public final fields. The list's binding code then sets text, visibility and state directly on
 * these fields for every bound item, instead of searching the row each time.
 */
package net.zennelia.admin.module.customer;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.zennelia.admin.R;

/**
 * One row of the customer and supplier lists (R.layout.item_customer): name, level, premium badge,
 * debt (with its currency debts), last-trade days, summary balance, the multi-select radio and the
 * switch and disabled marks. debt and currencyDebtTextView sit directly in debtContainer.
 */
public class CustomerItemHolder extends RecyclerView.ViewHolder {

    public final View containerLayout;
    public final TextView name;
    public final TextView vip;
    public final ImageView premium;
    public final LinearLayout debtContainer;
    public final TextView debt;
    public final TextView currencyDebtTextView;
    public final TextView tvDay;
    public final TextView summaryBalance;
    public final RadioButton radio;
    public final ImageView switchImageView;
    public final ImageView disableImageView;

    /**
     * Each lookup runs once per inflated row; an id missing from the layout leaves that field
     * null, and binding it would then throw.
     */
    public CustomerItemHolder(View itemView) {
        super(itemView);
        containerLayout = itemView.findViewById(R.id.container_layout);
        name = itemView.findViewById(R.id.name);
        vip = itemView.findViewById(R.id.vip);
        premium = itemView.findViewById(R.id.premium);
        debtContainer = itemView.findViewById(R.id.debt_container);
        debt = itemView.findViewById(R.id.debt);
        currencyDebtTextView = itemView.findViewById(R.id.currency_debt);
        tvDay = itemView.findViewById(R.id.tv_day);
        summaryBalance = itemView.findViewById(R.id.summary_balance);
        radio = itemView.findViewById(R.id.radio);
        switchImageView = itemView.findViewById(R.id.iv_switch);
        disableImageView = itemView.findViewById(R.id.iv_disable);
    }
}
