/*
 * Each method builds its parameters with ParamsBuilder, runs the call through
 * RxUtils.applySchedulers and subscribes a callback bound to the current view. The presenter
 * itself holds no state, so the methods can be called in any order. Callbacks that touch the view
 * fetch it again when the reply arrives and skip it when it is gone. Progress callbacks serve the
 * QR code actions, and simple callbacks serve the syncs and background calls.
 */
package net.zennelia.admin.module.main;

import android.text.TextUtils;

import java.util.Map;

import net.zennelia.admin.SDKHelper;
import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.base.callback.OnSimpleRequestCallback;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.CategoriesResponse;
import net.zennelia.lib.core.bean.Environment;
import net.zennelia.lib.core.bean.PopResponse;
import net.zennelia.lib.core.bean.QRCodeResult;
import net.zennelia.lib.core.bean.Response;
import net.zennelia.lib.core.bean.SizeResponse;
import net.zennelia.lib.core.bean.StartupResponse;
import net.zennelia.lib.core.bean.StockInfo;
import net.zennelia.lib.core.bean.StockInfoResponse;
import net.zennelia.lib.core.bean.Version;
import net.zennelia.lib.core.bean.response.QRCodeResponse;

/**
 * Requests of the main screen. Results are stored through DataManager, whose listeners
 * (MainActivity among them) react; only the pop-ups, the QR code event, the goods tab quantity and
 * the supplier sync answer the view directly.
 */
public class MainPresenter extends BasePresenter<MainPresenter.MainView> {

    public interface MainView extends IView {
        /**
         * Called only with pop data that includes an activity pop-up.
         */
        void getPopDataSuccess(PopResponse popResponse);

        /**
         * Receives only non-null results from sendCode.
         */
        void getQRCodeResultSuccess(QRCodeResult qrCodeResult);

        void sendQuantity(String count);

        /**
         * Called only after the supplier-only sync has been stored in DataManager.
         */
        void onTempSupplierSuccess();

        void tryShowWebGuide();
    }

    /**
     * type is null on a plain start and names the reason otherwise (e.g. "Advanced"). The reply
     * goes to DataManager.onStartup, which fires onVersionUpdate and onStartup of its listeners.
     * Code 7001 marks a forced update, 7002 a prompted one.
     */
    public void startup(String type) {
        // version and project are fixed literals sent on every startup.
        ParamsBuilder builder = new ParamsBuilder()
                .put("version", "2.82.1")
                .put("project", "41");
        // An empty string is treated like null, so no type key is sent.
        if (!TextUtils.isEmpty(type)) {
            builder.put("type", type);
        }
        Zennelia.getInstance().user().startup(builder.build())
                .compose(RxUtils.<StartupResponse>applySchedulers())
                .subscribe(new OnSimpleRequestCallback<StartupResponse>(getView()) {
                    @Override
                    public void onResponse(StartupResponse response) {
                        Version version = response.getVersion();
                        // Force and prompt come from the response code, not from the Version
                        // object. A code matching neither sets both to false, and a null version
                        // skips this step while still reaching onStartup.
                        if (version != null) {
                            version.setForce(response.getCode() == Response.CODE.UPDATE_FORCE);
                            version.setPrompt(response.getCode() == Response.CODE.UPDATE_PROMPT);
                        }
                        // Stored before onStartup runs, so the config is in place by the time
                        // onStartup's listeners are told.
                        DataManager.getInstance().setAppConfig(response.getAppConfig());
                        DataManager.getInstance().onStartup(version, response.getUserInfo());
                    }
                });
    }

    /**
     * All category types at once; DataManager stores them and tells its listeners.
     */
    public void syncCategories() {
        Zennelia.getInstance().user().syncCategories(new ParamsBuilder().build())
                .compose(RxUtils.<CategoriesResponse>applySchedulers())
                .subscribe(new OnSimpleRequestCallback<CategoriesResponse>(getView()) {
                    @Override
                    public void onResponse(CategoriesResponse response) {
                        // Passes the map, list and alias data on as received; the supplier-only
                        // sync below uses the same call.
                        DataManager.getInstance().onCategoriesSync(response.getAttrMap(),
                                response.getList(), response.getAttrAlias());
                    }
                });
    }

    /**
     * Stock of the goods under the current filter; its total quantity goes to the goods tab.
     */
    public void syncGoodsCategories(Map<String, String> params) {
        // Requests goods stock info with the caller's filter params as given; only the total is
        // used from the reply.
        Zennelia.getInstance().goods().stockInfo(params)
                .compose(RxUtils.<StockInfoResponse>applySchedulers())
                .subscribe(new OnSimpleRequestCallback<StockInfoResponse>(getView()) {
                    @Override
                    public void onResponse(StockInfoResponse response) {
                        StockInfo total = response.getTotal();
                        MainView view = getView();
                        if (view != null) {
                            // A missing total shows as "0"; otherwise the count is passed on as
                            // the server's string without parsing.
                            view.sendQuantity(total == null ? "0" : total.getNum());
                        }
                    }
                });
    }

    /**
     * Size groups (plugin 158).
     */
    public void syncSizeGroup() {
        Zennelia.getInstance().goods().syncSizes(new ParamsBuilder().build())
                .compose(RxUtils.<SizeResponse>applySchedulers())
                .subscribe(new OnSimpleRequestCallback<SizeResponse>(getView()) {
                    @Override
                    public void onResponse(SizeResponse response) {
                        // Only stores the sizes; the view is not told directly.
                        DataManager.getInstance().onSizeSync(response.getSizes());
                    }
                });
    }

    /**
     * A supplier was created elsewhere: the supplier category is synced again, then the view
     * reloads the filters that offer it.
     */
    public void tempSupplierRequest() {
        // The type parameter limits this sync to the supplier category.
        Zennelia.getInstance().user().syncCategories(new ParamsBuilder().put("type", "supplier").build())
                .compose(RxUtils.<CategoriesResponse>applySchedulers())
                .subscribe(new OnSimpleRequestCallback<CategoriesResponse>(getView()) {
                    @Override
                    public void onResponse(CategoriesResponse response) {
                        // Stored before the view is told, so the reload the view triggers reads
                        // the new suppliers.
                        DataManager.getInstance().onCategoriesSync(response.getAttrMap(),
                                response.getList(), response.getAttrAlias());
                        MainView view = getView();
                        if (view != null) {
                            view.onTempSupplierSuccess();
                        }
                    }
                });
    }

    /**
     * Confirms a web login whose QR code was scanned.
     */
    public void userWebLogin(Map<String, String> map) {
        Zennelia.getInstance().user().webLogin(map)
                .compose(RxUtils.<Response>applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(Response response) {
                        MainView view = getView();
                        // The server's message is shown only when present, and a reply without one
                        // ends silently.
                        if (view != null && !TextUtils.isEmpty(response.getMessage())) {
                            view.toast(response.getMessage());
                        }
                    }
                });
    }

    /**
     * Sends a scanned code; the server's reply carries the action getQRCodeResultSuccess switches
     * on.
     */
    public void sendCode(String code) {
        // scene is always "more", and the scanned code itself goes in param.
        Zennelia.getInstance().user().getQRCodeEvent(new ParamsBuilder().put("scene", "more").put("param", code).build())
                .compose(RxUtils.<QRCodeResponse>applySchedulers())
                .subscribe(new OnProgressRequestCallback<QRCodeResponse>(getView()) {
                    @Override
                    public void onResponse(QRCodeResponse response) {
                        MainView view = getView();
                        // A reply with no result is ignored.
                        if (view != null && response.getResult() != null) {
                            view.getQRCodeResultSuccess(response.getResult());
                        }
                    }
                });
    }

    /** Sends the app's version as every request carries it (ParamsBuilder's app_version). */
    public void getPopData() {
        Map<String, String> params = new ParamsBuilder().build();
        // Relies on build returning a mutable map, since this key is added afterwards.
        params.put("version", params.get("app_version"));
        Zennelia.getInstance().user().getPopData(params)
                .compose(RxUtils.<PopResponse>applySchedulers())
                .subscribe(new OnSimpleRequestCallback<PopResponse>(getView()) {
                    @Override
                    public void onResponse(PopResponse response) {
                        MainView view = getView();
                        // The view is told only when the reply carries an activity pop-up; other
                        // pop data on its own is dropped.
                        if (view != null && response.getData() != null
                                && response.getData().getActivity_pop() != null) {
                            view.getPopDataSuccess(response);
                        }
                    }
                });
    }

    /**
     * Push is initialised by the application; here the device is tagged with this user: the
     * alias is the account id, the tag the staff id.
     */
    public void initJpush(Environment environment) {
        // Without an environment there is no user to tag, so nothing is set.
        if (environment == null) {
            return;
        }
        SDKHelper.INSTANCE.setAlias(String.valueOf(environment.getId()), String.valueOf(environment.getStaffId()));
    }

    /**
     * Registers the Firebase message token with the server. A null token (see
     * MyFirebaseMessagingService) is not sent.
     */
    public void pushFireMessageToken(String token) {
        // Empty strings are skipped as well as null.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        Zennelia.getInstance().user().pushFireMessageToken(new ParamsBuilder().put("token", token).build())
                .compose(RxUtils.<Response>applySchedulers())
                .subscribe(new OnSimpleRequestCallback<Response>(getView()) {
                    // Nothing is done with the reply; sending the token is the whole effect.
                    @Override
                    public void onResponse(Response response) {
                    }
                });
    }
}
