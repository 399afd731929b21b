/*
 * Runs the cashier screen where payment amounts are entered for an order and then submitted.
 * onCreate reads the order JSON from the "json" extra and computes the total, adding VAT on
 * foreign builds. It builds one zero-priced row per enabled payment, then fills in amounts already
 * recorded in the order's pos_payment; the two aggregate entries go to AggregatePayItemView
 * instead. PaymentAdapter shows the rows and, on a tap, calls onPaymentClick, which edits a row
 * and calls resetUnpaid to recompute the totals. onApplyClick may first open the staff picker and
 * resume on its result; otherwise it hands the payments to the presenter, and paymentUpdateResult
 * returns the updated order to the caller.
 */
package net.zennelia.admin.module.pay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.pay.PayManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.module.customer.checkout.flow.FlowBelongStaffActivity;
import net.zennelia.admin.util.GsonUtils;
import net.zennelia.admin.util.SimpleGson;
import net.zennelia.admin.widget.LineDivider;
import net.zennelia.admin.widget.aggregatepay.AggregatePayItemView;
import net.zennelia.admin.widget.common.OnOrderCommonItemClickListener;
import net.zennelia.admin.widget.common.OrderCommonItemLayout;
import net.zennelia.admin.widget.stikky.StikkyHeaderBuilder;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.AggregatePayBean;
import net.zennelia.lib.core.bean.FlowBelongStaff;
import net.zennelia.lib.core.bean.Pay;
import net.zennelia.lib.core.bean.Payment;
import net.zennelia.lib.core.bean.Response;

public class CashierActivity extends MvpBaseActivity<CashierPresenter>
        implements CashierPresenter.CashierView, AggregatePayItemView.AggregateResultListener {
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.head)
    LinearLayout head;
    @BindView(R.id.label)
    TextView label;
    @BindView(R.id.order_id)
    TextView orderId;
    @BindView(R.id.layout_flow_belong_staff)
    OrderCommonItemLayout flowBelongStaffLayout;
    @BindView(R.id.tv_unpaid)
    TextView tvUnpaid;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    @BindView(R.id.item_aggregate)
    AggregatePayItemView mItemAggregate;
    @BindView(R.id.aggre_block_view)
    View mAggreBlockView;

    /**
     * Parsed order from the launching intent; paymentUpdateResult writes the submitted payments
     * back into it before it is returned as the result.
     */
    private JsonObject order;
    private InputMethodManager imm;
    /**
     * One Pay per enabled payment, plus any extra ones found in pos_payment. The same list
     * instance is passed to PaymentAdapter, so edits made through onPaymentClick show after
     * notifyDataSetChanged.
     */
    private List<Pay> arr;
    private BigDecimal totalPrice = BigDecimal.ZERO;
    /**
     * Sum of all row prices plus the aggregate amount, rebuilt by each resetUnpaid call. The edit
     * dialog and llAggregateClick read it to work out the remaining amount.
     */
    private BigDecimal paidPrice = BigDecimal.ZERO;

    private FlowBelongStaff flowBelongStaff;
    /**
     * Set by chooseFlowBelongStaff. It is true only when the picker was opened from onApplyClick,
     * so that onActivityResult resumes the submission.
     */
    private boolean isWantToPlaceOrder;


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_down);
    }

    @Override
    public void paymentUpdateResult(Response response, JsonArray payJsonArray) {
        // Replaces the order's pos_payment with the array just submitted, so the caller gets the
        // whole order back with its new payments.
        order.add("pos_payment", payJsonArray);
        Intent intent = new Intent();
        intent.putExtra("json", order.toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void getAggregatePayResult(AggregatePayBean response) {
        mItemAggregate.dealResponse(response);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cashier;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();

        mItemAggregate.setMAggregatePayResultListener(this);
        String json = getIntent().getStringExtra("json");

        // A missing or empty "json" extra is a hard precondition; the exception message carries
        // the intent's description.
        if (TextUtils.isEmpty(json)) {
            throw new RuntimeException(getIntent().toString());
        }

        order = SimpleGson.getInstance().fromJson(json, JsonObject.class);
        // Two decimals, truncated, so "12.345" becomes 12.34. A negative total marks a refund and
        // is kept negative here.
        totalPrice = new BigDecimal(order.get("total_price").getAsString()).setScale(2, BigDecimal.ROUND_DOWN);
        if (AppTypeUtils.isForeign()) {
            // BigDecimal.ZERO is passed as the fallback value when total_vat is converted.
            BigDecimal totalVat = BigDecimalUtils.stringToBigdecimal(order.get("total_vat").getAsString(), BigDecimal.ZERO);
            totalPrice = BigDecimalUtils.safeAdd(totalPrice, totalVat);
        }
        int type = order.get("type").getAsInt();

        // Aggregate pay is turned on only for type 1 orders with a positive total, so refunds and
        // zero totals never get it.
        if (type == 1 && totalPrice.compareTo(BigDecimal.ZERO) > 0) {
            mItemAggregate.setAggregatePayEnable(true);
        }

        arr = new ArrayList<>();
        List<Payment> payments = DataManager.getInstance().getPayments();
        List<Payment> list = new ArrayList<>();
        Pay pay;
        for (Payment payment : payments) {
            // Only enabled payments get a row, and it starts at 0.00, so every usable method is
            // listed even when nothing has been paid with it.
            if (payment.enable()) {
                list.add(payment);
                pay = new Pay(payment.getId(), payment.getName(), new BigDecimal("0.00"));
                arr.add(pay);
            }
        }


        // The order must carry a pos_payment array. Each entry either feeds the aggregate view or
        // sets the amount on a row.
        JsonArray poss = order.get("pos_payment").getAsJsonArray();
        for (JsonElement jsonElement : poss) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            // Entries with payment_id -11 or -12 are never added as rows. Their price and id go to
            // the matching aggregate initializer, and the block view is shown.
            if (jsonObject.get("payment_id").getAsLong() == -11L) {
                mItemAggregate.initShowAlipay(jsonObject.get("price").getAsString(), jsonObject.get("id").getAsString());
                showBlock(true);
            } else if (jsonObject.get("payment_id").getAsLong() == -12L) {
                mItemAggregate.initShowWechatpay(jsonObject.get("price").getAsString(), jsonObject.get("id").getAsString());
                showBlock(true);
            } else {
                boolean found = false;
                // The first row with the same payment_id takes the recorded price, replacing its
                // 0.00.
                for (Pay pay1 : arr) {
                    if (pay1.getPayment_id() == jsonObject.get("payment_id").getAsLong()) {
                        found = true;
                        pay1.setPrice(new BigDecimal(jsonObject.get("price").getAsString()).setScale(2, BigDecimal.ROUND_DOWN));
                        break;
                    }
                }

                // A recorded payment that has no enabled row is appended with the name stored in
                // the JSON, so its amount is still counted and shown.
                if (!found) {
                    pay = new Pay(jsonObject.get("payment_id").getAsLong(),
                            jsonObject.get("payment_name").getAsString(),
                            new BigDecimal(jsonObject.get("price").getAsString()).setScale(2, BigDecimal.ROUND_DOWN)
                    );
                    arr.add(pay);
                }

            }
        }


        // Runs only after arr is complete, because both the adapter and resetUnpaid read it.
        initViews();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The aggregate configuration is fetched only when aggregate pay was enabled above; the
        // result comes back through getAggregatePayResult.
        if (mItemAggregate.getAggregatePayEnable()) {
            mPresenter.getAggrePay();
        }

        // Starts flowBelongStaff as an empty staff, whether or not the picker row is visible.
        initFlowBelongStaff();
    }

    @Override
    public void onDestroy() {
        // PayManager is released before the activity itself is torn down.
        PayManager.getInstance().release();
        super.onDestroy();
    }

    private void initToolbar() {
        mDKToolbar.setLeftIconListener(v -> onBackClick());
        mDKToolbar.setRightIconListener(v -> onApplyClick());


    }

    private void initViews() {
        orderId.setText(String.format("(#%s)", order.get("id").getAsString()));
        // abs() shows a refund total as a positive amount; the toolbar title set in resetUnpaid
        // marks it as a refund.
        tvTotalPrice.setText(totalPrice.abs().toString());

        resetUnpaid();

        list.addItemDecoration(new LineDivider(this, DividerItemDecoration.VERTICAL));
        PaymentAdapter adapter = new PaymentAdapter(this, arr);
        list.setAdapter(adapter);

        StikkyHeaderBuilder.stickTo(list)
                .setHeader(head)
                .build();
    }

    private void resetUnpaid() {
        // A negative total switches the title and label to the refund wording.
        if (totalPrice.compareTo(BigDecimal.ZERO) < 0) {
            mDKToolbar.setTitle(getString(R.string.Order_paymentRefund));
            label.setText(R.string.Option_money_noRetrun);
        } else {
            mDKToolbar.setTitle(getString(R.string.Option_money_cashier));
            label.setText(getString(R.string.Option_money_received_this_order) + ":");
        }

        // Rebuilt from scratch on each call. Example: a total of 100.00, rows of 30.00 and 20.00,
        // and an aggregate of 10.00 leave 40.00 unpaid, shown in red. If the rows come to 110.00,
        // unpaid is -10.00, shown in green, and the apply icon is disabled.
        paidPrice = BigDecimal.ZERO;
        for (Pay pay : arr) {
            paidPrice = paidPrice.add(pay.getPrice());
        }

        paidPrice = paidPrice.add(mItemAggregate.getMAggregateMoney());

        BigDecimal unpaid = totalPrice.abs().subtract(paidPrice);
        tvUnpaid.setText(unpaid.toString());
        tvUnpaid.setTextColor(getResources().getColor(unpaid.compareTo(BigDecimal.ZERO) > 0 ? R.color.material_redA400 : R.color.material_greenA400));
        // Submission stays possible while money is still owed or the amount is exact; only
        // overpayment disables it.
        mDKToolbar.setRightIconEnable(unpaid.compareTo(BigDecimal.ZERO) >= 0);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            // 112 is the request code used by chooseFlowBelongStaff. A result without the
            // FLOW_BELONG_STAFF extra changes nothing.
            if (requestCode == 112) {
                if (data != null && data.hasExtra("FLOW_BELONG_STAFF")) {
                    flowBelongStaff = (FlowBelongStaff) data.getSerializableExtra("FLOW_BELONG_STAFF");
                    // The shown name is updated only when the chosen staff has a non-empty name.
                    if (!TextUtils.isEmpty(flowBelongStaff.getName())) {
                        flowBelongStaffLayout.setContent(flowBelongStaff.getName());
                    }

                    // Re-enters onApplyClick when the picker was opened from a submission, so the
                    // submission continues with the chosen staff.
                    if (isWantToPlaceOrder) {
                        onApplyClick();
                    }
                }
            }
        }
    }

    private void initFlowBelongStaff() {
        // 初始化流水归属人
        flowBelongStaff = new FlowBelongStaff("", "");
        // When plugin 222 is off, the row is hidden and flowBelongStaff keeps its empty id, so
        // onApplyClick never sends payment_seller_id.
        if (DataManager.getInstance().isPluginEnable(222)) {
            flowBelongStaffLayout.setVisibility(View.VISIBLE);
            flowBelongStaffLayout
                    .setLeftImageSrc(R.mipmap.img_staff)
                    .setTitle(getResources().getString(R.string.cash_ownership))
                    .setMoreVisible(View.VISIBLE)
                    .setContent(flowBelongStaff.getName())
                    .setOnOrderCommonItemClickListener(new OnOrderCommonItemClickListener() {
                        @Override
                        public void onItemClick() {
                            chooseFlowBelongStaff(false);
                        }
                    });
        } else {
            flowBelongStaffLayout.setVisibility(View.GONE);
        }
    }

    private void chooseFlowBelongStaff(boolean isWantToPlaceOrder) {
        this.isWantToPlaceOrder = isWantToPlaceOrder;
        Intent intent = new Intent(mContext, FlowBelongStaffActivity.class);
        // The picker receives the current staff id and the order id, and answers through
        // onActivityResult with request code 112.
        intent.putExtra("STAFF_ID", flowBelongStaff.getId());
        intent.putExtra("order_id", order.get("id").getAsString());
        startActivityForResult(intent, 112);
    }

    public void onBackClick() {
        onBackPressed();
    }

    public void onApplyClick() {
        // The picker opens instead of submitting only when all three conditions hold.
        if (DataManager.getInstance().isPluginEnable(222)
                && !flowBelongStaff.hasChooseStaff() && hasPayment()) {
            //流水归属人功能,判断提交订单是否需要流水归属人信息
            chooseFlowBelongStaff(true);
        } else {
            JsonArray payJsonArray = new JsonArray();
            for (Pay pay : arr) {
                // Rows priced at zero or less are left out, and payment_name is removed from each
                // row that is sent.
                if (Double.valueOf(pay.getPrice().toString()) > 0) {
                    JsonObject jsonObject = GsonUtils.getInstance().beanToJsonObject(pay);
                    jsonObject.remove("payment_name");
                    payJsonArray.add(jsonObject);
                }
            }
            // At most one aggregate entry is added, and only if its JSON has an id. Alipay is
            // checked first, so WeChat Pay is used only when Alipay has no id.
            if (mItemAggregate.getAliPayJsonObj() != null && mItemAggregate.getAliPayJsonObj().get("id") != null) {
                payJsonArray.add(mItemAggregate.getAliPayJsonObj());
            } else if (mItemAggregate.getWeChatJsonObj() != null && mItemAggregate.getWeChatJsonObj().get("id") != null) {
                payJsonArray.add(mItemAggregate.getWeChatJsonObj());
            }

            ParamsBuilder builder = new ParamsBuilder()
                    .put("id", order.get("id"))
                    .put("pos_payment", payJsonArray);

            // payment_seller_id is sent only when a staff member with a non-empty id was chosen.
            if (!TextUtils.isEmpty(flowBelongStaff.getId())) {
                builder.put("payment_seller_id", flowBelongStaff.getId());
            }
            // The array goes to the presenter as well as the params, because paymentUpdateResult
            // needs it to update the order.
            mPresenter.paymentUpdate(builder.build(), payJsonArray);
        }
    }

    /**
     * Returns false for a null or empty list. Otherwise it returns true at the first Pay whose
     * price is not equal to BigDecimal.ZERO.
     */
    public boolean hasPayment() {
        if (arr != null && arr.size() != 0) {
            for (Pay pay : arr) {
                if (!BigDecimal.ZERO.equals(pay.getPrice())) {
                    return true;
                }
            }
        }

        return false;
    }

    public void onPaymentClick(final Pay item) {
        View view = getLayoutInflater().inflate(R.layout.alert_edit_layout, null);
        final EditText editText = (EditText) view.findViewById(R.id.edit_text);
        editText.setSelectAllOnFocus(true);
        // The current amount is shown as a hint, so an empty field means the user typed nothing.
        editText.setHint(item.getPrice().toString());
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        new AlertDialog.Builder(this)
                .setView(view)
                .setMessage(item.getPayment_name())
                .setPositiveButton(R.string.Option_QR_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            if (editText.getText().length() == 0) {
                                // empty input fills in the remaining unpaid amount
                                if (totalPrice.abs().subtract(paidPrice).compareTo(BigDecimal.ZERO) > 0) {
                                    // Example: a total of 100.00 with 70.00 already paid sets this
                                    // row to 30.00. This replaces the row's previous amount rather
                                    // than adding to it. When nothing is owed, the row is left
                                    // unchanged.
                                    item.setPrice(totalPrice.abs().subtract(paidPrice).setScale(2, BigDecimal.ROUND_DOWN));
                                }
                            } else {
                                // The typed value is parsed as a double, then given two decimals
                                // with half-down rounding.
                                double price = Double.parseDouble(editText.getText().toString());
                                BigDecimal b = new BigDecimal(price);
                                item.setPrice(b.setScale(2, BigDecimal.ROUND_HALF_DOWN));
                            }

                            // The list is redrawn before the totals are recomputed. Unparseable
                            // input is caught below and leaves the row and the totals unchanged.
                            list.getAdapter().notifyDataSetChanged();
                            resetUnpaid();
                        } catch (NumberFormatException ignored) {
                        }
                    }
                })
                .setNegativeButton(R.string.Cancel, null)
                .show();


        // The keyboard is requested after 100 ms, so the call comes after the dialog and its
        // EditText are on screen.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(editText, 0);
            }
        }, 100);
    }


    @Override
    public void showBlock(boolean showState) {

        if (mAggreBlockView != null) {
            mAggreBlockView.setVisibility(showState ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void resetMoney() {
        // Called by the aggregate view when its amount changes, so the unpaid amount includes it.
        resetUnpaid();
    }

    @Override
    public void llAggregateClick() {
        // Works only when the order has a customer object with a primitive id. The aggregate view
        // then gets that id and the remaining unpaid amount as a plain string; otherwise nothing
        // happens.
        JsonElement json = order.get("customer");
        if (null != json && json.isJsonObject()) {
            JsonObject customerJson = json.getAsJsonObject();
            if (null != customerJson.get("id") && customerJson.get("id").isJsonPrimitive()) {
                long customerId = customerJson.get("id").getAsLong();
                mItemAggregate.llAggregatePayClicked(String.valueOf(customerId), totalPrice.abs().subtract(paidPrice).toPlainString());
            }
        }
    }
}
