/*
 * Issues the two network requests of the reset screen: resetting the login password with phone,
 * captcha and new password, and asking for a captcha for a phone. Both requests run through
 * applySchedulers and an OnProgressRequestCallback tied to the current view. Results go back
 * through LoginPasswordResetView: a successful reset calls onLoginPasswordResetSuccess, and a
 * failed captcha request calls onCaptchaSendFailed.
 */
package net.zennelia.admin.module.security;

import androidx.annotation.NonNull;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.Response;

public class LoginPasswordResetPresenter extends BasePresenter<LoginPasswordResetPresenter.LoginPasswordResetView> {
    public void resetLoginPassword(String phone, String captcha, String newPassword) {
        // Only success is overridden, so a failed reset gets the default handling of
        // OnProgressRequestCallback and the screen stays open.
        Zennelia.getInstance().account().resetLoginPwd(new ParamsBuilder().put("password", newPassword)
                .put("phone", phone)
                .put("captcha", captcha)
                .build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(Response response) {
                        getView().onLoginPasswordResetSuccess();
                    }
                });
    }

    public void sendCaptcha(String phone) {
        ParamsBuilder params = new ParamsBuilder();
        params.put("phone", phone).put("type", 11);
        OnProgressRequestCallback<Response> callback = new OnProgressRequestCallback<Response>(getView()) {
            // Success needs no action, because the countdown was already started by the activity
            // before the request.
            @Override
            public void onResponse(Response response) {
            }

            @Override
            public void onFailed(int errorCode, @NonNull String message) {
                // The default failure handling still runs first. The view then resets its
                // countdown so the user can ask again immediately.
                super.onFailed(errorCode, message);
                getView().onCaptchaSendFailed();
            }
        };
        Zennelia.getInstance().account().getCaptcha(params.build()).compose(RxUtils.applySchedulers()).subscribe(callback);
    }

    /**
     * The activity implements these callbacks to learn the results of the two requests.
     */
    public interface LoginPasswordResetView extends IView {
        void onLoginPasswordResetSuccess();

        void onCaptchaSendFailed();
    }
}
