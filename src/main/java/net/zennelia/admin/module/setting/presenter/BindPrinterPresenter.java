/*
 * Sends a request to bind a printer, identified by its serial number, to a shop, and passes the
 * server's reply to the view. A progress indicator is shown before the call. The special id "9999"
 * is sent as shop 0 with sync_print set to 1. Any other id is passed through unchanged as shop_id.
 */
package net.zennelia.admin.module.setting.presenter;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.Response;

import org.jetbrains.annotations.Nullable;

public class BindPrinterPresenter extends BasePresenter<BindPrinterPresenter.BindPrinterView> {

    public void onBindClick(String sn, String id) {
        getView().showProgress(false);
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.put("sn", sn);
        // "9999" stands for all shops: bind to shop 0 and sync printing
        if ("9999".equals(id)) {
            paramsBuilder.put("shop_id", "0");
            paramsBuilder.put("sync_print", "1");
        } else {
            paramsBuilder.put("shop_id", id);
        }
        Zennelia.getInstance().user().bindPrinter(paramsBuilder.build())
                .compose(RxUtils.<Response>applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(@Nullable Response response) {
                        getView().userBindPrinter(response);
                    }
                });
    }

    public interface BindPrinterView extends IView {
        void userBindPrinter(Response response);
    }
}
