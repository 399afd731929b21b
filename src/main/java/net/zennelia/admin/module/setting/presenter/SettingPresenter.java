/*
 * Sends an enable request for one plugin, identified by its plugin id, and on success updates the
 * same Plugin object the caller passed in. The callback only runs on success, so a failed request
 * leaves the cached plugin as it was. OnProgressRequestCallback with the view covers progress and
 * errors.
 */
package net.zennelia.admin.module.setting.presenter;

import com.solriro.common.gmbase.bean.Plugin;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.Response;

import org.jetbrains.annotations.NotNull;

/**
 * Presenter of SettingActivity: turns a plugin on after the user confirmed. On success the cached
 * plugin is marked enabled and a plugin sync is announced, which redraws the settings grid.
 */
public class SettingPresenter extends BasePresenter<IView> {

    public void enablePlugin(final Plugin plugin) {
        Zennelia.getInstance().plugin().applyPluginSetting(new ParamsBuilder()
                .put("id", plugin.getPluginId())
                .put("enable", 1)
                .build())
                .compose(RxUtils.<Response>applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(@NotNull Response response) {
                        // The order matters: the flag is set on the passed object, that object is
                        // stored through savePluginChange, and only then is the sync announced, so
                        // whatever reacts to onPluginSync finds the plugin already saved as
                        // enabled.
                        plugin.setEnable(true);
                        DataManager.getInstance().savePluginChange(plugin);
                        DataManager.getInstance().onPluginSync();
                    }
                });
    }
}
