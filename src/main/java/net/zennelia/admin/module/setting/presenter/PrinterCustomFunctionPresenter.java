/*
 * pluginSetPrinterFunction forwards the screen's parameter map unchanged to setPrinterFunction
 * and, once the server accepts, hands its Response to the view. Failures are left to
 * OnProgressRequestCallback, since only onResponse is overridden.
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
 * Presenter of PrinterCustomFunctionActivity: sends the three printer function flags of plugin 184. The screen caches them once the server accepts them.
 */
public class PrinterCustomFunctionPresenter extends BasePresenter<PrinterCustomFunctionPresenter.PrinterCustomFunctionView> {

    public interface PrinterCustomFunctionView extends IView {
        void pluginSetPrinterFunctionResult(Response response);
    }

    /**
     * Nothing is cached here; any local update has to happen in the view's callback after success.
     */
    public void pluginSetPrinterFunction(Map<String, String> params) {
        Zennelia.getInstance().plugin().setPrinterFunction(params)
                .compose(RxUtils.<Response>applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(@NotNull Response response) {
                        getView().pluginSetPrinterFunctionResult(response);
                    }
                });
    }
}
