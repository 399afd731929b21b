/*
 * Sends the login-password requests for the setting screen. The set request carries only the new
 * password, while the update request also carries the current one. Each request includes the
 * stored account key and reports success to the view, leaving failures to the default handling of
 * OnProgressRequestCallback.
 */
package net.zennelia.admin.module.security;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.Response;

public class LoginPasswordSettingPresenter extends BasePresenter<LoginPasswordSettingPresenter.LoginPasswordSettingView> {
    public void setLoginPassword(String newPassword) {
        // A first-time set carries only the new password and the account key, with no current
        // password.
        Zennelia.getInstance().account().setLoginPwd(new ParamsBuilder().put("password", newPassword).put("account_key", DataManager.getInstance().getAccountKey()).build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(Response response) {
                        getView().onLoginPasswordSetSuccess();
                    }
                });
    }
    public void updateLoginPassword(String originPassword, String newPassword) {
        // An update also carries origin_password, so the current password is checked on the server
        // side rather than here.
        Zennelia.getInstance().account().updateLoginPwd(new ParamsBuilder().put("origin_password", originPassword)
                .put("password", newPassword).put("account_key", DataManager.getInstance().getAccountKey())
                .build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(Response response) {
                        getView().onLoginPasswordUpdateSuccess();
                    }
                });
    }

    /**
     * The activity implements these two callbacks so it can react differently to a first set and
     * to a change.
     */
    public interface LoginPasswordSettingView extends IView {
        void onLoginPasswordSetSuccess();

        void onLoginPasswordUpdateSuccess();

    }
}
