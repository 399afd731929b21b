/*
 * Sends one request: the purchase's JSON fields are appended, coupon_code and account_key are
 * added, and the response's info object goes to the view as it is.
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
 * Presenter of the coupon check of a purchase: sends the purchase data with the typed code; a
 * valid coupon comes back as {coupon_code, discount}, which the payment screen applies. A refused
 * code reaches the base callback, which shows the server's message.
 */
public class CouponPresenter extends BasePresenter<CouponPresenter.CouponView> {

    public interface CouponView extends IView {
        void userCheckCouponResult(JsonObject object);
    }

    public void onValidateClick(JsonObject data, String code) {
        OnProgressRequestCallback<InfoResponse> callback = new OnProgressRequestCallback<InfoResponse>(getView()) {
            @Override
            public void onResponse(InfoResponse response) {
                // Nothing is parsed here; getInfo is passed through unchanged, so whatever it
                // returns, null included, reaches the view.
                getView().userCheckCouponResult(response.getInfo());
            }
        };
        // The purchase fields go in first, then the typed code and the stored account key are put
        // after them.
        Zennelia.getInstance().account()
                .checkCoupon(new ParamsBuilder()
                        .append(data)
                        .put("coupon_code", code)
                        .put("account_key", DataManager.getInstance().getAccountKey())
                        .build())
                .compose(RxUtils.applySchedulers())
                .subscribe(callback);
    }
}
