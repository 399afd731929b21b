/*
 * Sends an edit of a printer's info and maps the outcome to three view calls. onNext judges
 * success itself: a non-null reply whose isSuccess is true goes to userEditPrinterInfoSuccess, and
 * anything else shows the error dialog. A stream error also shows the dialog. onFinish runs only
 * when the stream completes normally, since onComplete does not follow onError.
 */
package net.zennelia.admin.module.setting.presenter;

import java.util.Map;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnSimpleRequestCallback;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.Response;

import org.jetbrains.annotations.Nullable;

public class PrinterNamePresenter extends BasePresenter<PrinterNamePresenter.PrinterNameView> {
    public interface PrinterNameView extends IView {
        void userEditPrinterInfoSuccess(Response response);
        void onFinish();
        void showErrorDialog();
    }

    public void userEditPrinterInfo(Map<String, String> customParam) {
        Zennelia.getInstance().user().editPrinterInfo(customParam)
                .compose(RxUtils.<Response>applySchedulers())
                .subscribe(new OnSimpleRequestCallback<Response>(getView()) {
                    // Left empty because onNext below is overridden without super, so this
                    // callback's own dispatch is not used.
                    @Override
                    public void onResponse(@Nullable Response result) {

                    }

                    @Override
                    public void onNext(@Nullable Response result) {
                        if (result != null && result.isSuccess()) {
                            getView().userEditPrinterInfoSuccess(result);
                        } else {
                            getView().showErrorDialog();
                        }
                    }

                    @Override
                    public void onError(@Nullable Throwable t) {
                        getView().showErrorDialog();
                    }

                    @Override
                    public void onComplete() {
                        getView().onFinish();
                    }
                });
    }
}
