/*
 * loadData asks for the printer list with an empty parameter set, and userUnbindPrinter forwards
 * the screen's parameters. Both report only success to the view and leave failures to
 * OnProgressRequestCallback. Neither method keeps any state between calls.
 */
package net.zennelia.admin.module.setting.presenter;

import java.util.Map;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.admin.widget.tableview.GMIndexPath;
import net.zennelia.lib.core.bean.PrinterListResponse;
import net.zennelia.lib.core.bean.Response;

import org.jetbrains.annotations.NotNull;

/**
 * Presenter of PrinterMachineActivity: loads all bound printers of the company and unbinds one by
 * serial number; the tapped row's index travels back with the answer.
 */
public class PrinterMachinePresenter extends BasePresenter<PrinterMachinePresenter.PrinterMachineView> {

    public interface PrinterMachineView extends IView {
        void userPrinterDetailResult(PrinterListResponse response);

        void userUnbindPrinterResult(Response response, GMIndexPath indexPath);
    }

    public void loadData() {
        Zennelia.getInstance().user().printers(new ParamsBuilder().build())
                .compose(RxUtils.<PrinterListResponse>applySchedulers())
                .subscribe(new OnProgressRequestCallback<PrinterListResponse>(getView()) {
                    @Override
                    public void onResponse(@NotNull PrinterListResponse response) {
                        getView().userPrinterDetailResult(response);
                    }
                });
    }

    /**
     * indexPath is not sent. It is captured and returned with the response, so the view learns
     * which row the answer belongs to; for example, a tap on row 3 of section 0 comes back as that
     * same path.
     */
    public void userUnbindPrinter(Map<String, String> params, final GMIndexPath indexPath) {
        Zennelia.getInstance().user().unbindPrinter(params)
                .compose(RxUtils.<Response>applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(@NotNull Response response) {
                        getView().userUnbindPrinterResult(response, indexPath);
                    }
                });
    }
}
