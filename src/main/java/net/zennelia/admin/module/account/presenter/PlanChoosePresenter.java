/*
 * Works like CouponPresenter: the screen's JSON is appended and account_key is added. The whole
 * InfoResponse, not just its info, is handed to the view, which reads the package fields itself.
 */
package net.zennelia.admin.module.account.presenter;

import com.google.gson.JsonObject;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.InfoResponse;

/**
 * Presenter of the plan choice: loads the software packages on sale ("list", optional "group",
 * "remark"). The screen's request data (an account application, a renewal) goes along, so the
 * server can answer the packages that fit it.
 */
public class PlanChoosePresenter extends BasePresenter<PlanChoosePresenter.PlanChooseView> {

    public interface PlanChooseView extends IView {
        void accountSoftwarePackageResult(InfoResponse info);
    }

    public void accountSoftwarePackage(JsonObject data) {
        OnProgressRequestCallback<InfoResponse> callback = new OnProgressRequestCallback<InfoResponse>(getView()) {
            @Override
            public void onResponse(InfoResponse response) {
                // The full response is passed on, so the view sees every field; nothing is
                // filtered or checked here.
                getView().accountSoftwarePackageResult(response);
            }
        };
        // The screen's request data is appended before account_key, so both travel in one
        // parameter set.
        Zennelia.getInstance().account()
                .getSoftwarePackageList(new ParamsBuilder()
                        .append(data)
                        .put("account_key", DataManager.getInstance().getAccountKey())
                        .build())
                .compose(RxUtils.applySchedulers())
                .subscribe(callback);
    }
}
