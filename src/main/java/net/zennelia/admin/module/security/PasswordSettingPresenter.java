/*
 * Only one request is made: findPassword sends an empty parameter map to the user service on the
 * RxUtils schedulers, and hands the reply to the view through onSendSuccess. The progress callback
 * is built around the view that is attached when the call starts, so the call is meant for a
 * screen that is showing.
 */
package net.zennelia.admin.module.security;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.PasswordResponse;

/**
 * Presenter of the security (delete) password screen. Setting and changing the password happen on
 * the device; a forgotten one is reset by the server, which texts the new password to the
 * account's phone and answers with it.
 */
public class PasswordSettingPresenter extends BasePresenter<PasswordSettingPresenter.PasswordSettingView> {

    public interface PasswordSettingView extends IView {
        void onSendSuccess(PasswordResponse response);
    }

    public void findPassword() {
        // The callback is created before the request and receives the current view, so getView()
        // must not be null when findPassword is called.
        OnProgressRequestCallback<PasswordResponse> callback = new OnProgressRequestCallback<PasswordResponse>(getView()) {
            @Override
            public void onResponse(PasswordResponse response) {
                getView().onSendSuccess(response);
            }
        };
        Zennelia.getInstance().user()
                .findPassword(new ParamsBuilder().build())
                .compose(RxUtils.applySchedulers())
                .subscribe(callback);
    }
}
