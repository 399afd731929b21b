/*
 * Drives the checkout screen's server calls: it loads the aggregate payment ways, places a cash
 * order and refreshes a customer's balances. Each request is built with ParamsBuilder, run through
 * RxUtils.applySchedulers, and answered by an OnProgressRequestCallback that hands the result to
 * the attached CheckoutView. batchPayments also reads the recharge choices from the shared
 * CheckoutSession singleton when it is called, so they must be set there first. An order that
 * fails with the customer-debt-limit code goes to its own view callback, not to the default
 * failure handling.
 */
package net.zennelia.admin.module.customer.presenter;

import android.text.TextUtils;

import com.solriro.common.gmbase.objects.rule.RechargeAmountRule;
import com.solriro.zennelia.common.utils.JsonUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.module.customer.checkout.CheckoutSession;
import net.zennelia.admin.util.GsonUtils;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.AggregatePayBean;
import net.zennelia.lib.core.bean.CashOrderResponse;
import net.zennelia.lib.core.bean.CustomerInfoBean;
import net.zennelia.lib.core.bean.CustomerInfoResponse;
import net.zennelia.lib.core.bean.Pay;
import net.zennelia.lib.core.bean.Response;

import org.jetbrains.annotations.NotNull;

public class CheckoutPresenter extends BasePresenter<CheckoutPresenter.CheckoutView> {

    /**
     * Sends an empty parameter set and passes only the payment_way list, taken from the result's
     * nested Result object, to the view.
     */
    public void getAggrePay (){
        Zennelia.getInstance().user().getAggregatePay(new ParamsBuilder().build()).compose(RxUtils.<AggregatePayBean>applySchedulers())
                .subscribe(new OnProgressRequestCallback<AggregatePayBean>(getView()) {
                    @Override
                    public void onResponse(AggregatePayBean result) {
                        List<AggregatePayBean.Result.PaymentWay> paymentWaysList = result.getResult().getPayment_way();
                        getView().getAggregatePayResult(paymentWaysList);
                    }
                });
    }

    /**
     * Places a cash order for one client. pos_payment is the JSON from getPayData, so zero-priced
     * payments are dropped before sending. payment_seller_id is sent only when it is non-null and
     * non-empty.
     */
    public void batchPayments(String shopId, String client_id, List<Pay> pays, String tag, String billRemark, String paymentSellerId) {
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.put("client_id", client_id);
        paramsBuilder.put("pos_payment", getPayData(pays));
        paramsBuilder.put("tag", tag);
        paramsBuilder.put("remark", billRemark);
        paramsBuilder.put("shop_id", shopId);
        if (!TextUtils.isEmpty(paymentSellerId)) {
            paramsBuilder.put("payment_seller_id", paymentSellerId);
        }

        CheckoutSession session = CheckoutSession.getInstance();
        RechargeAmountRule rechargeAmountRule = session.getRechargeAmountRule();
        // Recharge options are sent only when the session holds a rule; without one,
        // recharge_amount is left out entirely.
        if (rechargeAmountRule != null) {
            Map<String, String> map = new HashMap<>();
            map.put("rule_id", rechargeAmountRule.getId()); // 规则id

            // Each give flag is sent as the string "1" or "0". A custom amount or point is added
            // only when its flag is on and the rule's value is above zero. So with money on and a
            // custom amount of 0, the map holds give_amount "1" and no custom_amount.
            if (session.isUserGiveMoney()) {
                map.put("give_amount", "1");
                if(rechargeAmountRule.getCustom_amount()>0){
                    map.put("custom_amount", String.valueOf(rechargeAmountRule.getCustom_amount()));
                }
            } else {
                map.put("give_amount", "0");
            }

            if (session.isUserGivePoint()) {
                map.put("give_point", "1");
                if(rechargeAmountRule.getCustom_point()>0){
                    map.put("custom_point", String.valueOf(rechargeAmountRule.getCustom_point()));
                }
            } else {
                map.put("give_point", "0");
            }

            if (session.isUserGivePromotion()) {
                map.put("give_promotion", "1");
            } else {
                map.put("give_promotion", "0");
            }

            // The whole map is serialized to one JSON string and sent as a single parameter.
            paramsBuilder.put("recharge_amount", GsonUtils.getInstance().beanToJson(map));
        }

        Zennelia.getInstance().order().cashOrder(paramsBuilder.build())
                .compose(RxUtils.<CashOrderResponse>applySchedulers())
                .subscribe(new OnProgressRequestCallback<CashOrderResponse>(getView(), true) {
                    @Override
                    public void onResponse(CashOrderResponse result) {
                        getView().onSuccess(result.getDoc_id());
                    }

                    @Override
                    public void onFailed(int code, @NotNull String msg) {
                        // The debt-limit check reads the code of the parsed response, not the code
                        // argument. Every other code falls through to the base class's failure
                        // handling.
                        if(getResponse()!=null) {
                            if (getResponse().getCode()==Response.CODE.PLACE_ORDER_CUSTOMER_DEBT_LIMIT){
                                getView().onPlaceOrderCustomerDebtLimit();
                            } else {
                                super.onFailed(code, msg);
                            }
                        }
                    }
                });
    }

    /**
     * Keeps payments whose price is not numerically zero. compareTo is used so that 0 and 0.00
     * both count as zero, which equals would not do. For prices 10, 0.00 and -5, the 10 and -5
     * entries are kept. An empty list yields an empty JSON array.
     */
    public String getPayData(List<Pay> payList) {
        List<Pay> data = new ArrayList<>();
        for (Pay pay : payList) {
            if (pay.price.compareTo(BigDecimal.ZERO) != 0) {
                data.add(pay);
            }
        }
        return JsonUtils.getGson().toJson(data);
    }

    /*刷新客户信息,主要是余额和预充值*/
    public void refreshCustomer(long customerId) {
        Zennelia.getInstance().customer().getDashborad(new ParamsBuilder().put("id", customerId).build()).compose(RxUtils.<CustomerInfoResponse>applySchedulers())
                .subscribe(new OnProgressRequestCallback<CustomerInfoResponse>(getView()) {
                    @Override
                    public void onResponse(CustomerInfoResponse customer) {
                        // Balance and recharge amounts arrive at the top level of the response and
                        // are copied onto the info bean, so the view gets a single object. If info
                        // is absent, the view is not called.
                        CustomerInfoBean bean = customer.getInfo();
                        if (bean != null) {
                            bean.setBalanceAmount(customer.getBalanceAmount());
                            bean.setRechargeAmount(customer.getRechargeAmount());
                            getView().onGetCustomerSuccess(bean);
                        }
                    }
                });
    }

    /**
     * Callbacks the checkout screen implements. Each is called from a success or failure handler
     * above.
     */
    public interface CheckoutView extends IView {
        void onSuccess(String doc_id);

        void getAggregatePayResult(List<AggregatePayBean.Result.PaymentWay> list);

        void onGetCustomerSuccess(CustomerInfoBean bean);

        void onPlaceOrderCustomerDebtLimit();
    }

}
