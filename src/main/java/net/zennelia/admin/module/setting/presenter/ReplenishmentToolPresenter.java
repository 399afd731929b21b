/*
 * Fetches the expiry information for plugin 191 and hands it to the view. A progress indicator is
 * shown before the request. onNext forwards the reply after the base handling. onFailed is
 * overridden as empty, so failures reported through it reach neither the base handling nor the
 * view.
 */
package net.zennelia.admin.module.setting.presenter;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.PluginExpireResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ReplenishmentToolPresenter extends BasePresenter<ReplenishmentToolPresenter.ReplenishmentToolView> {
    public interface ReplenishmentToolView extends IView{
        void pluginGetPluginExpireResult(PluginExpireResponse result);
    }

    public void pluginGetPluginExpire() {
        getView().showProgress(false);
        Zennelia.getInstance().plugin().getPluginExpire(new ParamsBuilder()
                .put("plugin_id",191).build())
                .compose(RxUtils.<PluginExpireResponse>applySchedulers())
                .subscribe(new OnProgressRequestCallback<PluginExpireResponse>(getView()) {
                    @Override
                    public void onResponse(@Nullable PluginExpireResponse response) {

                    }

                    @Override
                    public void onNext(@Nullable PluginExpireResponse response) {
                        super.onNext(response);
                        getView().pluginGetPluginExpireResult(response);
                    }

                    @Override
                    public void onFailed(int code, @NotNull String message) {

                    }

                });
    }
}
