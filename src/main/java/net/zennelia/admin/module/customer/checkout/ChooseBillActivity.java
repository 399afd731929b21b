/*
 * Applies an amount of money to a customer's unpaid orders. onCreate reads extras for one of two
 * modes: batch settlement keyed by flow_id, or choosing orders with an amount, to-zero amount,
 * payments, tag, remark and shop. It then asks the presenter for unpaid orders and wires the
 * clicks. The presenter answers in onGetUnPaidOrdersSuccess, which fills the list through
 * BusinessDataUtil; the adapter tracks consumed and remaining money, and matchOrder can allocate
 * automatically. Confirming sends the checked order ids, sorted by check time, to batchPay when a
 * flow id exists and to Commit otherwise. Either success returns RESULT_OK and finishes.
 */
package net.zennelia.admin.module.customer.checkout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.solriro.zennelia.common.utils.BigDecimalUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.module.customer.CashUtils;
import net.zennelia.admin.module.customer.presenter.ChooseBillPresenter;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.admin.util.rxUtil.RxViewUtils;
import net.zennelia.admin.util.rxUtil.functions.RxConsumer;
import net.zennelia.admin.widget.PinnedSectionListView;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.UnPaidOrder;

public class ChooseBillActivity extends MvpBaseActivity<ChooseBillPresenter> implements ChooseBillPresenter.ChooseBillView {

  @BindView(R.id.dk_toolbar) DKToolbar mDKToolbar;
  @BindView(R.id.bill_sort) TextView mSort;
  @BindView(R.id.bill_amount) TextView mAmount;
  @BindView(R.id.listView) PinnedSectionListView listView;
  @BindView(R.id.bill_person_amount) TextView mPersonAmount;
  @BindView(R.id.bill_sys_amount) TextView mSysAmount;
  @BindView(R.id.tv_match) TextView tvMatch;
  @BindView(R.id.tv_to_zero_price) TextView mToZeroAmount;

  /**
   * Zero means choose-order mode; the confirm handler tests this to pick batchPay or Commit.
   */
  private long flowId; // 账单流水Id
  private UnPaidAdapter mAdapter;
  private ArrayList<UnPaidAdapter.UnPaidItem> unPaidItemList;
  private List<UnPaidOrder> unPaidList;
  private String mShopId;

  /**
   * The sort direction for the next updateData call, flipped after each call. The first load
   * therefore uses false, and each sort click alternates.
   */
  private boolean newToOld;
  private boolean mFromNew2Old = true;
  /**
   * Flipped on each matchOrder call; true means the current checks came from automatic matching.
   */
  private boolean isMatch = false;
  private BigDecimal mToZero = BigDecimal.ZERO;

  /**
   * Starts as ZERO and is replaced only by the unpaid_money or CHOOSE_PAY_ORDER extra. Later
   * changes to mToZero do not affect it.
   */
  private BigDecimal mMoney = mToZero;
  private String pays = "";
  private String tag = "";
  private String remark = "";
  private int mOriginalColor;
  protected Context mContext;

  public int getColor() {
    return mOriginalColor;
  }

  @Override public int getLayoutId() {
    return R.layout.activity_choose_bill;
  }

  /**
   * Remaining is total money minus what the adapter has consumed. It needs mAdapter and its money
   * to be set first, as onCreate does.
   */
  private void doSetMoney() {
    mAdapter.mMoneyRemain = mMoney.subtract(mAdapter.mMoneyConsumed);
    updateUI();
  }

  @SuppressLint("CheckResult")
  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mContext = this;
    Intent intent = getIntent();
    if (intent != null) {

      if (intent.hasExtra("flow_id")) {
        // 批量结算界面
        flowId = intent.getLongExtra("flow_id", 0);
        if (intent.hasExtra("unpaid_money")) {
          String moneyStr = intent.getStringExtra("unpaid_money");
          // A non-numeric extra makes new BigDecimal throw NumberFormatException.
          mMoney = new BigDecimal(moneyStr);
        }
      } else {
        // 选择未结算订单
        if (intent.hasExtra("CHOOSE_PAY_ORDER")) {
          String moneyStr = intent.getStringExtra("CHOOSE_PAY_ORDER");
          mMoney = new BigDecimal(moneyStr);
        }
        if (intent.hasExtra("TO_ZERO")) {
          String toZeroPrice = intent.getStringExtra("TO_ZERO");
          mToZero = new BigDecimal(toZeroPrice);
        }
        if (intent.hasExtra("PAYMENTS")) {
          pays = intent.getStringExtra("PAYMENTS");
        }
        if (intent.hasExtra("TAG")) {
          tag = intent.getStringExtra("TAG");
        }
        if (intent.hasExtra("REMARK")) {
          remark = intent.getStringExtra("REMARK");
        }
        if (intent.hasExtra("shop_id")) {
          mShopId = intent.getStringExtra("shop_id");
        }
      }
    }
    mOriginalColor = mAmount.getCurrentTextColor();
    // Falls back to 1 when the customer_id extra is absent.
    final long clientId = intent.getLongExtra("customer_id", 1);

    // The orders arrive later through onGetUnPaidOrdersSuccess; until then unPaidList stays null.
    mPresenter.getUnpaidOrders(clientId, true);

    RxViewUtils.clicks(mSort, 500).subscribe(new RxConsumer<Object>() {
      @Override public void call(Object o) {
        // Re-sorting needs at least two orders; fewer leave the list and the label unchanged.
        if (getUnPaidList(ChooseBillActivity.this) != null && getUnPaidList(ChooseBillActivity.this).size() > 1) {
          triggerUpdateData(ChooseBillActivity.this);
        }
      }
    });

    RxViewUtils.clicks(tvMatch, 300).subscribe(new RxConsumer<Object>() {
      @Override public void call(Object o) {
        triggerMatchOrder(ChooseBillActivity.this);
      }
    });

    RxViewUtils.clicks(mDKToolbar.getMTvRight(), 500).subscribe(new RxConsumer<Object>() {
      @SuppressLint("StringFormatInvalid")
      @Override public void call(Object o) {
        final List<UnPaidOrder> checkedList = new ArrayList<>();
        for (UnPaidOrder unPaidOrder : (List<UnPaidOrder>) getUnPaidList(ChooseBillActivity.this)) {
          if (unPaidOrder.isChecked()) {
            checkedList.add(unPaidOrder);
          }
        }
        //反结算提醒
        String text = getString(R.string.Option_money_reverseEntryAleart).replace("%"
            + "s1", PrecisionStrategyHelper.bigDecimalToString(getAdapter(ChooseBillActivity.this).mMoneyConsumed, PrecisionAndStrategy.getPRICE())).replace("%"
            + "s2", PrecisionStrategyHelper.bigDecimalToString(getAdapter(ChooseBillActivity.this).mMoneyRemain, PrecisionAndStrategy.getPRICE())).replace("%"
            + "s3", String.valueOf(checkedList.size()));
        new AlertDialog.Builder(mContext).setMessage(text).setPositiveButton(R.string.Option_QR_sure, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            // Ascending check time, so the ids go out in the order the orders were checked.
            Collections.sort(checkedList, new Comparator<UnPaidOrder>() {
              @Override public int compare(UnPaidOrder o1, UnPaidOrder o2) {
                return (int) (o1.getCheckTime() - o2.getCheckTime());
              }
            });
            // Builds a bracketed, comma-separated list. Example: ids 7 and 12 give "[7,12]".
            StringBuilder idList = new StringBuilder("[");
            final int COUNT = checkedList.size();
            for (int i = 0; i < COUNT; i++) {
              idList.append(checkedList.get(i).getId());
              if (i == COUNT - 1) {
                idList.append("]");
              } else {
                idList.append(",");
              }
            }
            if (getFlowId(ChooseBillActivity.this) != 0) {
              mPresenter.batchPay(getFlowId(ChooseBillActivity.this), idList.toString());
            } else {
              mPresenter.Commit(getShopId(ChooseBillActivity.this), clientId, getPays(ChooseBillActivity.this), idList.toString(), getTag(ChooseBillActivity.this), getRemark(ChooseBillActivity.this));
            }
          }
        }).setNegativeButton(R.string.Cancel, null).show();
      }
    });
    unPaidItemList = new ArrayList<>();
    mAdapter = new UnPaidAdapter(unPaidItemList, this);
    // The adapter receives the full amount; doSetMoney below then derives the remaining money from
    // it.
    mAdapter.setMoney(mMoney);
    // Each item click only refreshes the totals; the adapter keeps its own consumed and remaining
    // values.
    mAdapter.setTypeAndListener(true, new UnPaidAdapter.ItemClickListener() {
      @Override public void itemClick() {

        triggerUpdateUI(ChooseBillActivity.this);
      }
    });
    listView.setAdapter(mAdapter);
    doSetMoney();
  }

  /**
   * Static accessors that take the activity explicitly; the anonymous listeners in onCreate call
   * them with ChooseBillActivity.this.
   */
  public static long getFlowId(ChooseBillActivity activity) {
    return activity.flowId;
  }

  public static UnPaidAdapter getAdapter(ChooseBillActivity activity) {
    return activity.mAdapter;
  }

  public static List getUnPaidList(ChooseBillActivity activity) {
    return activity.unPaidList;
  }

  public static String getShopId(ChooseBillActivity activity) {
    return activity.mShopId;
  }

  public static String getPays(ChooseBillActivity activity) {
    return activity.pays;
  }

  public static String getTag(ChooseBillActivity activity) {
    return activity.tag;
  }

  public static String getRemark(ChooseBillActivity activity) {
    return activity.remark;
  }

  public static void triggerUpdateData(ChooseBillActivity activity) {
    activity.updateData();
  }

  public static void triggerUpdateUI(ChooseBillActivity activity) {
    activity.updateUI();
  }

  public static void triggerMatchOrder(ChooseBillActivity activity) {
    activity.matchOrder();
  }

  /**
   * Example: money 100, to-zero 10, consumed 60 and remaining 40 show 90, -10, 60 and 40. Any
   * consumed amount above zero enables the confirm button and switches the match label to cancel.
   */
  private void updateUI() {
    BigDecimal consumed = mAdapter.mMoneyConsumed;

    mAmount.setText(PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.safeSubtract(mMoney, mToZero), PrecisionAndStrategy.getPRICE()));
    mToZeroAmount.setText("-" + PrecisionStrategyHelper.bigDecimalToString(mToZero, PrecisionAndStrategy.getPRICE()));
    mPersonAmount.setText(PrecisionStrategyHelper.bigDecimalToString(consumed, PrecisionAndStrategy.getPRICE()));
    mSysAmount.setText(PrecisionStrategyHelper.bigDecimalToString(mAdapter.mMoneyRemain, PrecisionAndStrategy.getPRICE()));

    mDKToolbar.setRightTextEnable(consumed.compareTo(BigDecimal.ZERO) > 0);

    tvMatch.setText(consumed.compareTo(BigDecimal.ZERO) > 0 ? R.string.Option_money_cancelMatch : R.string.Option_money_autoMatch);
  }

  private void updateData() {
    // The label shows the direction passed to BusinessDataUtil on this call, before newToOld
    // flips.
    if (newToOld) {
      mSort.setText(R.string.Option_money_newDaoJiu);
    } else {
      mSort.setText(R.string.Option_money_jiuDaoNew);
    }
    BusinessDataUtil.getUnPaidItem(unPaidItemList, unPaidList, newToOld);
    mAdapter.notifyDataSetChanged();
    newToOld = !newToOld;
  }

  /**
   * 获取待结算订单成功
   *
   * @param obj 待结算订单列表
   */
  @Override public void onGetUnPaidOrdersSuccess(List<UnPaidOrder> obj) {
    // Replaces the list and rebuilds the rows using the current sort direction.
    unPaidList = obj;
    updateData();
  }

  /**
   * 提交成功
   *
   * @param documentId 单据id
   */
  @Override public void onCommitSuccess(String documentId) {
    Toast.makeText(ChooseBillActivity.this, R.string.bill_pay_success, Toast.LENGTH_LONG).show();
    Intent data = new Intent();
    // The caller reads the new document id from the DOC_ID extra.
    data.putExtra("DOC_ID", documentId);
    setResult(RESULT_OK, data);
    finish();
  }

  /**
   * 提交成功
   */
  @Override public void batchPaySuccess() {
    Toast.makeText(ChooseBillActivity.this, R.string.bill_pay_success, Toast.LENGTH_LONG).show();
    Intent data = new Intent();
    setResult(RESULT_OK, data);
    finish();
  }

  /**
   * 订单匹配
   */

  private void matchOrder() {

    // Needs both the order list and the built rows to be non-empty; otherwise the click does
    // nothing, and isMatch does not flip.
    if (unPaidList != null && unPaidList.size() >= 1 && unPaidItemList != null && unPaidItemList.size() >= 1) {
      isMatch = !isMatch;
      int comp = 1;
      BigDecimal consumed = BigDecimal.ZERO;
      // Undoes every check, manual or automatic, by taking currentPaid back off paid_price and
      // zeroing it. When matching is being turned off, this alone leaves consumed at zero.
      for (UnPaidAdapter.UnPaidItem item : unPaidItemList) {
        final UnPaidOrder unPaidOrder = item.unPaidOrder;
        if (unPaidOrder.isChecked()) {
          unPaidOrder.setChecked(false);
          unPaidOrder.setPaid_price(unPaidOrder.getPaid_price() - unPaidOrder.getCurrentPaid());
          unPaidOrder.setCurrentPaid(0);
        }
      }

      if (isMatch) {
        // Walks the rows in display order, taking only order rows, and adds each order's
        // outstanding amount (total minus paid) until the money is used up.
        for (UnPaidAdapter.UnPaidItem item : unPaidItemList) {
          //检测money总额是否满足条件
          final UnPaidOrder unPaidOrder = item.unPaidOrder;
          // 只处理订单条目
          if (item.type == UnPaidAdapter.TYPE_ORDER) {
            BigDecimal orderAmt = BigDecimal.valueOf(unPaidOrder.getTotal_price()).subtract(BigDecimal.valueOf(unPaidOrder.getPaid_price()));
            consumed = consumed.add(orderAmt);
            comp = mMoney.compareTo(consumed);
            // Example: money 100 with orders outstanding 40 then 80. The first is paid fully
            // (consumed 40, comp > 0). The second brings consumed to 120, so it gets 100 - 40 =
            // 60, consumed is capped at 100 and the loop stops.
            if (comp < 0) { //money不够抵扣，修改訂單、损耗总金额
              unPaidOrder.setChecked(true);
              unPaidOrder.setCurrentPaid(mMoney.subtract(consumed.subtract(orderAmt)).doubleValue());
              unPaidOrder.setPaid_price(unPaidOrder.getPaid_price() + unPaidOrder.getCurrentPaid());

              consumed = mMoney;
              break;
            } else { //money够抵扣一个订单或正好抵扣，修改訂單、损耗总金额
              unPaidOrder.setChecked(true);

              // A fully covered order records its outstanding amount rounded half-up to two
              // decimals.
              unPaidOrder.setCurrentPaid(orderAmt.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());

              unPaidOrder.setPaid_price(unPaidOrder.getPaid_price() + unPaidOrder.getCurrentPaid());
              // When the money equals the running total exactly, matching stops; a positive comp
              // goes on to the next order.
              if (comp == 0) { //正好抵扣
                break;
              }
            }
          }
        }
      }

      tvMatch.setText(isMatch ? R.string.Option_money_cancelMatch : R.string.Option_money_autoMatch);
      mAdapter.notifyDataSetChanged();
      // Hands the adapter the matched total before updateUI reads the adapter's consumed and
      // remaining values.
      mAdapter.setMoneyConsumed(consumed);
      updateUI();
    }
  }

  @Override public void onPlaceOrderCustomerDebtLimit() {
    // Handling of the customer debt limit is left entirely to CashUtils.
    CashUtils.onPlaceOrderCustomerDebtLimit(this);
  }

  /**
   * No action is taken on this callback.
   */
  @Override public void cashStatementSuccess() {

  }
}
