/*
 * Sends a request to a URL the caller supplies and returns the server's generic Response to the
 * view. The call goes through the plugin service and runs on the shared schedulers. Success is
 * reported through callUrlResult, while OnProgressRequestCallback, given the view, covers progress
 * and errors.
 */
package net.zennelia.admin.module.setting.presenter;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.Response;

import org.jetbrains.annotations.NotNull;

/**
 * Presenter of ReplenishmentToolRecommendFragment: calls the address the server gave for starting
 * the free trial.
 */
public class ReplenishmentToolRecommendPresenter extends BasePresenter<ReplenishmentToolRecommendPresenter.ReplenishmentToolRecommendView> {

    public interface ReplenishmentToolRecommendView extends IView {
        void callUrlResult(Response response);
    }

    public void callUrl(String url) {
        // The url is passed through untouched; this method adds no parameters of its own.
        Zennelia.getInstance().plugin().callUrl(url)
                .compose(RxUtils.<Response>applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(@NotNull Response response) {
                        getView().callUrlResult(response);
                    }
                });
    }
}
