/*
 * The three public methods only choose the call and an action code. request subscribes to the call
 * and routes a success to the matching view method by that code. Failures and exceptions first run
 * the base callback's handling and then reach userDeliveryAddressFailed, but only while a view is
 * still attached.
 */
package net.zennelia.admin.module.setting.presenter;

import java.util.Map;

import io.reactivex.Observable;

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
 * Presenter of LogisticsAlonePrintSettingActivity: lists, saves (create without id, edit with id)
 * and deletes the shops' sender addresses. Every failure is handed to the view after the message
 * is shown.
 */
public class LogisticsAlonePrintSettingPresenter extends BasePresenter<LogisticsAlonePrintSettingPresenter.LogisticsAlonePrintSettingView> {

    public interface LogisticsAlonePrintSettingView extends IView {
        void userDelDeliveryAddressSuccess(Response response);

        void userDeliveryAddressFailed(String info);

        void userGetDeliveryAddressSuccess(DeliveryAddressResponse response);

        void userSetDeliveryAddressSuccess(Response response);
    }

    public void refreshAddressList() {
        request(Zennelia.getInstance().user().getDeliveryAddress(new ParamsBuilder().build()), 0);
    }

    /**
     * params are passed through exactly as the screen built them; whether the call creates or
     * edits depends on their content, not on this method.
     */
    public void userSetDeliveryAddress(Map<String, String> params) {
        request(Zennelia.getInstance().user().setDeliveryAddress(params), 1);
    }

    public void userDelDeliveryAddress(Map<String, String> params) {
        request(Zennelia.getInstance().user().delDeliveryAddress(params), 2);
    }

    /** action 0 list, 1 save, 2 delete. */
    private <T extends Response> void request(Observable<T> call, final int action) {
        call.compose(RxUtils.<T>applySchedulers())
                .subscribe(new OnProgressRequestCallback<T>(getView()) {
                    @Override
                    public void onResponse(@NotNull T response) {
                        // Any code other than 0 and 1 falls to the delete branch. The cast for 0
                        // holds because only refreshAddressList passes 0, and its call yields a
                        // DeliveryAddressResponse.
                        if (action == 0) {
                            getView().userGetDeliveryAddressSuccess((DeliveryAddressResponse) response);
                        } else if (action == 1) {
                            getView().userSetDeliveryAddressSuccess(response);
                        } else {
                            getView().userDelDeliveryAddressSuccess(response);
                        }
                    }

                    @Override
                    public void onFailed(int code, @NotNull String message) {
                        super.onFailed(code, message);
                        // A view that has already gone is skipped here, after the base handling
                        // has run.
                        if (getView() != null) {
                            getView().userDeliveryAddressFailed(message);
                        }
                    }

                    @Override
                    public void onException(@NotNull String message) {
                        super.onException(message);
                        if (getView() != null) {
                            getView().userDeliveryAddressFailed(message);
                        }
                    }
                });
    }
}
