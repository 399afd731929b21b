/*
 * Runs the server requests behind an account application form: inviter checking, applying,
 * updating or deleting an application, and sending a captcha. check is the usual entry point. It
 * validates the inviter and, when the check code is 0, passes the same JsonObject to
 * onCheckSuccess, which uses its check_for value to choose a pay, try or save request. The form
 * object is shared along this path and is changed in place: a type field is added, or
 * server-managed fields are removed. Each request adds the current account key, apart from the
 * inviter check and the captcha request, and sends its result to AccountRequestView.
 */
package net.zennelia.admin.module.account.presenter;

import com.google.gson.JsonObject;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.InviterCheckResponse;
import net.zennelia.lib.core.bean.Response;

import org.jetbrains.annotations.Nullable;

public class AccountRequestPresenter extends BasePresenter<AccountRequestPresenter.AccountRequestView> {
    /**
     * Adds type 1 to the caller's JsonObject itself, then sends every field plus the account key
     * to the apply endpoint. On success the view is asked to show plan choice.
     */
    private void onPay(JsonObject jsonObject) {
        jsonObject.addProperty("type", 1);
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.append(jsonObject);
        paramsBuilder.put("account_key", DataManager.getInstance().getAccountKey());
        OnProgressRequestCallback<Response> callback = new OnProgressRequestCallback<Response>(getView()) {
            @Override
            public void onResponse(Response response) {
                getView().planChoose();
            }
        };
        Zennelia.getInstance()
                .account().apply(paramsBuilder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(callback);
    }

    /**
     * Removes ctime, utime, dtime and sys_remark from the caller's object before copying it, so
     * those fields never reach updateApply. For example, an object with id, name and ctime sends
     * only id, name and account_key.
     */
    private void onSave(JsonObject jsonObject) {
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        jsonObject.remove("ctime");
        jsonObject.remove("utime");
        jsonObject.remove("dtime");
        jsonObject.remove("sys_remark");
        paramsBuilder.append(jsonObject);
        paramsBuilder.put("account_key", DataManager.getInstance().getAccountKey());
        OnProgressRequestCallback<Response> callback = new OnProgressRequestCallback<Response>(getView()) {
            @Override
            public void onResponse(Response response) {
                getView().accountUpdateApplyResult(response);
            }
        };
        Zennelia.getInstance()
                .account().updateApply(paramsBuilder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(callback);
    }

    /**
     * Sends the same request as onPay, type 1 included. Only the success callback differs:
     * onApplySuccess instead of planChoose.
     */
    private void onTry(JsonObject jsonObject) {
        jsonObject.addProperty("type", 1);
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.append(jsonObject);
        paramsBuilder.put("account_key", DataManager.getInstance().getAccountKey());
        OnProgressRequestCallback<Response> callback = new OnProgressRequestCallback<Response>(getView()) {
            @Override
            public void onResponse(Response response) {
                getView().onApplySuccess();
            }
        };
        Zennelia.getInstance()
                .account().apply(paramsBuilder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(callback);
    }

    /**
     * Only the inviter field is validated, with send_msg fixed to 0. The whole object stays
     * captured for the follow-up request.
     */
    public void check(final JsonObject jsonObject) {
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.put("inviter", jsonObject.get("inviter"));
        paramsBuilder.put("send_msg", 0);
        OnProgressRequestCallback<InviterCheckResponse> callback = new OnProgressRequestCallback<InviterCheckResponse>(getView()) {
            // Left empty because all result handling is done in onNext below, after the base
            // onNext has run.
            @Override
            public void onResponse(@Nullable InviterCheckResponse inviterCheckResponse) {

            }

            @Override
            public void onNext(@Nullable InviterCheckResponse inviterCheckResponse) {
                super.onNext(inviterCheckResponse);
                // Three outcomes. A successful response with check code 0 goes straight on to the
                // pay, try or save request. A successful response with any other code gives the
                // view the server's message and inviter. An unsuccessful response goes to
                // onCheckFailed with the message.
                if (inviterCheckResponse.isSuccess()) {
                    int code = inviterCheckResponse.getCheckCode();
                    if (code == 0) {
                        onCheckSuccess(jsonObject);
                    } else {
                        getView().onCheckSuccess(inviterCheckResponse.getMessage(), inviterCheckResponse.getInviter());
                    }
                } else {
                    getView().onCheckFailed(inviterCheckResponse.getMessage());
                }
            }
        };
        Zennelia.getInstance()
                .user().checkInviter(paramsBuilder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(callback);
    }

    /**
     * Sends only the application's id with the account key; the raw response is handed to the
     * view.
     */
    public void deleteApply(JsonObject jsonObject) {
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.put("id", jsonObject.get("id"));
        paramsBuilder.put("account_key", DataManager.getInstance().getAccountKey());
        OnProgressRequestCallback<Response> callback = new OnProgressRequestCallback<Response>(getView()) {
            @Override
            public void onResponse(Response response) {
                getView().accountDeleteApplyResult(response);
            }
        };
        Zennelia.getInstance()
                .account().deleteApply(paramsBuilder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(callback);
    }

    /**
     * Routes on the check_for string. pay, try and save each start their request; any other value
     * sends nothing and calls nothing back.
     */
    public void onCheckSuccess(JsonObject jsonObject) {
        String operation = jsonObject.get("check_for").getAsString();
        switch (operation) {
            case "pay":
                onPay(jsonObject);
                break;
            case "try":
                onTry(jsonObject);
                break;
            case "save":
                onSave(jsonObject);
                break;
        }
    }

    /**
     * Requests a captcha with type 2. The phone is captured so the success callback can report the
     * number the code went to.
     */
    public void sendCaptcha(final String phone) {
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.put("phone", phone);
        paramsBuilder.put("type", 2);
        OnProgressRequestCallback<Response> callback = new OnProgressRequestCallback<Response>(getView()) {
            @Override
            public void onResponse(Response response) {
                getView().onCaptchaSendSuccess(phone);
            }
        };
        Zennelia.getInstance()
                .account().getCaptcha(paramsBuilder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(callback);
    }

    public interface AccountRequestView extends IView {
        void onCheckSuccess(String message, String inviter);

        void onCaptchaSendSuccess(String phone);

        void alert(CharSequence message);

        void accountUpdateApplyResult(Response response);

        void planChoose();

        void accountDeleteApplyResult(Response response);

        void onApplySuccess();

        void onCheckFailed(String message);
    }
}
