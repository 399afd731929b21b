/*
 * Fetches two-factor info for the security screen and passes the payload to the attached view.
 * loadTwoFactorInfo sends an empty parameter set, applies RxUtils.applySchedulers and subscribes
 * the callback. On a response it calls onTwoFactorInfoLoaded with response.getData(), which
 * SecurityActivity checks before caching.
 */
package net.zennelia.admin.module.security;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.TwoFactorInfoResponse;

public class SecurityPresenter extends BasePresenter<SecurityPresenter.SecurityView> {

    public void loadTwoFactorInfo() {
        OnProgressRequestCallback<TwoFactorInfoResponse> callback = new OnProgressRequestCallback<TwoFactorInfoResponse>(getView()) {
            @Override
            public void onResponse(TwoFactorInfoResponse response) {
                getView().onTwoFactorInfoLoaded(response.getData());
            }
        };
        Zennelia.getInstance().account().twoFactorInfo(new ParamsBuilder().build())
                .compose(RxUtils.applySchedulers())
                .subscribe(callback);
    }

    /**
     * Implemented by SecurityActivity, and its one method is the only view callback this presenter
     * makes.
     */
    public interface SecurityView extends IView {
        void onTwoFactorInfoLoaded(TwoFactorInfoResponse.Data data);
    }
}
