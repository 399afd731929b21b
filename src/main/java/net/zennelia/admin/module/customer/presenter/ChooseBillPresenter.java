/*
 * Serves the bill-selection screen. It lists a client's unpaid orders and settles them in one of
 * three ways: placing a cash order for documents, paying a batch of documents against one existing
 * payment, or cash-paying either a statement or a set of documents. Requests are built with
 * ParamsBuilder, and their results are reported to the ChooseBillView. The three cash-order paths
 * share one failure handling. It sends the customer-debt-limit code to a dedicated view callback
 * and everything else to the base handler.
 */
package net.zennelia.admin.module.customer.presenter;

import com.google.gson.JsonArray;
import com.solriro.zennelia.common.utils.JsonUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.CashOrderResponse;
import net.zennelia.lib.core.bean.Pay;
import net.zennelia.lib.core.bean.Response;
import net.zennelia.lib.core.bean.TListResponse;
import net.zennelia.lib.core.bean.UnPaidOrder;

import org.jetbrains.annotations.NotNull;

public class ChooseBillPresenter extends BasePresenter<ChooseBillPresenter.ChooseBillView> {

    public void getUnpaidOrders(long customerId, boolean isAllOrder) {
        // The client id goes in as a long here, while Commit and commitStatement convert it to a
        // string first.
        ParamsBuilder paramsBuilder=new ParamsBuilder().put("client_id",customerId);
        // order_type is sent only when isAllOrder is true; otherwise the parameter is omitted.
        if (isAllOrder) {
            paramsBuilder.put("order_type", "all_order");
        }
        Zennelia.getInstance().order().unPaidOrder(paramsBuilder.build())
                .compose(RxUtils.<TListResponse<UnPaidOrder>>applySchedulers())
                .subscribe(new OnProgressRequestCallback<TListResponse<UnPaidOrder>>(getView(), true) {
                    @Override
                    public void onResponse(TListResponse<UnPaidOrder> response) {
                        getView().onGetUnPaidOrdersSuccess(response.getList());
                    }
                });
    }

    /**
     * Two ids arrive here. The long client_id is sent as client_id, and the string shopId is
     * sent as shop_id.
     */
    public void Commit(String shopId,long client_id, String pay_data, String doc_ids, String tag, String remark) {
        // pay_data and doc_ids are forwarded as already-formatted strings. The getPayData method
        // in this class is one way to produce pay_data.
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.put("client_id", String.valueOf(client_id));
        paramsBuilder.put("pos_payment", pay_data);
        paramsBuilder.put("doc_ids", doc_ids);
        paramsBuilder.put("tag", tag);
        paramsBuilder.put("remark", remark);
        paramsBuilder.put("shop_id", shopId);
        Zennelia.getInstance().order().cashOrder(paramsBuilder.build())
                .compose(RxUtils.<CashOrderResponse>applySchedulers())
                .subscribe(new OnProgressRequestCallback<CashOrderResponse>(getView(),true) {
                    @Override
                    public void onResponse(CashOrderResponse result) {
                        getView().onCommitSuccess(result.getDoc_id());
                    }
                    @Override
                    public void onFailed(int code, @NotNull String msg) {
                        // Checks the code of the parsed response rather than the code argument.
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
     * Applies the same filter as CheckoutPresenter.getPayData. Payments whose price compares equal
     * to zero, such as 0.00, are dropped, and the rest are serialized to a JSON array.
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

    /**
     * Wraps the single payment id, as a string, in a JSON array, so pay_id 42 is sent as pay_ids
     * ["42"]. doc_ids is passed through unchanged.
     */
    public void batchPay(long pay_id, String doc_ids) {
        JsonArray array=new JsonArray();
        array.add(String.valueOf(pay_id));
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.put("pay_ids",array.toString());
        paramsBuilder.put("doc_ids",doc_ids);
        Zennelia.getInstance().payment().batchPay(paramsBuilder.build())
                .compose(RxUtils.<Response>applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(Response result) {
                        getView().batchPaySuccess();
                    }
                });
    }

    /**
     * Sends statement_id when isStatement is true and doc_ids otherwise, never both. Unlike
     * Commit, it sends no shop_id, tag or remark, and its success callback carries no document id.
     */
    public void commitStatement(long client_id, String pay_data, String doc_ids, boolean isStatement, String statement_id) {
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.put("client_id", String.valueOf(client_id));
        paramsBuilder.put("pos_payment", pay_data);
        if (isStatement) {
            paramsBuilder.put("statement_id", statement_id);
        } else {
            paramsBuilder.put("doc_ids", doc_ids);
        }
        Zennelia.getInstance().order().cashOrder(paramsBuilder.build())
                .compose(RxUtils.<CashOrderResponse>applySchedulers())
                .subscribe(new OnProgressRequestCallback<CashOrderResponse>(getView(),true) {
                    @Override
                    public void onResponse(CashOrderResponse bean) {
                        getView().cashStatementSuccess();
                    }
                    @Override
                    public void onFailed(int code, @NotNull String msg) {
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
     * Screen callbacks. onPlaceOrderCustomerDebtLimit is shared by all three cash-order paths.
     */
    public interface ChooseBillView extends IView {
        void onGetUnPaidOrdersSuccess(List<UnPaidOrder> list);

        void onCommitSuccess(String docId);

        void batchPaySuccess();

        void cashStatementSuccess();

        void onPlaceOrderCustomerDebtLimit();

    }
}
