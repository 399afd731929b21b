/*
 * getOrderTagDate builds one map from cached plugin 182 on first use and always returns that same
 * instance afterwards, so the adapter's edits accumulate in it. pluginSetTagPlugin reads that map
 * and rebuilds an ordered JSON setting from key "1" up to the map size, then sends it. On success
 * it stores that same JSON in the cached plugin before telling the view.
 */
package net.zennelia.admin.module.setting.presenter;

import androidx.collection.ArrayMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solriro.common.gmbase.bean.Plugin;

import java.util.Map;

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
 * Presenter of OrderTagSettingActivity. The tags are the setting of plugin 182, keyed "1".."n";
 * the screen's adapter edits the map that getOrderTagDate hands out, and pluginSetTagPlugin sends
 * that map and, once accepted, writes it into the cached plugin.
 */
public class OrderTagSettingPresenter extends BasePresenter<OrderTagSettingPresenter.OrderTagSettingView> {

    public interface OrderTagSettingView extends IView {
        void pluginSetTagPluginResult(Response response);
    }

    /**
     * Null until the first getOrderTagDate call; after that, the shared, mutable tag map.
     */
    private ArrayMap<String, String> orderTagDate;

    public ArrayMap<String, String> getOrderTagDate() {
        if (orderTagDate == null) {
            orderTagDate = new ArrayMap<>();
            Plugin plugin = DataManager.getInstance().getPlugin(182);
            // A missing plugin, a missing setting, or a setting that is not a JSON object gives an
            // empty map instead of an error.
            if (plugin != null && plugin.getSetting() != null && plugin.getSetting().isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : plugin.getSetting().getAsJsonObject().entrySet()) {
                    // JSON null values become empty strings; other values are read with
                    // getAsString.
                    orderTagDate.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
                }
            }
        }
        return orderTagDate;
    }

    public void pluginSetTagPlugin() {
        final JsonObject setting = new JsonObject();
        ArrayMap<String, String> tags = getOrderTagDate();
        // Only keys "1" to the map size are sent, in that order. A key beyond the size or a
        // non-numeric key is dropped, and a gap is sent as an empty tag. Example: keys 1, 2 and 4
        // give size 3, so "1" and "2" keep their text, "3" is sent empty and "4" is dropped.
        for (int i = 1; i <= tags.size(); i++) {
            String tag = tags.get(String.valueOf(i));
            setting.addProperty(String.valueOf(i), tag == null ? "" : tag);
        }
        Zennelia.getInstance().plugin().setTagPlugin(new ParamsBuilder()
                .put("setting", setting.toString())
                .build())
                .compose(RxUtils.<Response>applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(@NotNull Response response) {
                        // The cache changes only after the server accepted, and it receives the
                        // same object that was sent.
                        Plugin plugin = DataManager.getInstance().getPlugin(182);
                        if (plugin != null) {
                            plugin.setSetting(setting);
                            DataManager.getInstance().savePluginChange(plugin);
                        }
                        getView().pluginSetTagPluginResult(response);
                    }
                });
    }
}
