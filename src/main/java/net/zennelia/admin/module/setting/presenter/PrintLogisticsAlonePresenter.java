/*
 * Two independent requests share the progress callback. refreshAddressList sends an empty
 * parameter set and passes the DeliveryAddressResponse to userGetDeliveryAddress.
 * orderPrintDeliveryOrder forwards the screen's parameters and, on success, calls onFinish without
 * the response. Only success is overridden in both, so failures stay with
 * OnProgressRequestCallback.
 */
package net.zennelia.admin.module.setting.presenter;

import java.util.Map;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.DeliveryAddressResponse;
import net.zennelia.lib.core.bean.Response;

import org.jetbrains.annotations.NotNull;

/**
 * Presenter of PrintLogisticsAloneActivity: loads the shops' sender addresses and sends the
 * logistics label of one document to a printer; the screen closes once the print is accepted.
 */
public class PrintLogisticsAlonePresenter extends BasePresenter<PrintLogisticsAlonePresenter.PrintLogisticsAloneView> {

    public interface PrintLogisticsAloneView extends IView {
        void userGetDeliveryAddress(DeliveryAddressResponse response);

        void onFinish();
    }

    public void refreshAddressList() {
        Zennelia.getInstance().user().getDeliveryAddress(new ParamsBuilder().build())
                .compose(RxUtils.<DeliveryAddressResponse>applySchedulers())
                .subscribe(new OnProgressRequestCallback<DeliveryAddressResponse>(getView()) {
                    @Override
                    public void onResponse(@NotNull DeliveryAddressResponse response) {
                        getView().userGetDeliveryAddress(response);
                    }
                });
    }

    /**
     * The response body is ignored: any accepted print leads to onFinish, and a refused one never
     * reaches the view from this method.
     */
    public void orderPrintDeliveryOrder(Map<String, String> params) {
        Zennelia.getInstance().order().printDeliveryOrder(params)
                .compose(RxUtils.<Response>applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(@NotNull Response response) {
                        getView().onFinish();
                    }
                });
    }
}
