/*
 * Lists a customer's unpaid orders inside CheckoutActivity, lets the user check orders and flip
 * the sort order, and reports the checked amount back to the host. onViewCreated asks the
 * presenter for the orders, and onGetUnPaidOrdersSuccess stores them and builds the list through
 * updateData. Each item tap refreshes the debt label and tells the host through chooseBill whether
 * anything is chosen. getChooseData turns the checked orders into a total and an id list.
 */
package net.zennelia.admin.module.customer.checkout;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseFragment;
import net.zennelia.admin.module.customer.CashUtils;
import net.zennelia.admin.module.customer.presenter.ChooseBillPresenter;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.admin.util.Tuple2;
import net.zennelia.admin.widget.PinnedSectionListView;
import net.zennelia.lib.core.bean.UnPaidOrder;

public class ChooseBillFragment extends MvpBaseFragment<ChooseBillPresenter> implements ChooseBillPresenter.ChooseBillView {
    @BindView(R.id.bill_sort)
    TextView billSort;
    @BindView(R.id.balance_debt)
    TextView balanceDebt;
    @BindView(R.id.listView)
    PinnedSectionListView listView;
    private UnPaidAdapter unPaidAdapter;
    /**
     * Holds the order the next updateData builds: updateData builds with the current value and
     * then flips it, so the first load shows newest first and leaves the flag false.
     */
    private boolean newToOld = true;
    private List<UnPaidOrder> unPaidOrderList;
    private List<UnPaidAdapter.UnPaidItem> unPaidItemList;
    private CheckoutActivity checkOutActivity;

    public static void refreshButton(ChooseBillFragment chooseBillFragment) {
        chooseBillFragment.updateButton();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_choose_bill;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host context has to be a CheckoutActivity for this cast, and its mCustomer has to be
        // set before the view is created.
        checkOutActivity = (CheckoutActivity) getContext();

        mPresenter.getUnpaidOrders(checkOutActivity.mCustomer.getId(), true);
        unPaidItemList = new ArrayList<>();
        unPaidAdapter = new UnPaidAdapter(unPaidItemList, getContext());
        listView.setAdapter(unPaidAdapter);

        // Sorting is ignored until the orders have loaded and there are at least two of them.
        RxView.clicks(billSort).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((o) -> {
            if (unPaidOrderList != null && unPaidOrderList.size() > 1) {
                updateData();
            }
        });
        unPaidAdapter.setTypeAndListener(false, new UnPaidAdapter.ItemClickListener() {
            @Override
            public void itemClick() {
                refreshButton(ChooseBillFragment.this);
            }
        });
        balanceDebt.setText(PrecisionStrategyHelper.bigDecimalToString(unPaidAdapter.mMoneyConsumed, PrecisionAndStrategy.getPRICE()));
    }

    @Override
    public void onCommitSuccess(String orderId) {

    }

    @Override
    public void cashStatementSuccess() {

    }

    /**
     * Clears every check, then flips newToOld before rebuilding, which reproduces the order
     * updateData last built; the adapter is then reinitialised and the button recomputed.
     */
    public void updateUI() {

        for (UnPaidOrder order : unPaidOrderList) {
            order.setChecked(false);
        }
        newToOld = !newToOld;
        BusinessDataUtil.getUnPaidItem(unPaidItemList, unPaidOrderList, newToOld);
        unPaidAdapter.notifyDataSetChanged();
        unPaidAdapter.initData();
        updateButton();
    }

    private void updateButton() {
        balanceDebt.setText(PrecisionStrategyHelper.bigDecimalToString(unPaidAdapter.mMoneyConsumed, PrecisionAndStrategy.getPRICE()));
        // The host's next step is enabled only when the checked amount is above zero.
        checkOutActivity.chooseBill(unPaidAdapter.mMoneyConsumed.compareTo(BigDecimal.ZERO) > 0);
    }

    private void updateData() {
        billSort.setText(newToOld ? R.string.Option_money_newDaoJiu : R.string.Option_money_jiuDaoNew);
        BusinessDataUtil.getUnPaidItem(unPaidItemList, unPaidOrderList, newToOld);
        unPaidAdapter.notifyDataSetChanged();
        newToOld = !newToOld;
    }

    /**
     * Sums total minus paid over the checked orders and lists their ids. With orders 5 (100 total,
     * 40 paid) and 9 (30 total, 0 paid) checked, the result is "90.00" and "[5,9]". The trailing
     * comma is removed by dropping the last character, so with nothing checked only "[" is removed
     * and the ids become "]".
     */
    public Tuple2<String, String> getChooseData() {

        BigDecimal toTalDebt = BigDecimal.ZERO;
        StringBuilder ids = new StringBuilder("[");
        for (UnPaidOrder order : this.unPaidOrderList) {
            if (order.isChecked()) {
                toTalDebt = toTalDebt.add(BigDecimal.valueOf(order.getTotal_price()).subtract(BigDecimal.valueOf(order.getPaid_price())));
                ids.append(order.getId()).append(",");
            }
        }
        String id = ids.toString().substring(0, ids.length() - 1) + "]";
        return new Tuple2<>(toTalDebt.setScale(2, BigDecimal.ROUND_HALF_UP).toString(), id);
    }

    @Override
    public void onGetUnPaidOrdersSuccess(List<UnPaidOrder> orders) {
        unPaidOrderList = orders;


        updateData();
    }

    @Override
    public void onPlaceOrderCustomerDebtLimit() {
        CashUtils.onPlaceOrderCustomerDebtLimit(getLifecycleActivity());
    }

    @Override
    public void batchPaySuccess() {

    }
}
