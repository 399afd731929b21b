/*
 * Runs the customer checkout screen. It loads the customer from the id in the launching intent,
 * shows the customer's debt and whether it is settled, and hosts three pager pages: cash entry,
 * the page shown while the recharge switch is on, and bill selection. Entered amounts live in the
 * shared CheckoutSession singleton, and mMoney is recomputed from it whenever a page changes or a
 * payment is set. The toolbar's right text calls cash(), which either submits a batch payment
 * through the presenter after confirmation dialogs or opens a bill screen. Both routes end in
 * sendResult, which returns a document id and finishes; the pager is built only after the customer
 * has loaded.
 */
package net.zennelia.admin.module.customer.checkout;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.pay.PayManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.base.callback.OnRxViewCallback;
import net.zennelia.admin.base.pagerAdapter.BaseFragmentPagerAdapter;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.customer.CashUtils;
import net.zennelia.admin.module.customer.Tag;
import net.zennelia.admin.module.customer.checkout.flow.FlowBelongStaffActivity;
import net.zennelia.admin.module.customer.presenter.CheckoutPresenter;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.admin.util.AndroidUtil;
import net.zennelia.admin.util.SpanUtils;
import net.zennelia.admin.util.Tuple2;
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
 * Implements the presenter's view contract, so customer loading, payment-way loading, success and
 * debt-limit callbacks all arrive in this class.
 */
public class CheckoutActivity extends MvpBaseActivity<CheckoutPresenter> implements CheckoutPresenter.CheckoutView {

    @BindView(R.id.dk_toolbar)
    public DKToolbar              mDKToolbar;
    @BindView(R.id.custome_recharge_switch)
    SwitchCompat         mSwitch;
    @BindView(R.id.custome_recharge_title)
    TextView             mSwitchTitle;
    @BindView(R.id.customer_name)
    TextView             mName;
    @BindView(R.id.customer_amount)
    TextView             mAmount;
    @BindView(R.id.order_remark)
    StateButton          mOrderRemark;
    @BindView(R.id.order_tag)
    StateButton          mOrderTag;
    @BindView(R.id.layout_flow_belong_staff)
    OrderCommonItemLayout flowBelongStaffLayout;
    @BindView(R.id.viewpager)
    NoScrollViewPager    viewPager;

    /**
     * Stays null until onGetCustomerSuccess runs; setDebt, cash and batchPayments read it without
     * a null check, so they must not run before the customer has loaded.
     */
    CustomerInfoBean mCustomer;
    public CheckoutSession mSession;

    /**
     * Mirrors the switch's checked state. It picks page 1 over page 0, labels the right text "next
     * step" instead of "confirm", and makes cash() open the bill-allocation screen instead of
     * paying directly.
     */
    private boolean       mSwitchEnable = false; //充值开关
    /**
     * Total entered in the session, refreshed by updateCash from mSession.getPayed().
     */
    public BigDecimal    mMoney;
    public BigDecimal    mDebt;
    /**
     * Debt minus mMoney, recomputed in doSetDebtInformation; zero or below counts as settled.
     */
    public BigDecimal    mUnPaid;
    public boolean       isSupply; // 是否是供货商标识
    private BaseFragmentPagerAdapter fragmentPagerAdapter;
    private AlertDialog dialog;
    private FlowBelongStaff flowBelongStaff;
    /**
     * Set by chooseFlowBelongStaff so that, when the staff picker returns, onActivityResult knows
     * whether to resume cash().
     */
    private boolean isWantToPlaceOrder;

    private String mShopId;
    /**
     * Holds either an empty string or selected tag ids wrapped in '#' separators, as built by the
     * tag dialog's confirm handler.
     */
    private String tag = "";
    private String remark = "";

    /**
     * Keeps the tag dialog's checked state between openings, so earlier choices show as
     * pre-checked.
     */
    boolean[] selected;
    {
        // Starting every amount at zero lets comparisons and subtraction run safely before any
        // customer or payment data arrives.
        mMoney = BigDecimal.ZERO;
        mDebt = BigDecimal.ZERO;
        mUnPaid = BigDecimal.ZERO;
    }

    private void batchPayments() {
        // The staff id is read unconditionally, which relies on initFlowBelongStaff having set a
        // non-null placeholder in onCreate.
        mPresenter.batchPayments(mShopId, String.valueOf(mCustomer.getId()), mSession.getMergePays(), tag, remark, flowBelongStaff.getId());
    }

    /**
     * 结账二次提醒
     */
    private void batchPaymentsWarning(){
        // Only the positive button submits; cancelling just closes the dialog, so nothing is sent.
        new AlertDialog.Builder(mContext).setMessage(getPayShowInfo())
                .setPositiveButton(R.string.Option_QR_sure, (dialog, which) -> {
                    batchPayments();
                })

                .setNegativeButton(R.string.Cancel, null).show();
    }

    private void cash() {
        // Page indices follow the list order in getFragments: 0 is cash entry, 1 is the switch
        // page, 2 is bill selection.
        int index = viewPager.getCurrentItem();
        if (index == 0) {
            // A zero total on page 0 does nothing, matching updateCash, which disables the right
            // text in that case.
            if (mMoney.compareTo(BigDecimal.ZERO)!=0) {
                BigDecimal toZeroMoney = mSession.getToZeroPay().price;
                // When plugin 222 is on, a payment exists and no staff is chosen yet, checkout
                // detours to the staff picker; passing true makes the picker's result re-enter
                // cash().
                if (DataManager.getInstance().isPluginEnable(222) && !flowBelongStaff.hasChooseStaff()&& mSession.hasPayment()) {
                    chooseFlowBelongStaff(true);
                    return;
                }
                // With the switch off, any nonzero total, including a negative one, goes through
                // the warning flow.
                if (!mSwitchEnable) {
                    warningBeforeBatchPayments();
                } else if(mMoney.compareTo(BigDecimal.ZERO)>0) {
                    Intent intent = new Intent(mContext, ChooseBillActivity.class);
                    intent.putExtra("customer_id",mCustomer.getId()); //客户id
                    intent.putExtra("shop_id",mShopId); //门店id
                    intent.putExtra("CHOOSE_PAY_ORDER", mMoney.toString());
                    if (mSession.getPays() != null) {
                        // Payments are sent only when the session holds a pay list, and as the
                        // merged list that batchPayments also uses.
                        intent.putExtra("PAYMENTS", mPresenter.getPayData(mSession.getMergePays()));
                    }
                    intent.putExtra("TO_ZERO", toZeroMoney.toString());
                    intent.putExtra("TAG", tag);
                    intent.putExtra("REMARK", remark);
                    // Request code 0x38 is shared with the page 2 branch, so onActivityResult
                    // handles both bill screens the same way.
                    startActivityForResult(intent, 0x38);
                }
            }
        } else if (index == 2) {
            Intent intent = new Intent(mContext, ChooseBillCashActivity.class);
            Fragment fragment = fragmentPagerAdapter.getItem(2);
            // If page 2 is not a ChooseBillFragment, the screen opens without the debt total and
            // order-id extras.
            if (fragment instanceof ChooseBillFragment) {
                Tuple2<String, String> result = ((ChooseBillFragment) fragment).getChooseData();
                intent.putExtra("TOTAL_DEBT", result._1);
                intent.putExtra("ORDER_IDS", result._2);
            }
            intent.putExtra("is_supplier", isSupply);
            intent.putExtra("customer_id",mCustomer.getId()); //客户id
            intent.putExtra("shop_id",mShopId); //门店id
            intent.putExtra("TAG", tag);
            intent.putExtra("REMARK", remark);
            startActivityForResult(intent, 0x38);
        }
    }

    private void chooseFlowBelongStaff(boolean wantToPlaceOrder) {
        isWantToPlaceOrder = wantToPlaceOrder;
        Intent intent = new Intent(mContext, FlowBelongStaffActivity.class);
        // Passes the current staff id so the picker can show the existing choice; the result comes
        // back under request code 112.
        intent.putExtra("STAFF_ID", flowBelongStaff.getId());
        intent.putExtra("shop_id", mShopId);
        startActivityForResult(intent, 112);
    }

    /**
     * 设置账款
     */
    private void setDebt() {
        // The switch listener is attached only when the debt is positive; with zero or negative
        // debt the switch stays disabled.
        mDebt = mCustomer.getDebt();
        doSetDebtInformation();
        if (mDebt.compareTo(BigDecimal.ZERO) > 0) {
            showSwitch(true);
            mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                mSwitchEnable = isChecked;
                // 重置ChooseBillFragment里面的信息
                if (!isChecked && fragmentPagerAdapter != null) {
                    Fragment fragment = fragmentPagerAdapter.getItem(2);
                    if (fragment instanceof ChooseBillFragment) {
                        ((ChooseBillFragment) fragment).updateUI();
                    }
                }
                // Checked moves to page 1 and unchecked to page 0, then the title, total and
                // right-text state are refreshed for the new page.
                viewPager.setCurrentItem(isChecked ? 1 : 0);
                setTitleBar(viewPager.getCurrentItem());
                updateCash();
                setButtonText();
            });
        } else {
            showSwitch(false);
        }
    }

    private void initIntentData(){
        if (getIntent() != null){
            mShopId = getIntent().getStringExtra("shop_id");
            // A missing extra yields customer id 0, which is still passed to the presenter.
            long customerId = getIntent().getLongExtra("customer_id", 0l);
            // The load is asynchronous; the result lands in onGetCustomerSuccess, which builds the
            // pager.
            mPresenter.refreshCustomer(customerId);
        }
    }

    private void doSetDebtInformation(){
        // For example, debt 100 with 30 entered leaves 70 unpaid and shows the not-settled label
        // in dark red; entering 100 or more shows the settled label in the tag_1 color.
        mUnPaid = mDebt.subtract(mMoney);
        String supply = isSupply ? "(" + getString(R.string.Client_supplierClient) + ")" : "";
        @ColorInt int settledColor = ContextCompat.getColor(this, R.color.tag_1);
        @ColorInt int notSettledColor = ContextCompat.getColor(this, R.color.dark_red);
        String debtStatus;
        @ColorInt int debtStatusColor;
        if (mUnPaid.compareTo(BigDecimal.ZERO) <= 0) {
            debtStatus = "(" + getString(R.string.Option_money_settle) + ")";
            debtStatusColor = settledColor;
        } else {
            debtStatus = "(" + getString(R.string.Option_money_noSettle) + ")";
            debtStatusColor = notSettledColor;
        }
        String checkoutCustomer = getString(R.string.checkout_customer) + mCustomer.getName() + supply + debtStatus;
        // Only the status part in brackets gets the status color; the rest of the name line keeps
        // its default color.
        mName.setText(SpanUtils.setForeground(checkoutCustomer, debtStatus, debtStatusColor));
        // Shows the customer's full debt from the bean, not mUnPaid, so the amount stays fixed
        // while payments are typed in.
        mAmount.setText(PrecisionStrategyHelper.bigDecimalToString(mCustomer.getDebt(), PrecisionAndStrategy.getPRICE()));
    }

    private List<? extends Fragment> getFragments() {
        // The index-based code in cash, setDebt, changeCurrentItem, setTitleBar and setButtonText
        // relies on this order.
        List<Fragment> list = new ArrayList<>(3);
        CashFragment cashFragment = new CashFragment();
        list.add(cashFragment);
        ChooseCashTypeFragment chooseCashTypeFragment = new ChooseCashTypeFragment();
        list.add(chooseCashTypeFragment);
        ChooseBillFragment chooseBillFragment = new ChooseBillFragment();
        list.add(chooseBillFragment);
        return list;
    }

    private String getPayShowInfo() {
        //收款金额 = 用户输入金额 - 舍零金额
        BigDecimal toZeroPrice = mSession.getToZeroPay().price;
        String cashAndGoOn = getString(R.string.bill_cash_and_go_on);
        return String.format(cashAndGoOn,
                PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.safeSubtract(mMoney, toZeroPrice), PrecisionAndStrategy.getPRICE()), "-" + PrecisionStrategyHelper.bigDecimalToString(toZeroPrice, PrecisionAndStrategy.getPRICE()));
    }

    private void initAdapter(){
        fragmentPagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), getFragments(), null);
        viewPager.setAdapter(fragmentPagerAdapter);
        // With three pages, a limit of 4 keeps all of them attached, so values typed on one page
        // survive while another page is shown.
        viewPager.setOffscreenPageLimit(4);
    }

    @Override
    public void onPlaceOrderCustomerDebtLimit() {
        // Handling of the debt-limit callback is handed to CashUtils with this activity as
        // context.
        CashUtils.onPlaceOrderCustomerDebtLimit(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_checkout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntentData();
        // The session is a singleton shared with the pager pages, so every page reads and writes
        // the same pay list.
        mSession = CheckoutSession.getInstance();
        remark = "";
        // The tag button is hidden when plugin 182 is off, so no tag can be chosen and the tag
        // stays empty.
        if (!DataManager.getInstance().isPluginEnable(182)){
            mOrderTag.setVisibility(View.GONE);
        }
        // This runs before the customer has loaded, so isSupply is still false and page 0 shows
        // the ordinary cash title.
        setTitleBar(0);
        setButtonText();
        initClick();
        // Must run in onCreate because cash(), batchPayments and chooseFlowBelongStaff all read
        // flowBelongStaff without a null check.
        initFlowBelongStaff();
    }
    /**
     * 多订单收款'结账'前的准备工作
     */
    private void warningBeforeBatchPayments(){
        //海外'结账'只弹二次确认框
        if (!AppTypeUtils.isForeign()) {
            //支持欠款收款预警
            if (BigDecimalUtils.moreThanZero(mMoney) && DataManager.getInstance().getCustomerCashWarning()) {
                // Continue submits. The neutral button only turns the warning setting off and
                // closes the dialog, so the user must press the toolbar again to pay.
                new AlertDialog.Builder(mContext).setTitle(getPayShowInfo())
                        .setMessage(getString(R.string.customer_cashiering_payment_against_debt_sales_order))
                        .setPositiveButton(R.string.public_continue, (dialog, which) -> {
                            batchPayments();
                        })
                        .setNegativeButton(R.string.public_cancel, null)
                        .setNeutralButton(R.string.Option_noAleart, (dialog, which) -> {
                            //禁用收款预警
                            DataManager.getInstance().setCustomerCashWarning(false);
                        }).show();
            }
            //支持负数收款预警
            else if (BigDecimalUtils.lessThanZero(mMoney) && DataManager.getInstance().getNegativeCashRefund()) {
                // Same layout as the positive-amount warning, but for a negative total and the
                // refund-warning setting.
                new AlertDialog.Builder(mContext).setTitle(getPayShowInfo())
                        .setMessage(getString(R.string.negative_cashier_offset_unrefunded_return_order))
                        .setPositiveButton(R.string.public_continue, (dialog, which) -> {
                            batchPayments();
                        })
                        .setNegativeButton(R.string.public_cancel, null)
                        .setNeutralButton(R.string.Option_noAleart, (dialog, which) -> {
                            //禁用退货预警
                            DataManager.getInstance().setNegativeCashRefund(false);
                        }).show();
            }
            //'结账'前的二次提醒
            else {
                // Reached when neither warning applies, for example when the amount is positive
                // but the warning setting has been turned off.
                batchPaymentsWarning();
            }
        }
        else {
            // Foreign builds skip both warnings and go straight to the plain confirmation.
            batchPaymentsWarning();
        }

    }

    private void initClick(){
        mDKToolbar.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });

        // Clicks are throttled to one per 500 ms so a double tap cannot stack two remark dialogs.
        RxViewUtils.clicks(mOrderRemark,500).subscribe(new OnRxViewCallback<Object>() {
            @Override
            public void onResponse(Object object) {
                final RemarkLayout layout = new RemarkLayout(mContext);
                layout.setContent(remark);
                layout.setHeadVisibility(View.GONE);
                new AlertDialog.Builder(mContext).setView(layout)
                        .setPositiveButton(R.string.Option_QR_sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only confirm stores the text; cancel leaves the earlier remark
                                // unchanged. The button turns yellow when a remark exists.
                                remark = layout.getContent();
                                resetButtonColor(TextUtils.isEmpty(remark),mOrderRemark);
                            }
                        }).setNegativeButton(R.string.Cancel, null)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                AndroidUtil.hideKeyBoard(layout.getEditText());
                            }
                        })
                        .show();
                // The keyboard opens after a delay for the dialog's edit field, and the dismiss
                // listener hides it whichever way the dialog closes.
                AndroidUtil.showKeyBoardWidthDelay(layout.getEditText());
            }
        });

        RxViewUtils.clicks(mOrderTag,500).subscribe(new OnRxViewCallback<Object>() {
            @Override
            public void onResponse(Object object) {
                mOrderTagClicked();
            }
        });

        mDKToolbar.setRightTextListener(new View.OnClickListener() {
            @Override
            @SuppressLint({"StringFormatInvalid", "StringFormatMatches"})
            public void onClick(View v) {
                // Only the right toolbar text starts checkout; its enabled state is set by
                // updateCash and chooseBill.
                cash();
            }
        });
    }

    private void initFlowBelongStaff() {
        // The empty placeholder lets getId, getName and hasChooseStaff be called before any staff
        // has been picked.
        flowBelongStaff = new FlowBelongStaff("","");
        if (DataManager.getInstance().isPluginEnable(222)) {
            flowBelongStaffLayout.setVisibility(View.VISIBLE);
            flowBelongStaffLayout.setLeftImageSrc(R.mipmap.img_staff)
                    .setTitle(getResources().getString(R.string.cash_ownership))
                    .setMoreVisible(View.VISIBLE)
                    .setContent(flowBelongStaff.getName())
                    .setOnOrderCommonItemClickListener(new OnOrderCommonItemClickListener() {
                        @Override
                        public void onItemClick() {
                            // Passing false means a manual pick only updates the shown name and
                            // does not continue checkout.
                            chooseFlowBelongStaff(false);
                        }
                    });
        } else {
            flowBelongStaffLayout.setVisibility(View.GONE);
        }
    }

    private void mOrderTagClicked(){
        final List<Tag> tags =  DataManager.getInstance().getOrderTags();
        final List<String> names = new ArrayList<>();
        final List<Tag> shownTags = new ArrayList<>();
        //根据数据长度初始化记录状态的数组
        if (selected == null){
            // Sized once, from the tag count at the first opening; later openings reuse the same
            // array.
            selected = new boolean[tags.size()];
        }
        // Null tags and tags with an empty description are skipped, and names and shownTags are
        // filled together so their positions stay matched.
        for (Tag tag : tags){
            if (tag != null && !TextUtils.isEmpty(tag.getDesc())){
                names.add(tag.getDesc());
                shownTags.add(tag);
            }
        }
        dialog = new AlertDialog.Builder(mContext).setTitle(R.string.CashTag_turnoverTag)
                .setMultiChoiceItems(names.toArray(new String[names.size()])
                        , selected, null)
                .setNegativeButton(R.string.Cancel, null)
                .setPositiveButton(R.string.Option_QR_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Read through the stored dialog field, because the handler's own dialog
                        // parameter is the plain DialogInterface.
                        SparseBooleanArray checkedItemPositions = CheckoutActivity.this.dialog.getListView().getCheckedItemPositions();
                        //全部初始化为未选中状态
                        for (int i = 0 ; i < selected.length ; i++){
                            selected[i] = false;
                        }
                        //同步最新选中状态
                        for (int i = 0 ; i < checkedItemPositions.size(); i++){
                            selected[checkedItemPositions.keyAt(i)] = checkedItemPositions.get(checkedItemPositions.keyAt(i));
                        }
                        StringBuilder tagIds = new StringBuilder();
                        tagIds.append("#");
                        for (int i = 0 ; i < names.size() ; i++){
                            if (selected[i]){
                                tagIds.append(shownTags.get(i).getId());
                                tagIds.append("#");
                            }
                        }
                        // For example, picking tags with ids 3 and 7 builds "#3#7#"; if nothing is
                        // picked the lone "#" becomes an empty string, which also turns the button
                        // back to gray.
                        tag = TextUtils.equals(tagIds.toString(),"#")?"":tagIds.toString();
                        resetButtonColor(TextUtils.isEmpty(tag),mOrderTag);
                    }
                }).show();
    }

    /**
     * 按钮点击后刷新显示颜色
     */
    private void resetButtonColor(boolean isNormal,StateButton button){
        // Gray marks an empty value and yellow marks one that is set, for both the normal and the
        // pressed states.
        if (isNormal){
            button.setNormalStrokeColor(ContextCompat.getColor(mContext,R.color.dark_gray));
            button.setNormalTextColor(ContextCompat.getColor(mContext,R.color.dark_gray));
            button.setPressedStrokeColor(ContextCompat.getColor(mContext,R.color.light_gray));
            button.setPressedTextColor(ContextCompat.getColor(mContext,R.color.light_gray));
        }else {
            button.setNormalStrokeColor(ContextCompat.getColor(mContext,R.color.material_yellow700));
            button.setNormalTextColor(ContextCompat.getColor(mContext,R.color.material_yellow700));
            button.setPressedStrokeColor(ContextCompat.getColor(mContext,R.color.material_yellow200));
            button.setPressedTextColor(ContextCompat.getColor(mContext,R.color.material_yellow200));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the checkout screen stays open.
        if(RESULT_OK == resultCode) {
            switch (requestCode) {
                case 0x38://还款
                    // A missing DOC_ID extra still finishes the screen, with an empty document id.
                    String docId = "";
                    if (data.hasExtra("DOC_ID")) {
                        docId = data.getStringExtra("DOC_ID");
                    }
                    sendResult(docId);
                    break;
                case 112:
                    if (data != null && data.hasExtra("FLOW_BELONG_STAFF")) {
                        // The returned staff replaces the placeholder, but the shown name is
                        // updated only when it is non-empty.
                        flowBelongStaff = (FlowBelongStaff) data.getSerializableExtra("FLOW_BELONG_STAFF");
                        if (!TextUtils.isEmpty(flowBelongStaff.getName())) {
                            flowBelongStaffLayout.setContent(flowBelongStaff.getName());
                        }
                        // Resumes the checkout that cash() interrupted; now that a staff member is
                        // chosen, the staff check in cash() passes.
                        if (isWantToPlaceOrder) {
                            cash();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 返回数据到之前的界面
     */
    private void sendResult(String docId) {
        Intent intent = new Intent();
        intent.putExtra("DOC_ID", docId);
        // When hosted inside a parent activity the result goes to the parent.
        if (getParent() == null) {
            CheckoutActivity.this.setResult(RESULT_OK, intent);
        } else {
            getParent().setResult(RESULT_OK, intent);
        }
        finish();
    }

    public void onBackClick() {
        // Closes without setting a result, so the caller receives the default cancelled outcome.
        finish();
    }

    @Override
    public void onGetCustomerSuccess(CustomerInfoBean infoBean) {
        mCustomer = infoBean;
        // Suppliers skip loading aggregate payment ways: the session gets a null list and the
        // pager is built at once.
        isSupply = mCustomer.isSupplier();
        setDebt();
        if (!isSupply) {  // 供货商不获取支付方式
            mPresenter.getAggrePay();
        } else {
            mSession.initSupportPaymentList(null);
            initAdapter();
        }
    }

    @Override
    public void onSuccess(String docId) {
        // The toast wording depends on whether the customer is a supplier; the screen then returns
        // the new document id.
        Toast.makeText(this, isSupply ?
                R.string.checkout_success_pay : R.string.checkout_success, Toast.LENGTH_LONG).show();
        sendResult(docId);
    }

    @Override
    public void getAggregatePayResult(List<AggregatePayBean.Result.PaymentWay> aggregatePayResult) {
        // The pager is created only after the session knows the supported payment ways, so its
        // pages build against a ready list.
        mSession.initSupportPaymentList(aggregatePayResult);
        initAdapter();
    }

    /**
     * 刷新Button按钮的显示内容
     */
    private void setButtonText(){
        // The label follows the switch, while visibility follows the current page: hidden on page
        // 1 and shown on pages 0 and 2.
        if (mSwitchEnable) {
            mDKToolbar.setRightText(getString(R.string.Option_nextStep));
        } else {
            mDKToolbar.setRightText(getString(R.string.Option_QR_sure));
        }
        int currentItem = viewPager.getCurrentItem();
        if (currentItem == 0){
            mDKToolbar.getMTvRight().setVisibility(View.VISIBLE);
        }else if(currentItem == 1){
            mDKToolbar.getMTvRight().setVisibility(View.INVISIBLE);
        }else if (currentItem == 2){
            mDKToolbar.getMTvRight().setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新现金部分
     */
    private void updateCash(){
        // Reads the total from the session, so it reflects changes made by setPayment and
        // changeCurrentItem.
        mMoney = mSession.getPayed();
        boolean enable;
        // With the switch on, only a positive total enables the right text; with it off, any
        // nonzero total does, so -20 is allowed for a refund offset while 0 is not.
        if (mSwitchEnable){
            enable = mMoney.compareTo(BigDecimal.ZERO) > 0;
        }else {
            enable = mMoney.compareTo(BigDecimal.ZERO) != 0;
        }
        mDKToolbar.setRightTextEnable(enable);
    }

    public void changeCurrentItem(int index){
        if (index == 2){
            // Moving to bill selection sets every entered pay back to zero and redraws the cash
            // page, so amounts typed there are not carried along.
            for (Pay item : mSession.getPays()) {
                item.setPrice(BigDecimal.ZERO);
            }
            Fragment fragment = fragmentPagerAdapter.getItem(0);
            if (fragment instanceof CashFragment) {
                ((CashFragment)fragment).updateUI();
            }
        }
        viewPager.setCurrentItem(index);
        setTitleBar(index);
        updateCash();
    }

    public void setPayment(int index,BigDecimal price){
        // Writes the price into the session's pay at that index, then refreshes the total, the
        // button and the debt line from the updated session.
        mSession.getPays().get(index).setPrice(price);
        updateUI();
    }

    public void updateUI(){
        updateCash();
        setButtonText();
        doSetDebtInformation();
    }

    public void chooseBill(boolean isChoose){
        // Lets the bill-selection flow enable or disable the right text directly, outside the
        // total-based rule in updateCash.
        mDKToolbar.setRightTextEnable(isChoose);
    }

    /**
     * 设置Title，设置不同界面时设置不同标题
     */
    private void setTitleBar(int position) {
        int res;
        if (position == 1) {
            res = R.string.Option_money_handsReverseEntry;
        } else if (position == 2) {
            res = R.string.Cash_nextReverseEntry;
        } else {
            // Page 0, and any other index, shows the supplier payment title or the ordinary cash
            // title depending on isSupply.
            res = isSupply ? R.string.Client_arrears_payMoney : R.string.Order_cash;
        }
        mDKToolbar.setTitle(getString(res));
        // Each title change also refreshes the right text's label and visibility.
        setButtonText();
    }

    private void showSwitch(boolean canRecharge){
        @ColorInt int normalColor = ContextCompat.getColor(this, R.color.black);
        @ColorInt int disableColor = ContextCompat.getColor(this, R.color.grayAF);
        mSwitchTitle.setTextColor(canRecharge ? normalColor : disableColor);
        // The switch is disabled first and re-enabled only when recharging is allowed and the
        // environment enables hands-reverse entry, so both conditions are required.
        mSwitch.setEnabled(false);
        if(canRecharge && DataManager.getInstance().getEnvironment().isHandsReverseEntryEnable()){
            mSwitch.setEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared PayManager instance when this screen is destroyed.
        PayManager.getInstance().release();
    }
}
