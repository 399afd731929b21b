/*
 * Fetches the receipt template list with no parameters and hands the whole TemplateInfoResponse to
 * the view unchanged. The progress callback, created with the view, deals with progress and
 * errors. The presenter holds no state, so each dataSync call is a fresh request.
 */
package net.zennelia.admin.module.setting.presenter;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.TemplateInfoResponse;

import org.jetbrains.annotations.NotNull;

/**
 * Presenter of TemplateSettingActivity: loads, per shop, the printer kinds that have a receipt
 * template (and which shop prints in real time).
 */
public class TemplateSettingPresenter extends BasePresenter<TemplateSettingPresenter.TemplateSettingView> {

    public interface TemplateSettingView extends IView {
        void dataSyncResult(TemplateInfoResponse response);
    }

    public void dataSync() {
        // Nothing is filtered or cached here; the view reads the per-shop entries from the
        // response itself.
        Zennelia.getInstance().user().printTemplateList(new ParamsBuilder().build())
                .compose(RxUtils.<TemplateInfoResponse>applySchedulers())
                .subscribe(new OnProgressRequestCallback<TemplateInfoResponse>(getView()) {
                    @Override
                    public void onResponse(@NotNull TemplateInfoResponse response) {
                        getView().dataSyncResult(response);
                    }
                });
    }
}
