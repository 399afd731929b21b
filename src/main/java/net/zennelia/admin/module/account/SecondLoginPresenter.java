/*
 * Both actions follow one shape. Each skips when no view is attached, builds an
 * OnProgressRequestCallback bound to the view, sends a request with the stored account key on
 * RxUtils schedulers, and acts only on success. login asks for the chosen seat's user and staff
 * ids with super_user 0; unbind deletes by the seat's record id. onFailed is not overridden, so
 * failures are left to the base callback.
 */
package net.zennelia.admin.module.account;

import net.selderix.mcxd.gmbase.DataCenterManager;
import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.base.preference.PreferenceManager;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.module.goods.helper.FlutterMethodHandlerHelper;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.AdminAccount;
import net.zennelia.lib.core.bean.AdminAccountGroup;
import net.zennelia.lib.core.bean.GrayScale;
import net.zennelia.lib.core.bean.Response;
import net.zennelia.lib.core.bean.UserLoginResponse;

/**
 * Presenter of a company's seats (SecondLoginActivity). Logging in on a seat stores the tokens as
 * AccountCenterPresenter.login does and hands the grayscale back, so the account center finishes
 * the login; unbinding removes the seat from this login and from the list.
 */
public class SecondLoginPresenter extends BasePresenter<SecondLoginPresenter.SecondLoginView> {

    public interface SecondLoginView extends IView {
        void onLoginSuccess(GrayScale grayScale);

        void reload();
    }

    public void login(AdminAccountGroup group, final AdminAccount account) {
        // With no view attached, nothing is sent, since the callback is built on the view and
        // later calls into it.
        if (getView() == null) return;
        OnProgressRequestCallback<UserLoginResponse> callback = new OnProgressRequestCallback<UserLoginResponse>(getView()) {
            @Override
            public void onResponse(UserLoginResponse userLoginResponse) {
                // The success steps run in this order: the role flag goes to company preferences,
                // the new token and mask_token go into the user data object, the Flutter side gets
                // the staff_login trigger, and only then does the view receive the grayscale.
                PreferenceManager.getCompanyPreference().save("is_role_goods_Manage", account.isGoodsManage());
                DataCenterManager.INSTANCE.getUserDataObject().set("token", userLoginResponse.getKey());
                DataCenterManager.INSTANCE.getUserDataObject().set("mask_token", userLoginResponse.getMaskToken());
                FlutterMethodHandlerHelper.flutterTriggerMethodCallHandler.sendTrigger("staff_login");
                getView().onLoginSuccess(userLoginResponse.grayscale);
            }
        };
        // user_id and staff_id pick the seat; the account key is read from DataManager each time.
        Zennelia.getInstance()
                .user().login(new ParamsBuilder()
                        .put("account_key", DataManager.getInstance().getAccountKey())
                        .put("user_id", account.userId)
                        .put("staff_id", account.staffId)
                        .put("super_user", 0)
                        .build())
                .compose(RxUtils.applySchedulers())
                .subscribe(callback);
    }

    public void unbind(final AdminAccountGroup group, final AdminAccount account) {
        if (getView() == null) return;
        OnProgressRequestCallback<Response> callback = new OnProgressRequestCallback<Response>(getView()) {
            @Override
            public void onResponse(Response response) {
                // The seat leaves the local group only after the server confirms. A failed delete
                // never reaches this point, so the group stays unchanged.
                group.accounts.remove(account);
                getView().reload();
            }
        };
        // Deletes by the seat's record id (account.id), not by the user or staff id that login
        // sends.
        Zennelia.getInstance()
                .account().deleteAccount(new ParamsBuilder()
                        .put("id", account.id)
                        .put("account_key", DataManager.getInstance().getAccountKey())
                        .build())
                .compose(RxUtils.applySchedulers())
                .subscribe(callback);
    }
}
