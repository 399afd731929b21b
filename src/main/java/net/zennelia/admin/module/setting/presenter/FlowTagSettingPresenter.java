/*
 * updateFlowTag serialises the given object to a string under "setting" and subscribes with
 * OnProgressRequestCallback. Only the success path is overridden, so failures are left to that
 * base callback.
 */
package net.zennelia.admin.module.setting.presenter;

import com.google.gson.JsonObject;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.Response;

import org.jetbrains.annotations.NotNull;

/**
 * Presenter of FlowTagSettingActivity: sends the renumbered tags ("1".."n") as the new setting of
 * the tag plugin (182). The view gets the same object back once the server accepts it.
 */
public class FlowTagSettingPresenter extends BasePresenter<FlowTagSettingPresenter.FlowTagSettingView> {

    public interface FlowTagSettingView extends IView {
        void updated(JsonObject setting);
    }

    /**
     * tagDetail is captured and handed unchanged to updated, so the caller gets back exactly the
     * object that was sent; the presenter itself stores nothing.
     */
    public void updateFlowTag(final JsonObject tagDetail) {
        Zennelia.getInstance().plugin().setTagPlugin(new ParamsBuilder()
                .put("setting", tagDetail.toString())
                .build())
                .compose(RxUtils.<Response>applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(@NotNull Response response) {
                        getView().updated(tagDetail);
                    }
                });
    }
}
