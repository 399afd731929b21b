/*
 * Collects the payments that settle a customer's debt, for either selected orders or a statement,
 * and submits them through ChooseBillPresenter. onCreate reads the debt and order context from
 * Intent extras and builds a CheckoutSession, whose payment list drives the ListView. Tapping a
 * payment row opens a keypad, and its amount goes through setPayment; the drop-price dialog writes
 * its amount into the last pay entry of the same session. setPayment keeps the confirm button, the
 * total label and the unpaid label in step with the session, and the confirm button shows a
 * summary dialog before calling commitStatement or Commit.
 */
package net.zennelia.admin.module.customer.checkout;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.L;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.customer.CashUtils;
import net.zennelia.admin.module.customer.ToZeroViewHolder;
import net.zennelia.admin.module.customer.adapter.CheckoutAdapter;
import net.zennelia.admin.module.customer.presenter.ChooseBillPresenter;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.admin.widget.keybaord.PopKeyBoardWindow;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.Payment;
import net.zennelia.lib.core.bean.UnPaidOrder;

public class ChooseBillCashActivity extends MvpBaseActivity<ChooseBillPresenter> implements ChooseBillPresenter.ChooseBillView, AdapterView.OnItemClickListener {
    /**
     * Amount dropped through the preset options, computed in onConfirm as mDebt minus the chosen
     * price; setPayment reads it in statement mode to decide whether the confirm button is
     * enabled.
     */
    public BigDecimal toZeroPrice = BigDecimal.ZERO;
    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.bill_debt_price)
    TextView billDebtPrice;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.label_to_zero)
    TextView labelToZero;
    @BindView(R.id.tv_to_zero_price)
    TextView toZero;
    @BindView(R.id.tozero_layout)
    View toZeroLayout;
    @BindView(R.id.total_cashier)
    TextView totalCashier;

    @BindView(R.id.customer_unpaid_amount)
    TextView mUnpaidAmount;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    private CheckoutAdapter adapter;
    private CheckoutSession mSession;
    private BigDecimal mDebt;
    private boolean fromStatement;
    private long clientId;
    private String statementId;
    private String orderIds;
    private String mShopId;
    private int index = 7;//Selected drop-price option index of the to-zero dialog
    private boolean isSupplier;
    private boolean selectAll;

    private String tag;
    private String remark;

    private int totalNum = 0;

    /**
     * Static accessors that the confirm dialog's callback in onCreate reads to gather the commit
     * arguments from this instance.
     */
    public static CheckoutSession getSession(ChooseBillCashActivity activity) {
        return activity.mSession;
    }

    public static String getShopId(ChooseBillCashActivity activity) {
        return activity.mShopId;
    }

    public static String getOrderIds(ChooseBillCashActivity activity) {
        return activity.orderIds;
    }

    public static String getRemark(ChooseBillCashActivity activity) {
        return activity.remark;
    }

    public static boolean isSelectAll(ChooseBillCashActivity activity) {
        return activity.selectAll;
    }

    public static String getStatementId(ChooseBillCashActivity activity) {
        return activity.statementId;
    }

    public static String getTag(ChooseBillCashActivity activity) {
        return activity.tag;
    }

    public static int getTotalNum(ChooseBillCashActivity activity) {
        return activity.totalNum;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_bill_cash;
    }

    @SuppressLint({"SetTextI18n", "CheckResult"})
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TOTAL_DEBT is parsed straight into a BigDecimal, so it has to be present as a plain
        // decimal string; customer_id falls back to 1 when it is absent.
        if (getIntent() != null) {
            fromStatement = getIntent().getBooleanExtra("FROM_STATEMENT", false);
            selectAll = getIntent().getBooleanExtra("SELECT_ALL", false);
            String debt = getIntent().getStringExtra("TOTAL_DEBT");
            totalNum = getIntent().getIntExtra("TOTAL_NUM", 0);
            mDebt = new BigDecimal(debt);
            orderIds = getIntent().getStringExtra("ORDER_IDS");
            clientId = getIntent().getLongExtra("customer_id", 1);
            statementId = getIntent().getStringExtra("STATEMENT_ID");
            isSupplier = getIntent().getBooleanExtra("is_supplier", false);

            // Shop, tag and remark are used only by the order commit, so they are read only
            // outside statement mode and stay null otherwise.
            if (!fromStatement) {
                tag = getIntent().getStringExtra("TAG");
                remark = getIntent().getStringExtra("REMARK");
                mShopId = getIntent().getStringExtra("shop_id");
            }
        }

        tvType.setText(fromStatement ? R.string.Cash_noPayPrice : R.string.Cash_orderReverseDebt);
        billDebtPrice.setText(PrecisionStrategyHelper.bigDecimalToString(mDebt, PrecisionAndStrategy.getPRICE()));

        // The adapter is built over the session's payment and pay lists, and setPayment refreshes
        // it with notifyDataSetChanged after each amount change.
        mSession = CheckoutSession.getNewInstance();
        mSession.initSupportPaymentList(null);
        adapter = new CheckoutAdapter(mContext, mSession.getPayments(), mSession.getPays());
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        labelToZero.setText(getString(R.string.order_dropPrice) + ":");

        // The icon reflects the environment permission, and the click handler below checks the
        // same flag again, so tapping a locked icon opens nothing.
        if (DataManager.getInstance().getEnvironment().isAllowClientCashDropPrice()) {
            toZero.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.edit_d_price_icon), null, null, null);
        } else {
            toZero.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.lock_d_price_icon), null, null, null);
        }

        // throttleFirst ignores repeat taps within 500 ms, so a quick double tap cannot open the
        // dialog twice.
        RxView.clicks(toZeroLayout).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((o) -> {
            if (DataManager.getInstance().getEnvironment().isAllowClientCashDropPrice()) {
                showPriceToZero();
            }
        });
        RxView.clicks(mDKToolbar.getMTvRight())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @SuppressLint("StringFormatInvalid")
                    @Override
                    public void accept(Object o) throws Exception {
                        // The order count in the confirmation text comes from splitting ORDER_IDS
                        // on commas; for example, "a,b,c" gives 3.
                        String[] orderIdArr = orderIds.split(",");

                        String message;
                        if (fromStatement) {
                            message = String.format(getString(R.string.statement_cash_and_continue),
                                    String.valueOf(totalNum),
                                    PrecisionStrategyHelper.bigDecimalToString(mSession.getPayed(), PrecisionAndStrategy.getPRICE()));
                        } else {
                            // For orders, %s1 is the debt and %s2 is paid minus debt; paying
                            // 120.00 against a debt of 100.00 shows 20.00.
                            message = getString(R.string.Option_money_reverseEntryAleart)
                                    .replace("%s1", PrecisionStrategyHelper.bigDecimalToString(getDebt(ChooseBillCashActivity.this), PrecisionAndStrategy.getPRICE()))
                                    .replace("%s2", PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.safeSubtract(mSession.getPayed(), getDebt(ChooseBillCashActivity.this)), PrecisionAndStrategy.getPRICE()))
                                    .replace("%s3", String.valueOf(orderIdArr.length));
                        }

                        new AlertDialog.Builder(ChooseBillCashActivity.this)
                                .setMessage(message)
                                .setPositiveButton(R.string.Option_QR_sure, (dialog, which) -> {
                                    if (isFromStatement(ChooseBillCashActivity.this)) {
                                        mPresenter.commitStatement(getClientId(ChooseBillCashActivity.this),
                                                mPresenter.getPayData(getSession(ChooseBillCashActivity.this).getMergePays()),
                                                getOrderIds(ChooseBillCashActivity.this),
                                                isSelectAll(ChooseBillCashActivity.this),
                                                getStatementId(ChooseBillCashActivity.this));
                                    } else {
                                        mPresenter.Commit(getShopId(ChooseBillCashActivity.this),
                                                getClientId(ChooseBillCashActivity.this),
                                                mPresenter.getPayData(getSession(ChooseBillCashActivity.this).getMergePays()),
                                                getOrderIds(ChooseBillCashActivity.this),
                                                getTag(ChooseBillCashActivity.this),
                                                getRemark(ChooseBillCashActivity.this));
                                    }
                                })
                                .setNegativeButton(R.string.Cancel, null)
                                .show();
                    }
                });

        // The button stays disabled until setPayment finds the entered amounts acceptable.
        mDKToolbar.setRightTextEnable(false);

        totalCashier.setText(PrecisionStrategyHelper.bigDecimalToString(BigDecimal.ZERO, PrecisionAndStrategy.getPRICE()));
        tvTotal.setText(isSupplier ? R.string.Cash_totalPay : R.string.Cash_totalCash);
        mUnpaidAmount.setText(PrecisionStrategyHelper.bigDecimalToString(BigDecimal.ZERO, PrecisionAndStrategy.getPRICE()));
    }

    /**
     * Stores the selected option so the next dialog reopens on it, and turns the holder's price
     * into a drop amount. For a debt of 123.45 and a chosen price of 120.00, toZeroPrice is 3.45;
     * it is shown as -3.45 and written to the last pay entry, which this screen uses for the drop.
     */
    private void onConfirm(ToZeroViewHolder holder) {
        try {
            index = holder.getSelectedIndex();
            BigDecimal price = holder.getPrice();
            toZeroPrice = mDebt.subtract(price);
            toZero.setText("-" + PrecisionStrategyHelper.bigDecimalToString(toZeroPrice, PrecisionAndStrategy.getPRICE()));
            setPayment(mSession.getPays().size() - 1, toZeroPrice);
        } catch (Exception e) {
            L.e("onConfirm: " + e.getMessage());
        }
    }

    @Override
    public void cashStatementSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Payment payment = mSession.getPayments().get(position);
        BigDecimal currentAmount = mSession.getPays().get(position).price;
        PopKeyBoardWindow popKeyBoardWindow = new PopKeyBoardWindow(mContext);
        popKeyBoardWindow.getMoneyView().setTitle(payment.getName());
        final EditText editText = popKeyBoardWindow.getMoneyView().getEditText();
        if (currentAmount.compareTo(BigDecimal.ZERO) != 0) {
            editText.setHint(currentAmount.toString());
            editText.setText(currentAmount.toString());
            editText.setSelection(0, currentAmount.toString().length());
        } else {
            BigDecimal leftDebt = BigDecimalUtils.safeSubtract(mDebt, mSession.getPayed());
            if (BigDecimalUtils.moreEqualZero(leftDebt)) {
                editText.setHint(leftDebt.toString());
                editText.setText(leftDebt.toString());
                editText.setSelection(0, leftDebt.toString().length());
            }
        }
        popKeyBoardWindow.getMoneyView().setOnConfirmListener((view1) -> {
            String value = editText.getText().toString();
            CharSequence hint = editText.getHint();
            double hintValue = 0;
            // The hint counts only when TextUtils.isDigitsOnly accepts it, so a hint with a
            // decimal point, such as 70.50, leaves hintValue at 0.
            if (!TextUtils.isEmpty(hint) && TextUtils.isDigitsOnly(hint)) {
                hintValue = Double.valueOf(hint.toString());
            }
            // An empty entry falls back to a non-zero hint, a value starting with a dot sets 0,
            // and an unparsable value is logged and leaves the row unchanged. The popup closes in
            // every case.
            if (value.isEmpty()) {
                if (hintValue != 0) {
                    BigDecimal payPrice = new BigDecimal(editText.getHint().toString());
                    setPayment(position, payPrice);
                }
            } else {
                if (value.startsWith(".")) {
                    setPayment(position, BigDecimal.ZERO);
                } else {
                    try {
                        setPayment(position, new BigDecimal(value));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            popKeyBoardWindow.dismiss();
        });
        popKeyBoardWindow.show(mDKToolbar);
    }

    /**
     * Writes one pay amount, then recomputes the confirm button and both labels from the session
     * totals; the row keypad and both drop paths all go through here.
     */
    private void setPayment(int position, BigDecimal payPrice) {
        mSession.getPays().get(position).setPrice(payPrice);

        adapter.notifyDataSetChanged();
        //Statement: enable the button once anything is paid or dropped; otherwise only when the debt is fully covered
        if (fromStatement) {
            mDKToolbar.setRightTextEnable(!(BigDecimalUtils.equals(mSession.getPayed(), BigDecimal.ZERO) && BigDecimalUtils.equals(toZeroPrice, BigDecimal.ZERO)));
        } else {
            // For orders, the button is enabled only when debt minus paid equals zero, so both
            // underpaying and overpaying keep it off.
            mDKToolbar.setRightTextEnable(BigDecimalUtils.equalZero(BigDecimalUtils.safeSubtract(mDebt, mSession.getPayed())));
        }

        totalCashier.setText(PrecisionStrategyHelper.bigDecimalToString(mSession.getPayedExcludeZero(), PrecisionAndStrategy.getPRICE()));
        mUnpaidAmount.setText(PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.safeSubtract(mDebt, mSession.getPayed()), PrecisionAndStrategy.getPRICE()));
    }

    /**
     * Builds the preset drop dialog seeded with the debt. Confirming takes the preset path through
     * onConfirm, while the edit button swaps the dialog for a keypad that takes a custom drop
     * amount.
     */
    private void showPriceToZero() {

        View view = View.inflate(this, R.layout.alert_price_to_zero, null);
        ToZeroViewHolder holder = new ToZeroViewHolder(view);
        // A debt with more than two decimals is rounded half up to two decimals.
        holder.setPrice(mDebt.setScale(2, RoundingMode.HALF_UP));//Keep 2 digits after decimal point

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .setNegativeButton(R.string.Cancel, null)
                .setPositiveButton(R.string.Option_QR_sure, (dialog1, which) -> onConfirm(holder))
                .show();

        holder.setOnEditClickListener((View view1) -> {
            dialog.dismiss();
            PopKeyBoardWindow popKeyBoardWindow = new PopKeyBoardWindow(mContext);
            popKeyBoardWindow.getMoneyView().setTitle(getString(R.string.Client_customDropMoney));
            popKeyBoardWindow.getKeyboardView().setMinusDotVisibility(false, true);
            final EditText editText = popKeyBoardWindow.getMoneyView().getEditText();
            // A custom amount that fails to parse counts as 0, and any amount above the absolute
            // debt is capped; for a debt of 50, entering 80 drops 50. This path writes the last
            // pay entry directly and updates neither toZeroPrice nor index.
            popKeyBoardWindow.getMoneyView().setOnConfirmListener((view2) -> {
                BigDecimal price = BigDecimal.ZERO;
                try {
                    price = new BigDecimal(editText.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();

                }
                if (price.compareTo(mDebt.abs()) > 0) {
                    price = mDebt.abs();
                }
                toZero.setText("-" + PrecisionStrategyHelper.bigDecimalToString(price, PrecisionAndStrategy.getPRICE()));
                setPayment(mSession.getPays().size() - 1, price);
                popKeyBoardWindow.dismiss();

            });
            popKeyBoardWindow.show(mDKToolbar);
        });
        // index starts at 7 and is replaced by each confirmed selection, so the dialog reopens on
        // the previous choice.
        holder.scissorsAnimate(7, index);
        holder.updateView();
    }

    public static long getClientId(ChooseBillCashActivity activity) {
        return activity.clientId;
    }

    public static boolean isFromStatement(ChooseBillCashActivity activity) {
        return activity.fromStatement;
    }

    public static BigDecimal getDebt(ChooseBillCashActivity activity) {
        return activity.mDebt;
    }

    @Override
    public void onCommitSuccess(String orderId) {
        toast(R.string.bill_pay_success);
        Intent intent = new Intent();
        intent.putExtra("DOC_ID", orderId);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onPlaceOrderCustomerDebtLimit() {
        CashUtils.onPlaceOrderCustomerDebtLimit(this);
    }

    /**
     * Part of ChooseBillView; this screen takes no action on unpaid-order or batch-pay results.
     */
    @Override
    public void onGetUnPaidOrdersSuccess(List<UnPaidOrder> orders) {

    }

    @Override
    public void batchPaySuccess() {

    }
}
