/*
 * pluginSetOrderControl passes the screen's parameter map to setOrderControl unchanged and, on
 * success, hands the server's Response to the view. Only onResponse is overridden, so failures go
 * through OnProgressRequestCallback's own handling.
 */
package net.zennelia.admin.module.setting.presenter;

import java.util.Map;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.Response;

import org.jetbrains.annotations.NotNull;

/**
 * Presenter of PlaceOrderControlActivity: sends the order control switches and limits (plugin 189). The screen writes them into the cached plugin once the server accepts them.
 */
public class PlaceOrderControlPresenter extends BasePresenter<PlaceOrderControlPresenter.PlaceOrderControlView> {

    public interface PlaceOrderControlView extends IView {
        void pluginSetOrderControlResult(Response response);
    }

    /**
     * params must already hold every field the request needs; nothing is added or checked here.
     */
    public void pluginSetOrderControl(Map<String, String> params) {
        Zennelia.getInstance().plugin().setOrderControl(params)
                .compose(RxUtils.<Response>applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(@NotNull Response response) {
                        getView().pluginSetOrderControlResult(response);
                    }
                });
    }
}
