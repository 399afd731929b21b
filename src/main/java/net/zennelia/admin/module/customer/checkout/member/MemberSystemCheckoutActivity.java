/*
 * Runs a member checkout screen. It reads the shop and customer ids from the launching intent and
 * asks the presenter to load the customer. Once the customer arrives, it loads the supported
 * payment ways into the shared CheckoutSession singleton and rebuilds the one-page pager.
 * setPayment and updateUI recompute the paid total from that session, enable the confirm button
 * and redraw the unpaid figure. Confirming goes through cash(), which may first send the user to a
 * staff chooser and later resume, then submits batched payments with the chosen tag, remark and
 * staff. On success the session is cleared and the document id is returned to the caller.
 */
package net.zennelia.admin.module.customer.checkout.member;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.pay.PayManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.base.callback.OnRxViewCallback;
import net.zennelia.admin.base.pagerAdapter.BaseFragmentPagerAdapter;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.EnableHelper;
import net.zennelia.admin.module.customer.CashUtils;
import net.zennelia.admin.module.customer.Tag;
import net.zennelia.admin.module.customer.checkout.CheckoutSession;
import net.zennelia.admin.module.customer.checkout.flow.FlowBelongStaffActivity;
import net.zennelia.admin.module.customer.presenter.CheckoutPresenter;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.admin.util.AndroidUtil;
import net.zennelia.admin.util.rxUtil.RxViewUtils;
import net.zennelia.admin.widget.NoScrollViewPager;
import net.zennelia.admin.widget.RemarkLayout;
import net.zennelia.admin.widget.StateButton;
import net.zennelia.admin.widget.common.OnOrderCommonItemClickListener;
import net.zennelia.admin.widget.common.OrderCommonItemLayout;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.AggregatePayBean;
import net.zennelia.lib.core.bean.CustomerInfoBean;
import net.zennelia.lib.core.bean.FlowBelongStaff;
import net.zennelia.lib.core.bean.Pay;

/**
 * Acts as the presenter's CheckoutView, so the presenter reports customer loading, payment-way
 * loading, debt-limit refusal and checkout success through the overridden callbacks below.
 */
public class MemberSystemCheckoutActivity extends MvpBaseActivity<CheckoutPresenter> implements CheckoutPresenter.CheckoutView {
    @BindView(R.id.dk_toolbar)
    public DKToolbar mDKToolbar;
    @BindView(R.id.viewpager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.customer_name)
    TextView mName;
    @BindView(R.id.customer_amount)
    TextView mAmount;
    @BindView(R.id.order_remark)
    StateButton mOrderRemark;
    @BindView(R.id.order_tag)
    StateButton mOrderTag;

    @BindView(R.id.layout_flow_belong_staff)
    OrderCommonItemLayout flowBelongStaffLayout;

    /**
     * Intent extra keys; SHOP_ID is also reused when launching the staff chooser.
     */
    public static final String CUSTOMER_ID = "customer_id", SHOP_ID = "shop_id";
    public static final String CUSTOMER_NAME = "customer_name";
    public static final String CUSTOMER_DEBT = "customer_debt";

    /**
     * Checked state of the order-tag dialog, kept between openings so earlier choices show as
     * checked; created lazily on first open, sized to the full tag list.
     */
    boolean[] selected;

    public CheckoutSession mSession;

    /**
     * Sum paid in the session, refreshed only by updateCash; a zero value disables confirming.
     */
    public BigDecimal mMoney = BigDecimal.ZERO;

    /**
     * Negated customer debt, or negated balance when give-money is enabled; set in setDebt.
     */
    public BigDecimal mDebt = BigDecimal.ZERO;

    /**
     * mDebt plus mMoney, recomputed on each doSetDebtInformation; zero or below shows the settled
     * text.
     */
    public BigDecimal mUnPaid = BigDecimal.ZERO;

    private AlertDialog dialog;
    private String mShopId;

    CustomerInfoBean mCustomer;
    private BaseFragmentPagerAdapter fragmentPagerAdapter;
    private String tag = "";
    private String remark = "";
    private FlowBelongStaff flowBelongStaff;
    /**
     * Remembers whether the staff chooser was opened from cash(), so its result resumes the
     * checkout instead of only updating the label.
     */
    private boolean isWantToPlaceOrder;
    @BindView(R.id.layout_give_money)
    LinearLayout giveMoneyLayout;
    @BindView(R.id.tv_balance_label)
    TextView balanceLabelTextView;
    @BindView(R.id.tv_give_money_amount)
    TextView giveMoneymountTextView;
    @BindView(R.id.tv_check_activity)
    TextView checkActivityTextView;

    /**
     * Starts for result with request 0x0025 when given an Activity; from any other context it
     * starts normally and no result can come back.
     */
    public static void getInstance(Context context, String shopId, long customerId, String customerName, double customerDebt) {
        Intent intent = new Intent(context, MemberSystemCheckoutActivity.class);
        intent.putExtra(SHOP_ID, shopId);
        intent.putExtra(CUSTOMER_ID, customerId);
        intent.putExtra(CUSTOMER_NAME, customerName);
        intent.putExtra(CUSTOMER_DEBT, customerDebt);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 0x0025);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_checkout_member_system;
    }

    /**
     * Clears the shared session so the next checkout starts empty, then hands the new document id
     * back and finishes.
     */
    @Override
    public void onSuccess(String docId) {
        CheckoutSession.getInstance().clear();
        Toast.makeText(this, R.string.checkout_success, Toast.LENGTH_LONG).show();
        sendResult(docId);
    }

    @Override
    public void onGetCustomerSuccess(CustomerInfoBean customerBean) {
        // The customer must be stored before setDebt reads it; payment ways are only requested
        // after the customer has loaded.
        mCustomer = customerBean;
        setDebt();
        mPresenter.getAggrePay();
    }

    @Override
    public void onPlaceOrderCustomerDebtLimit() {
        CashUtils.onPlaceOrderCustomerDebtLimit(this);
    }

    @Override
    public void getAggregatePayResult(List<AggregatePayBean.Result.PaymentWay> aggregatePayBeans) {
        // Replaces the session's payment list and rebuilds the pager adapter from it; onCreate
        // already built it once with a null list.
        mSession.initSupportPaymentList(aggregatePayBeans);
        initAdapter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Triggers the asynchronous customer load; results come back through onGetCustomerSuccess.
        initIntentData();
        mSession = CheckoutSession.getInstance();
        remark = "";
        // The tag button is shown only when plugin 182 is enabled.
        if (!DataManager.getInstance().isPluginEnable(182)) {
            mOrderTag.setVisibility(View.GONE);
        }
        setButtonText();
        mSession.initSupportPaymentList(null);
        initAdapter();
        initClick();
        initFlowBelongStaff();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the PayManager singleton when the screen is destroyed.
        PayManager.getInstance().release();
    }

    private void initIntentData() {
        if (getIntent() != null) {
            mShopId = getIntent().getStringExtra(SHOP_ID);
            // A missing id defaults to 0 and is still passed to refreshCustomer.
            long customerId = getIntent().getLongExtra(CUSTOMER_ID, 0);
            mPresenter.refreshCustomer(customerId);
        }
    }

    /**
     * Does nothing until a customer is loaded; with give-money enabled the balance string is
     * parsed and negated, otherwise the debt is negated.
     */
    private void setDebt() {
        if (mCustomer != null) {
            if (EnableHelper.INSTANCE.isGiveMoneyEnable()) {
                mDebt = BigDecimalUtils.stringToBigdecimal(mCustomer.getBalanceAmount()).negate();
            } else {
                mDebt = mCustomer.getDebt().negate();
            }
            doSetDebtInformation();
        }
    }

    private void doSetDebtInformation() {
        // Example: debt 100 gives mDebt -100; after paying 30 mUnPaid is -70, which is at or below
        // zero and shows the settled text; with debt 100 and nothing paid it would be -100 as
        // well, while a positive value shows the unsettled text.
        mUnPaid = mDebt.add(mMoney);
        int color = ContextCompat.getColor(this, R.color.tag_1);
        String text;
        if (mUnPaid.compareTo(BigDecimal.ZERO) <= 0) {
            text = this.getString(R.string.Option_money_settle);
            color = ContextCompat.getColor(this, R.color.tag_1);
        } else {
            text = this.getString(R.string.Option_money_noSettle);
            color = ContextCompat.getColor(this, R.color.dark_red);
        }
        if (mCustomer != null) {
            mName.setText(mCustomer.getName());
        }
        mAmount.setText(PrecisionStrategyHelper.bigDecimalToString(mUnPaid, new PrecisionAndStrategy(1, 13)));
        // Refreshed here so the give-money total follows each payment change.
        initGiveMoney();
    }

    private List<? extends Fragment> getFragments() {
        // Only one page is added, so the pager holds a single cash page.
        List<Fragment> fragments = new ArrayList(3);
        fragments.add(new MemberCashFragment());
        return fragments;
    }

    private void initAdapter() {
        fragmentPagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), getFragments(), null);
        mViewPager.setAdapter(fragmentPagerAdapter);
        // Replacing the adapter discards the previous page and builds it again from getFragments.
        mViewPager.setOffscreenPageLimit(1);
    }

    private void initClick() {
        mDKToolbar.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });

        // Clicks pass through RxViewUtils with a 500 window before the remark dialog opens.
        RxViewUtils.clicks(mOrderRemark, 500).subscribe(new OnRxViewCallback<Object>() {
            @Override
            public void onResponse(Object data) {
                RemarkLayout layout = new RemarkLayout(mContext);
                // The dialog starts with the current remark; Cancel leaves remark unchanged.
                layout.setContent(remark);
                layout.setHeadVisibility(View.GONE);
                new AlertDialog.Builder(mContext)
                        .setView(layout)
                        .setPositiveButton(R.string.Option_QR_sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                remark = layout.getContent();
                                // The button turns yellow for a non-empty remark and grey when it
                                // is cleared.
                                resetButtonColor(TextUtils.isEmpty(remark), mOrderRemark);
                            }
                        })
                        .setNegativeButton(R.string.Cancel, null)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Hides the keyboard on every dismissal, confirmed or cancelled.
                                AndroidUtil.hideKeyBoard(layout.getEditText());
                            }
                        })
                        .show();
                // Called after show() so the edit text is attached when the keyboard is requested.
                AndroidUtil.showKeyBoardWidthDelay(layout.getEditText());
            }
        });
        RxViewUtils.clicks(mOrderTag, 500).subscribe(new OnRxViewCallback<Object>() {
            @Override
            public void onResponse(Object data) {
                mOrderTagClicked();
            }
        });

        mDKToolbar.setRightTextListener(new View.OnClickListener() {
            @Override
            @SuppressLint({"StringFormatInvalid", "StringFormatMatches"})
            public void onClick(View v) {
                cash();
            }
        });
    }

    /**
     * Entry point for confirming; nothing is submitted before the customer has loaded.
     */
    private void cash() {
        if (mCustomer == null) {
            Toast.makeText(this, R.string.data_error, Toast.LENGTH_SHORT).show();
            return;
        }
        if (DataManager.getInstance().isPluginEnable(222)) {
            // With plugin 222 on, a session with payments needs a chosen staff first; the chooser
            // is opened with resume set, and onActivityResult calls cash() again once a staff is
            // picked.
            if (!flowBelongStaff.hasChooseStaff() && mSession.hasPayment()) {
                chooseFlowBelongStaff(true);
                return;
            }
        }

        // With nothing paid no dialog appears; the toolbar button is also disabled in that case by
        // updateCash.
        if (mMoney.compareTo(BigDecimal.ZERO) != 0) {
            // Example: mMoney 100 and a to-zero price of 0.5 show 99.5 and "-0.5" in the
            // confirmation message.
            BigDecimal toZeroPay = mSession.getToZeroPay().price;
            new AlertDialog.Builder(mContext)
                    .setMessage(String.format(this.getString(R.string.bill_cash_and_go_on), PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.safeSubtract(mMoney, toZeroPay), new PrecisionAndStrategy(1, 13)), "-" + PrecisionStrategyHelper.bigDecimalToString(toZeroPay, new PrecisionAndStrategy(1, 13))))
                    .setPositiveButton(R.string.Option_QR_sure, (dialog1, which) -> {
                        // Sends merged payments with the current tag and remark; the staff id is
                        // empty when none was chosen.
                        mPresenter.batchPayments(mShopId, String.valueOf(mCustomer.getId()), mSession.getMergePays(), tag, remark, flowBelongStaff.getId());
                    })
                    .setNegativeButton(R.string.Cancel, null)
                    .show();
        }
    }

    private void initFlowBelongStaff() {
        // Starts with an empty id and name so getId and getName are never null before a choice is
        // made.
        flowBelongStaff = new FlowBelongStaff("", "");
        if (DataManager.getInstance().isPluginEnable(222)) {
            flowBelongStaffLayout.setVisibility(View.VISIBLE);
            flowBelongStaffLayout.setLeftImageSrc(R.mipmap.img_staff)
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

    /**
     * The give-money row appears only when that feature is enabled and a customer is loaded.
     */
    private void initGiveMoney() {
        if (!EnableHelper.INSTANCE.isGiveMoneyEnable() || mCustomer == null) {
            giveMoneyLayout.setVisibility(View.GONE);
            return;
        }
        balanceLabelTextView.setText(R.string.principal_balance);
        giveMoneyLayout.setVisibility(View.VISIBLE);
        // Example: a recharge amount of 200 plus 20 of session give money displays 220.
        BigDecimal giveMoneyAmount = BigDecimalUtils.safeAdd(BigDecimalUtils.stringToBigdecimal(mCustomer.getRechargeAmount()), mSession.getGiveMoney());
        giveMoneymountTextView.setText(PrecisionStrategyHelper.bigDecimalToString(giveMoneyAmount, PrecisionAndStrategy.getPRICE()));
        checkActivityTextView.setText(mContext.getString(R.string.check_activity) + ">");
        checkActivityTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RechargeGiveMoneyDialogFragment().show(getSupportFragmentManager(), "RechargeGiveMoneyDialogFragment");
            }
        });
    }

    public void onBackClick() {
        finish();
    }


    /**
     * Changes the Pay at that index of the session list in place, so position must be a valid
     * index, then refreshes totals and labels.
     */
    public void setPayment(int position, BigDecimal newPrice) {
        Pay pay = mSession.getPays().get(position);
        pay.setPrice(newPrice);
        updateUI();
    }

    public void updateUI() {
        // updateCash runs first because doSetDebtInformation adds the refreshed mMoney.
        updateCash();
        setButtonText();
        doSetDebtInformation();
    }

    private void updateCash() {
        mMoney = mSession.getPayed();
        boolean enable = (mMoney.compareTo(BigDecimal.ZERO) != 0);
        mDKToolbar.setRightTextEnable(enable);
    }

    private void setButtonText() {
        mDKToolbar.setRightText(getString(R.string.Option_QR_sure));
        // Only item 0 exists in the pager built here, so the confirm text stays visible.
        int currentItem = mViewPager.getCurrentItem();
        if (currentItem == 0) {
            mDKToolbar.getMTvRight().setVisibility(View.VISIBLE);
        } else if (currentItem == 1) {
            mDKToolbar.getMTvRight().setVisibility(View.INVISIBLE);
        } else if (currentItem == 2) {
            mDKToolbar.getMTvRight().setVisibility(View.VISIBLE);
        }
    }

    private void mOrderTagClicked() {
        List<Tag> tags = DataManager.getInstance().getOrderTags();
        List<String> tagsName = new ArrayList<>();
        List<Tag> shownTags = new ArrayList<>();
        // Sized from the full tag list, while the dialog lists only tags with a description, so
        // indices follow dialog positions.
        if (selected == null) {
            selected = new boolean[tags.size()];
        }
        for (Tag tag : tags) {
            // Null tags and tags without a description are left out; shownTags keeps the Tag at
            // each listed position.
            if (tag != null && !TextUtils.isEmpty(tag.getDesc())) {
                tagsName.add(tag.getDesc());
                shownTags.add(tag);
            }
        }
        dialog = new AlertDialog.Builder(mContext)
                .setTitle(R.string.CashTag_turnoverTag)
                .setMultiChoiceItems(tagsName.toArray(new String[tagsName.size()]), selected, null)
                .setNegativeButton(R.string.Cancel, null)
                .setPositiveButton(R.string.Option_QR_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Checked positions are read from the dialog's list view only on confirm,
                        // because no per-item listener is set.
                        SparseBooleanArray sparseBooleanArray = MemberSystemCheckoutActivity.this.dialog.getListView().getCheckedItemPositions();
                        // Clears every flag first so unchecked items do not keep an old true value
                        // before the checked positions are copied in.
                        for (int i = 0; i < selected.length; i++) {
                            selected[i] = false;
                        }
                        for (int i = 0; i < sparseBooleanArray.size(); i++) {
                            selected[sparseBooleanArray.keyAt(i)] = sparseBooleanArray.get(sparseBooleanArray.keyAt(i));
                        }
                        // Selected tag ids joined as "#id#id#"; empty when nothing is selected
                        StringBuilder sb = new StringBuilder();
                        sb.append("#");
                        // Example: checking shown tags with ids 3 and 7 builds "#3#7#".
                        for (int i = 0; i < tagsName.size(); i++) {
                            if (selected[i]) {
                                sb.append(shownTags.get(i).getId());
                                sb.append("#");
                            }
                        }
                        tag = TextUtils.equals(sb.toString(), "#") ? "" : sb.toString();
                        // Colours the tag button to show whether any tag is set.
                        resetButtonColor(TextUtils.isEmpty(tag), mOrderTag);
                    }
                })
                .show();

    }

    private void resetButtonColor(boolean isEmpty, StateButton button) {
        if (!isEmpty) {
            button.setNormalStrokeColor(ContextCompat.getColor(mContext, R.color.material_yellow700));
            button.setNormalTextColor(ContextCompat.getColor(mContext, R.color.material_yellow700));
            button.setPressedStrokeColor(ContextCompat.getColor(mContext, R.color.material_yellow200));
            button.setPressedTextColor(ContextCompat.getColor(mContext, R.color.material_yellow200));
        } else {
            button.setNormalStrokeColor(ContextCompat.getColor(mContext, R.color.dark_gray));
            button.setNormalTextColor(ContextCompat.getColor(mContext, R.color.dark_gray));
            button.setPressedStrokeColor(ContextCompat.getColor(mContext, R.color.light_gray));
            button.setPressedTextColor(ContextCompat.getColor(mContext, R.color.light_gray));
        }

    }

    /**
     * Passes the current staff id so the chooser can mark it, and the shop id; results come back
     * under 0x0070.
     */
    private void chooseFlowBelongStaff(boolean isWantToPlaceOrder) {
        this.isWantToPlaceOrder = isWantToPlaceOrder;
        Intent intent = new Intent(mContext, FlowBelongStaffActivity.class);
        intent.putExtra("STAFF_ID", flowBelongStaff.getId());
        intent.putExtra(SHOP_ID, mShopId);
        startActivityForResult(intent, 0x0070);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child results are ignored, so a chooser closed without a pick does
        // not resume checkout.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case 0x0070:
                if (data != null && data.hasExtra("FLOW_BELONG_STAFF")) {
                    // The staff is replaced whenever the extra is present, but the label changes
                    // only when the new name is non-empty.
                    flowBelongStaff = (FlowBelongStaff) data.getSerializableExtra("FLOW_BELONG_STAFF");
                    if (!TextUtils.isEmpty(flowBelongStaff.getName())) {
                        flowBelongStaffLayout.setContent(flowBelongStaff.getName());
                    }
                    if (isWantToPlaceOrder) {
                        cash();
                    }
                }
                break;
            case 0x0038:
                // The document id defaults to empty when the child result carries none, and is
                // passed on through sendResult.
                String id = "";
                if (data.hasExtra("DOC_ID")) {
                    id = data.getStringExtra("DOC_ID");
                }
                sendResult(id);
                break;
        }
    }

    /**
     * Returns the document id with RESULT_OK, setting it on the parent activity when this one is
     * embedded, then finishes.
     */
    private void sendResult(String id) {
        Intent intent = new Intent();
        intent.putExtra("DOC_ID", id);
        if (getParent() == null) {
            setResult(RESULT_OK, intent);
        } else {
            getParent().setResult(RESULT_OK, intent);
        }
        finish();
    }
}
