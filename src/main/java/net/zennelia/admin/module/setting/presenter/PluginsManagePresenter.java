/*
 * pluginApplyPluginSetting sends the plugin's id with enable as 1 or 0. On success it returns the
 * same plugin object and flag to the view. The view extends IPullRefreshView, so it also carries
 * the pull-to-refresh contract.
 */
package net.zennelia.admin.module.setting.presenter;

import com.solriro.common.gmbase.bean.Plugin;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.callback.IPullRefreshView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.PluginResponse;
import net.zennelia.lib.core.bean.Response;

import org.jetbrains.annotations.NotNull;

/**
 * Presenter of PluginsManageActivity: turns one plugin on or off on the server; the screen moves
 * it between its enabled and disabled lists once the server accepts.
 */
public class PluginsManagePresenter extends BasePresenter<PluginsManagePresenter.PluginsManageView> {

    public interface PluginsManageView extends IPullRefreshView {
        void pluginSetSuccess(Plugin plugin, boolean selected);

        void pluginSyncPluginsResult(PluginResponse pluginResponse);
    }

    /**
     * plugin and checked are captured, so the view gets back exactly what was requested, not
     * anything read from the response. Example: checked true sends enable=1 and later calls
     * pluginSetSuccess(plugin, true).
     */
    public void pluginApplyPluginSetting(final Plugin plugin, final boolean checked) {
        Zennelia.getInstance().plugin().applyPluginSetting(new ParamsBuilder()
                .put("id", plugin.getPluginId())
                .put("enable", checked ? 1 : 0)
                .build())
                .compose(RxUtils.<Response>applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(@NotNull Response response) {
                        getView().pluginSetSuccess(plugin, checked);
                    }
                });
    }
}
