/*
 * Each call wraps one account request in an OnProgressRequestCallback bound to the view and runs
 * it on RxUtils schedulers. getCaptcha asks for code type "1", and only its failure matters to the
 * view. login sends mode "captcha" with the device serial. getSoftwarePackage sends the same phone
 * and code and reports success through the same onSuccess as login, so the callback alone does not
 * tell the view which request succeeded.
 */
package net.zennelia.admin.module.account.presenter;

import net.selderix.mcxd.gmbase.DataCenterManager;
import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.CaptchaResponse;
import net.zennelia.lib.core.bean.LoginResponse;
import net.zennelia.lib.core.bean.Response;

import org.jetbrains.annotations.NotNull;

/**
 * Presenter for the captcha screen: resends the SMS code, logs in with phone and code (the key is
 * stored as account_token, as in LoginPresenter), and checks a code for a plan purchase. A refused
 * code reaches the base callback, which shows the server's message.
 */
public class CaptchaPresenter extends BasePresenter<CaptchaPresenter.CaptchaView> {

    public interface CaptchaView extends IView {
        void onSuccess();

        void getCaptchaFailed();
    }

    public void getCaptcha(String phone) {
        OnProgressRequestCallback<CaptchaResponse> callback = new OnProgressRequestCallback<CaptchaResponse>(getView()) {
            // A sent code needs no change on screen, so the response is ignored.
            @Override
            public void onResponse(CaptchaResponse response) {
            }

            @Override
            public void onFailed(int code, @NotNull String message) {
                // The base callback reports the failure first; getCaptchaFailed then lets the view
                // react to the unsent code.
                super.onFailed(code, message);
                getView().getCaptchaFailed();
            }
        };
        Zennelia.getInstance().account()
                .getCaptcha(new ParamsBuilder().put("phone", phone).put("type", "1").build())
                .compose(RxUtils.applySchedulers())
                .subscribe(callback);
    }

    public void login(String phone, String captcha, String deviceSn) {
        OnProgressRequestCallback<LoginResponse> callback = new OnProgressRequestCallback<LoginResponse>(getView()) {
            @Override
            public void onResponse(LoginResponse loginResponse) {
                // Only the key is kept, under account_token, before the view is told; the other
                // LoginResponse fields are dropped.
                DataCenterManager.INSTANCE.getUserDataObject().set("account_token", loginResponse.getKey());
                getView().onSuccess();
            }
        };
        Zennelia.getInstance().account()
                .login(new ParamsBuilder()
                        .put("phone", phone)
                        .put("captcha", captcha)
                        .put("mode", "captcha")
                        .put("device_sn", deviceSn)
                        .build())
                .compose(RxUtils.applySchedulers())
                .subscribe(callback);
    }

    /**
     * Unlike login, this keeps nothing from the response; success only calls onSuccess.
     */
    public void getSoftwarePackage(String phone, String captcha) {
        OnProgressRequestCallback<Response> callback = new OnProgressRequestCallback<Response>(getView()) {
            @Override
            public void onResponse(Response response) {
                getView().onSuccess();
            }
        };
        Zennelia.getInstance().account()
                .getSoftwarePackage(new ParamsBuilder()
                        .put("phone", phone)
                        .put("captcha", captcha)
                        .build())
                .compose(RxUtils.applySchedulers())
                .subscribe(callback);
    }
}
