/*
 * Runs payment-creation calls (purchaseGiftForSeller, buySoftwarePackage, marketBuy, renewal)
 * through the Zennelia user or account service on RxUtils schedulers, and passes each
 * MarketBuyResponse to the view together with the PaymentCreateRequest that started it. Each of
 * those four flows subscribes a PaymentCreateCallback, whose onFinish tells the view that this
 * request has finished before running the base finish handling, so the view can match responses
 * and completion to a request id. It also fetches payment status with a caller-supplied callback,
 * and fetches the red-bag list for a goods id.
 */
package net.zennelia.admin.module.pay;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressCommonCallback;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.base.callback.OnSimpleRequestCallback;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.module.pay.scan.PaymentCreateRequest;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.MarketBuyResponse;
import net.zennelia.lib.core.bean.PaymentStatusResponse;
import net.zennelia.lib.core.bean.RedBagResponse;

public class OnlinePayPresenter extends BasePresenter<OnlinePayPresenter.OnlinePayView> {

    /**
     * Hands the caller's params and callback straight to the service, so this presenter adds no
     * view or progress handling here and the callback decides what reaches the UI.
     */
    public void getDocPayStatus(Map<String, String> params, OnSimpleRequestCallback<PaymentStatusResponse> callback) {
        Zennelia.getInstance()
                .user()
                .getDocPayStatus(params)
                .compose(RxUtils.applySchedulers())
                .subscribe(callback);
    }

    /**
     * The request's params are sent as they are, and the callback keeps the request so
     * payWebResult receives it alongside the response.
     */
    public void payWeb(PaymentCreateRequest paymentCreateReq) {
        Zennelia.getInstance().user()
                .purchaseGiftForSeller(paymentCreateReq.getParams())
                .compose(RxUtils.applySchedulers())
                .subscribe(new PaymentCreateCallback(paymentCreateReq) {
                    @Override
                    public void onResponse(MarketBuyResponse response) {
                        OnlinePayPresenter.this.getView().payWebResult(paymentCreateReq, response);
                    }
                });
    }

    /**
     * Same pattern as payWeb, except that it goes through account() rather than user().
     */
    public void planBuy(PaymentCreateRequest paymentCreateReq) {
        Zennelia.getInstance().account()
                .buySoftwarePackage(paymentCreateReq.getParams())
                .compose(RxUtils.applySchedulers())
                .subscribe(new PaymentCreateCallback(paymentCreateReq) {
                    @Override
                    public void onResponse(MarketBuyResponse response) {
                        OnlinePayPresenter.this.getView().planBuyResult(paymentCreateReq, response);
                    }
                });
    }

    public void marketBuy(PaymentCreateRequest paymentCreateReq) {
        Zennelia.getInstance().user()
                .marketBuy(paymentCreateReq.getParams())
                .compose(RxUtils.applySchedulers())
                .subscribe(new PaymentCreateCallback(paymentCreateReq) {
                    @Override
                    public void onResponse(MarketBuyResponse response) {
                        OnlinePayPresenter.this.getView().marketBuyResult(paymentCreateReq, response);
                    }
                });
    }

    public void renewal(PaymentCreateRequest paymentCreateReq) {
        Zennelia.getInstance().user()
                .renewal(paymentCreateReq.getParams())
                .compose(RxUtils.applySchedulers())
                .subscribe(new PaymentCreateCallback(paymentCreateReq) {
                    @Override
                    public void onResponse(MarketBuyResponse response) {
                        OnlinePayPresenter.this.getView().renewalResult(paymentCreateReq, response);
                    }
                });
    }

    /**
     * Builds its own params instead of taking a PaymentCreateRequest, so no
     * paymentCreateRequestFinished call follows this one.
     */
    public void getRedEnvelop(long soId) {
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        // Drops any "key" entry from the builder before the goods and account fields are added.
        paramsBuilder.remove("key");
        paramsBuilder.put("goods_id", soId);
        paramsBuilder.put("account_key", DataManager.getInstance().getAccountKey());
        String sellerKey = DataManager.getInstance().getUserKey();
        // user_key is added only when non-empty, so a missing user key sends no user_key field
        // rather than an empty one.
        if (!TextUtils.isEmpty(sellerKey)) {
            paramsBuilder.put("user_key", sellerKey);
        }
        Zennelia.getInstance().user()
                .getRedBags(paramsBuilder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressCommonCallback<RedBagResponse>(getView()) {
                    @Override
                    public void onResponse(RedBagResponse response) {
                        OnlinePayPresenter.this.getView().redBagResult(response.getList());
                    }
                });

    }

    /**
     * This is an inner class so it can reach the presenter's getView(). The view passed to the
     * base class is captured at construction, while onFinish looks the view up again when the
     * request ends.
     */
    public abstract class PaymentCreateCallback extends OnProgressRequestCallback<MarketBuyResponse> {
        private final PaymentCreateRequest paymentCreateReq;
        public PaymentCreateCallback(PaymentCreateRequest paymentCreateReq) {
            super(OnlinePayPresenter.this.getView());
            this.paymentCreateReq = paymentCreateReq;
        }

        @Override
        public void onFinish() {
            // try/finally makes super.onFinish run even if the view's paymentCreateRequestFinished
            // throws.
            try {
                OnlinePayView view = OnlinePayPresenter.this.getView();
                // getView() is checked for null here, unlike in the onResponse handlers.
                if (view != null) {
                    view.paymentCreateRequestFinished(paymentCreateReq);
                }
            } finally {
                super.onFinish();
            }
        }
    }

    /**
     * There is one result callback per purchase flow, and each is given the request that started
     * it so the view can tell overlapping requests apart.
     */
    public interface OnlinePayView extends IView {

        void payWebResult(PaymentCreateRequest request, MarketBuyResponse response);

        void planBuyResult(PaymentCreateRequest request, MarketBuyResponse response);

        void marketBuyResult(PaymentCreateRequest request, MarketBuyResponse response);

        void redBagResult(List<RedBagResponse.RedBag> list);

        void renewalResult(PaymentCreateRequest request, MarketBuyResponse response);

        /**
         * Called from PaymentCreateCallback.onFinish with the same request object given to the
         * matching result callback.
         */
        void paymentCreateRequestFinished(PaymentCreateRequest paymentCreateReq);
    }
}
