/*
 * Keeps the payment state of one checkout: enabled payment rows, an extra row held as toZeroPay,
 * aggregate payment rows, a refund source and a recharge rule. initSupportPaymentList builds the
 * lists that the totals and lookups read, so it has to run first, and clear() sets them back to
 * null. getInstance hands out one shared, lazily created object, while getNewInstance gives a
 * separate one. Every row starts at zero and each total is a sum of row prices. The refund check
 * and the per-type enable checks combine the aggregate total with refundPay.
 */
package net.zennelia.admin.module.customer.checkout;

import androidx.annotation.Nullable;

import com.solriro.common.gmbase.objects.rule.RechargeAmountRule;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.pay.domain.response.AggregatePay;
import com.solriro.zennelia.pay.moudle.PayType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.zennelia.admin.core.DataManager;
import net.zennelia.lib.core.bean.AggregatePayBean;
import net.zennelia.lib.core.bean.Pay;
import net.zennelia.lib.core.bean.Payment;

public class CheckoutSession {
  private static CheckoutSession instance;
  private List<Payment> payments;
  private List<Pay> pays;
  private List<Pay> aggregatePays;
  private AggregatePay refundPay;
  private RechargeAmountRule rechargeAmountRule;

  public static CheckoutSession getInstance() {
    if (instance == null) {
      instance = new CheckoutSession();
    }
    return instance;
  }

  public static CheckoutSession getNewInstance(){
    return new CheckoutSession();
  }

  /**
   * Rebuilds pays and payments from DataManager's list, keeping only enabled payments, each as a
   * Pay priced at zero. It then appends toZeroPay as the last row of pays, so getPayed counts it.
   * Aggregate rows come only from entries whose getEnable() is 1. A null argument leaves
   * aggregatePays empty, not null. Calling this again replaces every list and drops any prices
   * already entered.
   */
  public void initSupportPaymentList(List<AggregatePayBean.Result.PaymentWay> allAggregatePayList) {
    List<Payment> payments = DataManager.getInstance().getPayments();
    pays = new ArrayList<>();
    this.payments = new ArrayList<>();
    if (null != payments) {
      for (Payment payment : payments) {
        if (payment.enable()) {
          pays.add(new Pay(payment.getId(), payment.getName(), BigDecimal.ZERO));
          this.payments.add(payment);
        }
      }
    }
    // toZeroPay exists only after this line, so getToZeroPay and getPayedExcludeZero depend on
    // this method having run.
    toZeroPay = new Pay(-3, "", BigDecimal.ZERO);
    pays.add(toZeroPay);

    //初始化聚合支付
    aggregatePays = new ArrayList<>();
    if (allAggregatePayList != null) {
      for (AggregatePayBean.Result.PaymentWay paymentWay : allAggregatePayList) {
        if (paymentWay.getEnable() == 1) {
          aggregatePays.add(new Pay(paymentWay.getId(), paymentWay.getName(), BigDecimal.ZERO));
        }
      }
    }
  }

  /**
   * 押金 使用
   */
  public void setUserGiveMoney(boolean userGiveMoney) {
    this.userGiveMoney = userGiveMoney;
  }

  /**
   * 积分 使用
   */
  public void setUserGivePoint(boolean userGivePoint) {
    this.userGivePoint = userGivePoint;
  }

  /**
   * 优惠券 使用
   */
  public void setUserGivePromotion(boolean userGivePromotion) {
    this.userGivePromotion = userGivePromotion;
  }

  /**
   * 押金 是否使用
   */
  public boolean isUserGiveMoney() {
    return userGiveMoney;
  }

  /**
   * 积分 是否使用
   */
  public boolean isUserGivePoint() {
    return userGivePoint;
  }

  /**
   * 优惠券 是否使用
   */
  public boolean isUserGivePromotion() {
    return userGivePromotion;
  }

  //押金赠送金额
  private boolean userGiveMoney = true;
  private boolean userGivePoint = true;
  private boolean userGivePromotion = true;

  /**
   * Returns the custom amount when it is above zero, otherwise the give amount. It returns zero
   * when there is no rule or userGiveMoney is false. Example: give "50" with custom 0 gives 50;
   * custom 80 gives 80.
   */
  public BigDecimal getGiveMoney(){
    if (rechargeAmountRule != null) {
      if (userGiveMoney) {
        BigDecimal giveAmount = BigDecimalUtils.stringToBigdecimal(rechargeAmountRule.getGive_amount());
        BigDecimal customAmount = BigDecimalUtils.doubleToBigDecimal(Double.valueOf(rechargeAmountRule.getCustom_amount()));
        if (BigDecimalUtils.moreThanZero(customAmount)) {
          return customAmount;
        }
        return giveAmount;
      }
    }
    return BigDecimal.ZERO;
  }

  /**
   * 先收后付
   */
  private Pay toZeroPay;

  public Pay getToZeroPay() {
    return toZeroPay;
  }

  public List<Payment> getPayments() {
    return payments;
  }

  public List<Pay> getPays() {
    return pays;
  }

  public List<Pay> getAggregatePays() {
    return aggregatePays;
  }

  /**
   * Null lists add nothing. Example: a cash row of 30, toZeroPay at 10 and an aggregate row of 20
   * total 60.
   */
  public BigDecimal getPayed() {
    BigDecimal consumed = BigDecimal.ZERO;

    if (null != pays) {
      for (Pay bean : pays) {
        consumed = consumed.add(bean.price);
      }
    }

    if (null != aggregatePays) {
      for (Pay aggregatePay : aggregatePays) {
        consumed = consumed.add(aggregatePay.price);
      }
    }

    return consumed;
  }

  /**
   * 减去"先收后付模块"填写的金额
   */
  public BigDecimal getPayedExcludeZero() {
    // Continuing the getPayed example, 60 - 10 = 50.
    BigDecimal allPayed = getPayed();
    return allPayed.subtract(toZeroPay.price);
  }

  public RechargeAmountRule getRechargeAmountRule() {
    return rechargeAmountRule;
  }

  public void setRechargeAmountRule(RechargeAmountRule rechargeAmountRule) {
    this.rechargeAmountRule = rechargeAmountRule;
  }

  public boolean hasAggregateByType(@PayType int payType) {
    return getAggregatePayByType(payType) != null;
  }

  @Nullable
  public Pay getAggregatePayByType(@PayType int payType) {
    for (Pay aggregatePay : aggregatePays) {
      if (payType == PayType.ALIPAY && aggregatePay.isAlipay()) {
        return aggregatePay;
      }
      if (payType == PayType.WECHAT && aggregatePay.isWechat()) {
        return aggregatePay;
      }
    }
    return null;
  }

  public BigDecimal getAggregatePayed() {
    BigDecimal consumed = BigDecimal.ZERO;

    for (Pay aggregatePay : aggregatePays) {
      consumed = consumed.add(aggregatePay.price);
    }

    return consumed;
  }

  /**
   * If there is no row of that type, nothing changes. Otherwise the row gets the price, and its id
   * is overwritten with payOrderId.
   */
  public void setAggregateMoneyByType(@PayType int payType, BigDecimal price, long payOrderId) {
    Pay aggregatePay = getAggregatePayByType(payType);
    if (aggregatePay != null) {
      aggregatePay.setPrice(price);
      aggregatePay.id = payOrderId;
      aggregatePay.toString();
    }
  }

  public void clearAggregatePayMoney() {
    for (Pay aggregatePay : aggregatePays) {
      aggregatePay.setPrice(BigDecimal.ZERO);
      aggregatePay.toString();
    }
  }

  /**
   * Uses equals, which also compares scale, so a price stored as 0.00 counts as entered here.
   */
  public boolean hasPayment() {
    for (Pay pay : pays) {
      //排除先收后付
      if (pay.payment_id != -3) {
        if (!BigDecimal.ZERO.equals(pay.price)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * While a refund is active, only the refund's own type is enabled. Otherwise the aggregate row
   * of type WECHAT decides.
   */
  public boolean wechatEnable() {
    // Example: an aggregate total of 20 with an ALIPAY refundPay disables WeChat and enables
    // Alipay, even if a WECHAT aggregate row exists.
    boolean wechat4refund = refundEnable() && refundPay.getPayType() == PayType.WECHAT;
    boolean wechat4Aggregate = hasAggregateByType(PayType.WECHAT) && !refundEnable();

    return wechat4Aggregate || wechat4refund;
  }

  /**
   * Same rule as wechatEnable, but for type ALIPAY.
   */
  public boolean aliPayEnable() {
    boolean ali4refund = refundEnable() && refundPay.getPayType() == PayType.ALIPAY;
    boolean ali4Aggregate = hasAggregateByType(PayType.ALIPAY) && !refundEnable();

    return ali4Aggregate || ali4refund;
  }

  public boolean aggregateEnable() {
    return getAggregatePays() != null && !getAggregatePays().isEmpty();
  }

  /**
   * Does not reset the three userGive flags. Run initSupportPaymentList again before lookups such
   * as getAggregatePayByType or hasPayment.
   */
  public void clear() {
    aggregatePays = null;
    pays = null;
    toZeroPay = null;
    payments = null;
    refundPay = null;
    rechargeAmountRule = null;
  }

  public void setRefundPay(AggregatePay refundPay) {
    this.refundPay = refundPay;
  }

  public boolean refundEnable() {
    // compareTo ignores scale, so an aggregate total of 0.00 still counts as zero and leaves
    // refunds off.
    return getAggregatePayed().compareTo(BigDecimal.ZERO) != 0 && refundPay != null;
  }

  public AggregatePay getRefundPay() {
    return refundPay;
  }

  public List<Pay> getMergePays() {
    // Holds the same Pay objects, pays first, so price changes made through this list reach the
    // session's rows.
    List<Pay> mergePays = new ArrayList<>();
    if (pays != null) {
      mergePays.addAll(pays);
    }
    if (aggregatePays != null) {
      mergePays.addAll(aggregatePays);
    }
    return mergePays;
  }
}
