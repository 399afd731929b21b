/*
 * Drives the account center's server calls: binding with a password, deleting an account, staff
 * login, logout and refreshing the account list. Each public method returns at once if no view is
 * attached. It then builds parameters that include the current account key from DataManager and
 * subscribes a callback that reports through AccountCenterView. On success, bind and login both
 * store the returned key and mask token in the shared user data object, then pass the response to
 * onCheckEnvironment.
 */
package net.zennelia.admin.module.account.presenter;

import androidx.annotation.NonNull;

import net.selderix.mcxd.gmbase.DataCenterManager;
import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.callback.IPullRefreshView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.base.callback.OnPullRefreshRequestCallback;
import net.zennelia.admin.base.preference.PreferenceManager;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.module.goods.helper.FlutterMethodHandlerHelper;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.AccountResponse;
import net.zennelia.lib.core.bean.AdminAccount;
import net.zennelia.lib.core.bean.Response;
import net.zennelia.lib.core.bean.UserLoginResponse;

import org.jetbrains.annotations.Nullable;

public class AccountCenterPresenter extends BasePresenter<AccountCenterPresenter.AccountCenterView> {


    /**
     * Sends the account key with the given password. On success it replaces the stored token and
     * mask token and hands the response to onCheckEnvironment. The staff login path in login ends
     * with the same two steps.
     */
    public void bind(String password) {

        if (getView() == null) return;
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.put("account_key", DataManager.getInstance().getAccountKey());
        paramsBuilder.put("password", password);

        OnProgressRequestCallback<UserLoginResponse> callback = new OnProgressRequestCallback<UserLoginResponse>(getView()) {
            @Override
            public void onResponse(UserLoginResponse userLoginResponse) {
                DataCenterManager.INSTANCE.getUserDataObject().set("token", userLoginResponse.getKey());
                DataCenterManager.INSTANCE.getUserDataObject().set("mask_token", userLoginResponse.getMaskToken());
                getView().onCheckEnvironment(userLoginResponse);
            }
        };

        Zennelia.getInstance()
                .account().bind(paramsBuilder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(callback);
    }

    /**
     * Deletes the account with this id, scoped by the current account key. Only success is
     * overridden, as onDeleteSuccess, so failures follow the base callback's handling.
     */
    public void delete(long id) {
        if (getView() == null) return;
        OnProgressRequestCallback<Response> callback = new OnProgressRequestCallback<Response>(getView()) {
            @Override
            public void onResponse(Response response) {
                getView().onDeleteSuccess();
            }
        };
        Zennelia.getInstance()
                .account().deleteAccount(new ParamsBuilder()
                        .put("id", id)
                        .put("account_key", DataManager.getInstance().getAccountKey())
                        .build())
                .compose(RxUtils.applySchedulers())
                .subscribe(callback);
    }

    /**
     * Logs in as the staff member of the chosen AdminAccount, sending its user id and staff id
     * with super_user always 0.
     */
    public void login(final AdminAccount account) {
        if (getView() == null) return;
        OnProgressRequestCallback<UserLoginResponse> callback = new OnProgressRequestCallback<UserLoginResponse>(getView()) {
            @Override
            public void onFailed(int code, @NonNull String message) {
                // Error code 6130 is not shown as a failure; the view gets onShopEnable with the
                // same account. Every other code falls through to the base handling.
                if (6130 == code) {
                    getView().onShopEnable(account);
                } else {
                    super.onFailed(code, message);
                }
            }

            @Override
            public void onResponse(UserLoginResponse userLoginResponse) {
                // Order matters: the goods-manage role flag is saved first, then the tokens are
                // stored, then the staff_login trigger is sent, and only then is the view told.
                // Whatever reacts to the trigger or to onCheckEnvironment therefore already sees
                // the new role flag and tokens.
                PreferenceManager.getCompanyPreference().save("is_role_goods_Manage", account.isGoodsManage());
                DataCenterManager.INSTANCE.getUserDataObject().set("token", userLoginResponse.getKey());
                DataCenterManager.INSTANCE.getUserDataObject().set("mask_token", userLoginResponse.getMaskToken());
                FlutterMethodHandlerHelper.flutterTriggerMethodCallHandler.sendTrigger("staff_login");
                getView().onCheckEnvironment(userLoginResponse);
            }

        };
        Zennelia.getInstance()
                .user().login(new ParamsBuilder()
                        .put("account_key", DataManager.getInstance().getAccountKey())
                        .put("user_id", account.userId)
                        .put("staff_id", account.staffId)
                        .put("super_user",0)
                        .build())
                .compose(RxUtils.applySchedulers())
                .subscribe(callback);
    }

    public void logout() {
        if (getView() == null) return;
        getView().showProgress(false);
        OnProgressRequestCallback<Response> callback = new OnProgressRequestCallback<Response>(getView()) {

            // Failure is also reported as onLogoutSuccess, so the view gets the same callback
            // whatever the server answers.
            @Override
            public void onFailed(int code, @NonNull String message) {
                getView().onLogoutSuccess();
            }

            @Override
            public void onResponse(@Nullable Response response) {
                getView().onLogoutSuccess();
            }
        };

        Zennelia.getInstance()
                .account().logout(new ParamsBuilder()
                        .put("account_key", DataManager.getInstance().getAccountKey())
                        .build())
                .compose(RxUtils.applySchedulers())
                .subscribe(callback);
    }

    /**
     * Reloads the account data for the current key. onResponse does not call the view; the result
     * only goes into DataManager.onAccountSync.
     */
    public void refresh() {
        if (getView() == null) return;
        String accountKey = DataManager.getInstance().getAccountKey();
        OnPullRefreshRequestCallback<AccountResponse> callback = new OnPullRefreshRequestCallback<AccountResponse>(getView()) {
            @Override
            public void onResponse(AccountResponse response) {
                DataManager.getInstance().onAccountSync(response.account);
            }
        };
        Zennelia.getInstance()
                .account()
                .getAccounts(new ParamsBuilder().put("account_key", accountKey).build())
                .compose(RxUtils.applySchedulers())
                .subscribe(callback);
    }

    public interface AccountCenterView extends IPullRefreshView {
        void onDeleteSuccess();

        void onLogoutSuccess();

        void onCheckEnvironment(UserLoginResponse userLoginResponse);

        void onLoginSuccess();

        void onShopEnable(AdminAccount account);
    }
}
