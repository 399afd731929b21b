/*
 * userPrinters forwards the screen's parameters, which may carry the scope filter, and reports
 * exactly one of two outcomes to the view. A success passes the whole PrinterListResponse. A
 * refusal and an exception both run the base handling first and are then reduced to the message
 * string.
 */
package net.zennelia.admin.module.setting.presenter;

import java.util.Map;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.PrinterListResponse;

import org.jetbrains.annotations.NotNull;

/**
 * Presenter of PrinterActivity: loads the shop's cloud printers (optionally only those of a print
 * scope) so the screen can pick one. A refused request or a network error ends in
 * userPrintersFailed, after the message is shown.
 */
public class PrinterPresenter extends BasePresenter<PrinterPresenter.PrinterView> {

    public interface PrinterView extends IView {
        void userPrintersSuccess(PrinterListResponse response);

        void userPrintersFailed(String reason);
    }

    public void userPrinters(Map<String, String> params) {
        Zennelia.getInstance().user().printers(params)
                .compose(RxUtils.<PrinterListResponse>applySchedulers())
                .subscribe(new OnProgressRequestCallback<PrinterListResponse>(getView()) {
                    @Override
                    public void onResponse(@NotNull PrinterListResponse response) {
                        getView().userPrintersSuccess(response);
                    }

                    // Refusal and exception collapse into one callback, and the code is dropped
                    // here, so the view cannot tell a server refusal from a network error.
                    @Override
                    public void onFailed(int code, @NotNull String message) {
                        super.onFailed(code, message);
                        getView().userPrintersFailed(message);
                    }

                    @Override
                    public void onException(@NotNull String message) {
                        super.onException(message);
                        getView().userPrintersFailed(message);
                    }
                });
    }
}
