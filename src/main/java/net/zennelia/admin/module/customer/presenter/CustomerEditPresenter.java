/*
 * Sends the customer edit screen's three requests (load one customer, save edits, create a new
 * one) and hands each answer to the attached CustomerEditView. Each method builds its parameters,
 * runs the request through RxUtils.applySchedulers and subscribes a callback that reads getView()
 * when the answer arrives, so a view must still be attached then. The save and create methods
 * rewrite the caller's map in place before sending it, and a successful create also posts RxBus
 * events for other screens.
 */
package net.zennelia.admin.module.customer.presenter;

import android.text.TextUtils;

import java.util.Map;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressCommonCallback;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.util.rxBus.BaseEvent;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.util.rxBus.RxBus;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.CustomerCreateResponse;
import net.zennelia.lib.core.bean.CustomerInfoResponse;
import net.zennelia.lib.core.bean.Response;

import org.jetbrains.annotations.Nullable;

public class CustomerEditPresenter extends BasePresenter<CustomerEditPresenter.CustomerEditView> {
    public void loadData(long clientId) {
        Zennelia.getInstance().customer().get(new ParamsBuilder().put("id", clientId).build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<CustomerInfoResponse>(getView()) {
                    @Override
                    public void onFailed(int code, String msg) {
                        // A not-found answer goes to onDataNotFound with the server message; every
                        // other failure code falls back to the base callback's handling.
                        if (code == Response.CODE.NOT_FOUND) {
                            getView().onDataNotFound(msg);
                        } else {
                            super.onFailed(code, msg);
                        }
                    }

                    @Override
                    public void onResponse(CustomerInfoResponse response) {
                        getView().customerGetResult(response);
                    }
                });

    }

    public void customerEdit(Map<String, String> params) {
        getView().showProgress(false);

        // TextUtils.isEmpty is true for both a missing key and an empty value, so either case
        // becomes "-1" in the caller's own map before it is sent.
        if (TextUtils.isEmpty(params.get("debt_limit"))) {
            params.put("debt_limit", "-1");
        }

        Zennelia.getInstance().customer().edit(params).compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressCommonCallback<Response>(getView()) {

                    @Override
                    public void onResponse(@Nullable Response response) {
                        getView().customerEditResult(response);
                    }
                });
    }

    public void customerCreate(Map<String, String> params) {
        if (TextUtils.isEmpty(params.get("debt_limit"))) {
            params.put("debt_limit", "-1");
        }

        // An empty or absent pre_debt is removed from the request instead of being sent as an
        // empty value.
        if (TextUtils.isEmpty(params.get("pre_debt"))) {
            params.remove("pre_debt");
        }

        Zennelia.getInstance().customer().create(params).compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressCommonCallback<CustomerCreateResponse>(getView()) {

                    @Override
                    public void onResponse(@Nullable CustomerCreateResponse response) {
                        getView().customerCreateResult(response);
                        // params is read again here, after the request has finished: a "type" of
                        // "2" also posts the supplier-update event, while the client-created event
                        // is posted on every successful create.
                        if (TextUtils.equals("2", params.get("type"))) {
                            RxBus.getDefault().post(new BaseEvent<>(Event.EVENT_SUPPLIER_UPDATE));
                        }
                        RxBus.getDefault().post(new BaseEvent<>(Event.EVENT_CREATE_CLIENT_SUCCESS));
                    }
                });
    }

    public interface CustomerEditView extends IView {

        void customerGetResult(CustomerInfoResponse response);

        void customerEditResult(Response response);

        void customerCreateResult(CustomerCreateResponse response);

        void onDataNotFound(String msg);
    }

}
