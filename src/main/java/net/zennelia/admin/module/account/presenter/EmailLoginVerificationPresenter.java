/*
 * Handles the email-code step of login. Resend and verify build the same request and send it
 * through one Rx call; they differ only in whether a code and device serial are sent and how a
 * success is read. A verified account key goes into the shared user data before the view is told
 * of success. A failure reports the remaining seconds from the latest response, if one arrived.
 */
package net.zennelia.admin.module.account.presenter;

import android.text.TextUtils;

import net.selderix.mcxd.gmbase.DataCenterManager;
import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.EmailVerificationResponse;

import org.jetbrains.annotations.NotNull;

public class EmailLoginVerificationPresenter extends BasePresenter<EmailLoginVerificationPresenter.EmailLoginVerificationView> {

    public void resend(String ticket) {
        request(ticket, null, null, true);
    }

    public void verify(String ticket, String code, String deviceSn) {
        request(ticket, code, deviceSn, false);
    }

    private void request(String ticket, String code, String deviceSn, boolean resend) {
        // One-element array so the stream and the callback share the latest response. doOnNext
        // fills it and onFailed reads it; it stays null if the failure comes before any response.
        EmailVerificationResponse[] latestResponse = new EmailVerificationResponse[1];
        ParamsBuilder params = new ParamsBuilder()
                .removeToken()
                .put("ticket", ticket);
        // Resend passes a null code, so neither code nor device_sn is sent; device_sn is only
        // added alongside a non-empty code.
        if (!TextUtils.isEmpty(code)) {
            params.put("code", code).put("device_sn", deviceSn);
        }
        OnProgressRequestCallback<EmailVerificationResponse> callback = new OnProgressRequestCallback<EmailVerificationResponse>(getView()) {
            @Override
            public void onResponse(EmailVerificationResponse response) {
                EmailVerificationResponse.Data data = response.getData();
                // A response without data counts as invalid in both modes.
                if (data == null) {
                    getView().onInvalidSuccessResponse();
                } else if (resend) {
                    getView().onResendSuccess(data.email, data.left_second);
                } else if (!TextUtils.isEmpty(data.account_key)) {
                    DataCenterManager.INSTANCE.getUserDataObject().set("account_token", data.account_key);
                    getView().onVerifySuccess();
                } else {
                    getView().onInvalidSuccessResponse();
                }
            }

            @Override
            public void onFailed(int code, @NotNull String msg) {
                EmailVerificationResponse failureResponse = latestResponse[0];
                EmailVerificationResponse.Data failureData = failureResponse == null ? null : failureResponse.getData();
                // Falls back to zero when no data is known, for example when the request fails
                // before any response.
                int leftSecond = failureData == null ? 0 : failureData.left_second;
                getView().onVerificationFailed(code, msg, leftSecond);
            }
        };
        Zennelia.getInstance().account()
                .loginEmailCode(params.build())
                .compose(RxUtils.applySchedulers())
                .doOnNext(response -> latestResponse[0] = response)
                .subscribe(callback);
    }

    public interface EmailLoginVerificationView extends IView {

        void onResendSuccess(String email, int leftSecond);

        void onVerifySuccess();

        void onVerificationFailed(int resultCode, String msg, int leftSecond);

        void onInvalidSuccessResponse();
    }
}
