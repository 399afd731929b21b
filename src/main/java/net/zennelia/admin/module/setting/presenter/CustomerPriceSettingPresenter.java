/*
 * Reads and writes a plugin's goods price configuration. After a successful write it reruns the
 * startup call, so the version and user info cached in DataManager are refreshed. The calls run in
 * the order pluginSetGoodsPriceConfig, then userStartup, then userStartUpResult; the view gets no
 * direct result from the write itself. The startup reply may also carry a grayscale JSON map,
 * which is parsed and handed to the Flutter method handler.
 */
package net.zennelia.admin.module.setting.presenter;

import com.google.gson.reflect.TypeToken;
import com.solriro.zennelia.common.gsonConverter.GsonFactory;

import java.lang.reflect.Type;
import java.util.Map;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.module.goods.helper.FlutterMethodHandlerHelper;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.GoodsPriceConfigResponse;
import net.zennelia.lib.core.bean.Response;
import net.zennelia.lib.core.bean.StartupResponse;
import net.zennelia.lib.core.bean.Version;

public class CustomerPriceSettingPresenter extends BasePresenter<CustomerPriceSettingPresenter.CustomerPriceSettingView> {
    public interface CustomerPriceSettingView extends IView {
        void userStartUpResult(StartupResponse result);
        void pluginGetGoodsPriceConfigResult(GoodsPriceConfigResponse result);

    }

    /**
     * Private, and reached only after a successful price config write. retry(1) subscribes once
     * more after an error before the callback sees the failure.
     */
    private void userStartup(Map<String, String> customParam) {
        Zennelia.getInstance().user().startup(customParam)
                .compose(RxUtils.<StartupResponse>applySchedulers())
                .retry(1)
                .subscribe(new OnProgressRequestCallback<StartupResponse>(getView()) {

                    @Override
                    public void onResponse(StartupResponse response) {
                        // When the grayscale string is present, it is parsed as Map<String,
                        // Object> with the Gson instance from createGsonFixMap. When it is null,
                        // this step is skipped.
                        if(response.getUserInfo().getGrayscale() != null) {
                            Type mapType = new TypeToken<Map<String, Object>>() {}.getType();
                            Map<String, Object> grayscale = GsonFactory.createGsonFixMap().fromJson(response.getUserInfo().getGrayscale(), mapType);
                            FlutterMethodHandlerHelper.INSTANCE.getFlutterBaseMethodCallHandler().changeGrayscaleHost(grayscale);
                        }

                        getView().toast(response.getMessage());
                        Version version = response.getVersion();
                        // Both flags are set on every call. UPDATE_FORCE sets force, UPDATE_PROMPT
                        // sets prompt, and any other code clears both.
                        version.setForce(response.getCode() == Response.CODE.UPDATE_FORCE);
                        version.setPrompt(response.getCode() == Response.CODE.UPDATE_PROMPT);
                        DataManager.getInstance().onStartup(version, response.getUserInfo());
                        getView().userStartUpResult(response);
                    }
                });
    }

    public void pluginGetGoodsPriceConfig() {
        Zennelia.getInstance().plugin().getGoodsPriceConfig(new ParamsBuilder().build())
                .compose(RxUtils.<GoodsPriceConfigResponse>applySchedulers())
                .subscribe(new OnProgressRequestCallback<GoodsPriceConfigResponse>(getView()) {
                    @Override
                    public void onResponse(GoodsPriceConfigResponse response) {
                        getView().pluginGetGoodsPriceConfigResult(response);
                    }
                });
    }

    /**
     * params are passed to the plugin endpoint unchanged. On success, startup runs with fixed
     * version and project literals.
     */
    public void pluginSetGoodsPriceConfig(Map<String, String> params) {
        Zennelia.getInstance().plugin().setGoodsPriceConfig(params)
                .compose(RxUtils.<Response>applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(Response response) {
                        userStartup(new ParamsBuilder()
                                .put("version", "2.82.1")
                                .put("project", "41").build());
                    }
                });
    }
}
