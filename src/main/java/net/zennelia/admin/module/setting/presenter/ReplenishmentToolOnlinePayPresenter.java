/*
 * Starts online payments from the presenter's view and reports results back to it. The purchase
 * and renewal methods send the request's parameters to a user service call, apply RxUtils
 * schedulers, and subscribe a PaymentCreateCallback that passes the response to the same view
 * result method. When either request ends, the callback also tells the view which request
 * finished. Payment status queries return through a callback that the caller supplies instead.
 */
package net.zennelia.admin.module.setting.presenter;

import java.util.Map;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.base.callback.OnSimpleRequestCallback;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.module.pay.scan.PaymentCreateRequest;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.MarketBuyResponse;
import net.zennelia.lib.core.bean.PaymentStatusResponse;

public class ReplenishmentToolOnlinePayPresenter extends BasePresenter<ReplenishmentToolOnlinePayPresenter.ReplenishmentToolOnlinePayView> {

    /**
     * The response goes to the view together with the original request, so the view can tell which
     * payment produced it.
     */
    public void userBuyBuhuobaoPackage(final PaymentCreateRequest request) {
        Zennelia.getInstance().user().buyBuhuobaoPackage(request.getParams())
                .compose(RxUtils.<MarketBuyResponse>applySchedulers())
                .subscribe(new PaymentCreateCallback(request) {
                    @Override
                    public void onResponse(MarketBuyResponse response) {
                        getView().userBuyBuhuobaoPackageResult(request, response);
                    }
                });
    }

    /**
     * The view is not involved here; the caller's callback receives the status response directly.
     */
    public void getDocPayStatus(Map<String, String> params, OnSimpleRequestCallback<PaymentStatusResponse> callback) {
        Zennelia.getInstance().user().getDocPayStatus(params)
             .compose(RxUtils.applySchedulers())
             .subscribe(callback);
    }

    /**
     * Renewal results use the same view method as package purchases, so the view handles both
     * responses the same way.
     */
    public void renewalByGoods(final PaymentCreateRequest request) {
        Zennelia.getInstance().user().renewalByGoods(request.getParams())
                .compose(RxUtils.<MarketBuyResponse>applySchedulers())
                .subscribe(new PaymentCreateCallback(request) {
                    @Override
                    public void onResponse(MarketBuyResponse response) {
                        getView().userBuyBuhuobaoPackageResult(request, response);
                    }
                });
    }


    /**
     * Inner, not static, so it can reach the outer presenter's view.
     */
    public abstract class PaymentCreateCallback extends OnProgressRequestCallback<MarketBuyResponse> {

        private final PaymentCreateRequest request;

        public PaymentCreateCallback(PaymentCreateRequest request) {
            // Hands the progress base class the view as it is when the callback is built.
            super(getView());
            this.request = request;
        }

        @Override
        public void onFinish() {
            // The finally block makes sure the base class's finish handling still runs if the
            // view's callback throws.
            try {
                ReplenishmentToolOnlinePayView view = getView();
                // The view may be null by the time the request finishes, so it is checked before
                // use.
                if(null != view) {
                    view.paymentCreateRequestFinished(this.request);
                }
            } finally {
                super.onFinish();
            }

        }
    }

    @Override
    public void attach(ReplenishmentToolOnlinePayView iView) {
        super.attach(iView);
    }

    /**
     * The presenter drives its view only through these two methods.
     */
    public interface ReplenishmentToolOnlinePayView extends IView {
        void userBuyBuhuobaoPackageResult(PaymentCreateRequest request,MarketBuyResponse response);

        void paymentCreateRequestFinished(PaymentCreateRequest request);
    }
}
