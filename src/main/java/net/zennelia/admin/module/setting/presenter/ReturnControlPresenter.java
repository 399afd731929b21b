/*
 * Turns a ReturnControlSetting into request parameters and, on success, passes the server's
 * Response to the view through pluginSetReturnkControlResult. OnProgressRequestCallback takes the
 * view, so progress and failures are handled there. The presenter keeps no state, and each save
 * sends the whole setting.
 */
package net.zennelia.admin.module.setting.presenter;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.Response;
import net.zennelia.lib.core.bean.ReturnControlSetting;

import org.jetbrains.annotations.NotNull;

/**
 * Presenter of ReturnControlActivity: sends the return control setting (plugin 178) field by
 * field under its JSON names. The screen stores the setting in the cached plugin on success.
 */
public class ReturnControlPresenter extends BasePresenter<ReturnControlPresenter.ReturnControlView> {

    public interface ReturnControlView extends IView {
        void pluginSetReturnkControlResult(Response response);
    }

    public void onSaveClick(ReturnControlSetting setting) {
        // No plugin 178 means the screen has nothing to save.
        if (setting == null) {
            return;
        }
        // All six fields go out on every save, not only the changed ones; goods_warehouse_num is
        // sent with toPlainString so it is written as plain digits, e.g. a value held as 1E+2 is
        // sent as 100.
        ParamsBuilder params = new ParamsBuilder()
                .put("return_control", setting.getReturnControl())
                .put("forbid_order", setting.getForbidOrder())
                .put("return_number", setting.getReturnNumber())
                .put("return_days", setting.getReturnDays())
                .put("replenish_goods", setting.getReplenishGoods())
                .put("goods_warehouse_num", setting.getGoodsWarehouseNum().toPlainString());
        Zennelia.getInstance().plugin().setReturnControl(params.build())
                .compose(RxUtils.<Response>applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(@NotNull Response response) {
                        // The view decides what to do with the answer; this presenter stores
                        // nothing itself.
                        getView().pluginSetReturnkControlResult(response);
                    }
                });
    }
}
