/*
 * Sends two requests and forwards each reply to the CashierView through a progress callback.
 * getAggrePay asks the user service for the aggregate payment setup with a freshly built parameter
 * set. paymentUpdate sends the caller's map to the order service.
 */
package net.zennelia.admin.module.pay;

import com.google.gson.JsonArray;

import java.util.Map;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.AggregatePayBean;
import net.zennelia.lib.core.bean.Response;

/**
 * Presenter of the cashier for one document: loads the shop's aggregate payment ways and submits
 * the document's payments (order/update_payment).
 */
public class CashierPresenter extends BasePresenter<CashierPresenter.CashierView> {

    public interface CashierView extends IView {

        /** The payments were saved; payJsonArray is what was sent. */
        void paymentUpdateResult(Response response, JsonArray payJsonArray);

        void getAggregatePayResult(AggregatePayBean response);
    }

    public void getAggrePay() {
        // The type witness on applySchedulers keeps the stream typed as AggregatePayBean for the
        // callback.
        Zennelia.getInstance().user().getAggregatePay(new ParamsBuilder().build())
                .compose(RxUtils.<AggregatePayBean>applySchedulers())
                .subscribe(new OnProgressRequestCallback<AggregatePayBean>(getView()) {
                    @Override
                    public void onResponse(AggregatePayBean result) {
                        getView().getAggregatePayResult(result);
                    }
                });
    }

    /**
     * Only params goes to the server; payJsonArray is not read here but is held by the callback
     * and handed back with the reply, so the view can act on the same payments once the save
     * returns.
     */
    public void paymentUpdate(Map<String, String> params, final JsonArray payJsonArray) {
        Zennelia.getInstance().order().paymentUpdate(params)
                .compose(RxUtils.<Response>applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(Response response) {
                        getView().paymentUpdateResult(response, payJsonArray);
                    }
                });
    }
}
