/*
 * Handles manager login for the login screen: access-code login, captcha requests and
 * phone-and-password login. On success, both login paths store the returned key as account_token
 * in the shared user data object before telling the view. Password login failures are counted in a
 * field that lives as long as the presenter, and that count decides the message shown on
 * XiaoZenneLia builds.
 */
package net.zennelia.admin.module.account.presenter;

import net.selderix.mcxd.gmbase.DataCenterManager;
import net.zennelia.admin.App;
import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.util.AndroidUtil;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.CaptchaResponse;
import net.zennelia.lib.core.bean.LoginResponse;

import org.jetbrains.annotations.NotNull;

public class LoginPresenter extends BasePresenter<LoginPresenter.LoginView> {


    public interface LoginView extends IView {
        void aliLoginSuccess();

        void pwdLoginSuccess();

        void onSuccess(CaptchaResponse captchaResponse);

        void pwdLoginFailed(String message);
    }
    /**
     * Counts failed password logins for this presenter's lifetime. It is only incremented, and a
     * successful login does not reset it.
     */
    private int passwordLoginCount = 0;

    /**
     * Logs in with an access code and the given device serial, with mode access_code. Unlike
     * pwdLogin, failures are left to the base callback.
     */
    public void aliLogin(String code, String deviceSn) {
        OnProgressRequestCallback<LoginResponse> callback = new OnProgressRequestCallback<LoginResponse>(getView()) {
            @Override
            public void onResponse(LoginResponse loginResponse) {
                DataCenterManager.INSTANCE.getUserDataObject().set("account_token", loginResponse.getKey());
                getView().aliLoginSuccess();
            }
        };
        Zennelia.getInstance()
                .account().login(new ParamsBuilder()
                        .put("access_code", code)
                        .put("mode", "access_code")
                        .put("device_sn", deviceSn)
                        .build())
                .compose(RxUtils.applySchedulers())
                .subscribe(callback);
    }

    /**
     * Requests a captcha with type given as the string "1". The whole CaptchaResponse goes to the
     * view.
     */
    public void getCaptcha(final String phone) {
        OnProgressRequestCallback<CaptchaResponse> callback = new OnProgressRequestCallback<CaptchaResponse>(getView()) {
            @Override
            public void onResponse(CaptchaResponse response) {
                getView().onSuccess(response);
            }
        };
        Zennelia.getInstance().account()
                .getCaptcha(new ParamsBuilder().put("phone", phone).put("type", "1").build())
                .compose(RxUtils.applySchedulers())
                .subscribe(callback);

    }

    /**
     * Sends phone and password with this device's id, type manager and project 41. onFailed is
     * overridden, so every failure reaches pwdLoginFailed.
     */
    public void pwdLogin(String phone, String password) {
        OnProgressRequestCallback<LoginResponse> callback = new OnProgressRequestCallback<LoginResponse>(getView()) {
            @Override
            public void onFailed(int code, @NotNull String message) {
                //判断是否是小店客
                passwordLoginCount += 1;
                // On XiaoZenneLia builds, failures 1 to 4 show the server message. The fifth failure
                // and every later one show the localized warning instead. Other builds always show
                // the server message.
                if (AppTypeUtils.isXiaoZenneLia()) {
                    if (passwordLoginCount >= 5) {
                        message = ConstantKeyManager.INSTANCE.getKeyText(R.string.password_warning_by_lot_of_times) ;
                    }
                }
                getView().pwdLoginFailed(message);
            }

            @Override
            public void onResponse(LoginResponse loginResponse) {
                DataCenterManager.INSTANCE.getUserDataObject().set("account_token", loginResponse.getKey());
                getView().pwdLoginSuccess();
            }
        };
        Zennelia.getInstance()
                .account().loginPwd(new ParamsBuilder()
                        .put("phone", phone)
                        .put("password", password)
                        .put("device_sn", AndroidUtil.getDeviceID(App.getContext()))
                        .put("type", "manager")
                        .put("project", "41")
                        .build())
                .compose(RxUtils.applySchedulers())
                .subscribe(callback);
    }



}
