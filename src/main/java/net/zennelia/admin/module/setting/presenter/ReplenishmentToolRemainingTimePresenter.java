/*
 * Builds the four switch values twice: once as request parameters, which are sent, and once as a
 * JsonObject kept for the success callback. The callback is a plain OnRequestCallback with no
 * view, so no progress is shown and nothing is reported back to the screen. The cache is only
 * touched after the server accepted the values.
 */
package net.zennelia.admin.module.setting.presenter;

import com.google.gson.JsonObject;
import com.solriro.common.gmbase.bean.Plugin;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnRequestCallback;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.Response;

import org.jetbrains.annotations.NotNull;

/**
 * Presenter of ReplenishmentToolRemainingTimeFragment: sends the four switches of the
 * replenishment tool (plugin 191) when the screen is left. The screen is already closing, so the
 * answer is not tied to it; once accepted the switches are written into the cached plugin.
 */
public class ReplenishmentToolRemainingTimePresenter extends BasePresenter<ReplenishmentToolRemainingTimePresenter.ReplenishmentToolRemainingTimeView> {

    public interface ReplenishmentToolRemainingTimeView extends IView {
    }

    public void savePluginConfig(boolean showStock, boolean autoPrint, boolean zeroToOrder, boolean goodsRemark) {
        // Each flag becomes 1 or 0 under the same key the request uses, so the cached setting
        // mirrors what was sent; for example, showStock true with the rest false gives
        // show_warehouse 1 and the other three 0.
        final JsonObject setting = new JsonObject();
        setting.addProperty("show_warehouse", showStock ? 1 : 0);
        setting.addProperty("order_print", autoPrint ? 1 : 0);
        setting.addProperty("check_warehouse", zeroToOrder ? 1 : 0);
        setting.addProperty("show_goods_desc", goodsRemark ? 1 : 0);
        Zennelia.getInstance().plugin().setBuhuobaoConfig(new ParamsBuilder()
                .put("show_warehouse", showStock ? 1 : 0)
                .put("order_print", autoPrint ? 1 : 0)
                .put("check_warehouse", zeroToOrder ? 1 : 0)
                .put("show_goods_desc", goodsRemark ? 1 : 0)
                .build())
                .compose(RxUtils.<Response>applySchedulers())
                .subscribe(new OnRequestCallback<Response>() {
                    @Override
                    public void onResponse(@NotNull Response response) {
                        Plugin plugin = DataManager.getInstance().getPlugin(191);
                        // With no cached plugin 191, the server still holds the new values but the
                        // local cache is left as it was.
                        if (plugin != null) {
                            plugin.setSetting(setting);
                            DataManager.getInstance().savePluginChange(plugin);
                        }
                    }
                });
    }
}
