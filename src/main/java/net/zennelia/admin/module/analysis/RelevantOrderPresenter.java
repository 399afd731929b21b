/*
 * Fetches one page of the documents that still have to ship a SKU and hands it back to
 * RelevantOrderView. The firstPage flag is passed through unchanged, so the view can tell a new
 * list from a further page.
 */
package net.zennelia.admin.module.analysis;

import java.util.Map;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.OrderResponse;

/**
 * The documents that still have to ship one SKU (analysis.notShippedOrders), a page at a time.
 */
public class RelevantOrderPresenter extends BasePresenter<RelevantOrderPresenter.RelevantOrderView> {

    public void load(Map<String, String> params, boolean firstPage) {
        // With no view attached, no request is sent.
        if (getView() == null) {
            return;
        }
        Zennelia.getInstance().analysis().notShippedOrders(params)
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<OrderResponse>(getView()) {
                    @Override
                    public void onResponse(OrderResponse response) {
                        // The answer and the caller's firstPage flag go back together, so the view
                        // never has to work out the page itself.
                        execute(view -> view.onSuccess(response, firstPage));
                    }
                });
    }

    /**
     * Implemented by RelevantOrderActivity.
     */
    public interface RelevantOrderView extends IView {
        void onSuccess(OrderResponse response, boolean firstPage);
    }
}
