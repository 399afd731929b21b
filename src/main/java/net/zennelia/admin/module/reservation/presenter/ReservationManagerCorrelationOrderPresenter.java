/*
 * Loads the documents linked to one product through one of two analysis endpoints, and shares a
 * single request path that applies the RxUtils schedulers and a progress callback. The page index
 * given by the caller travels with the reply, so the view decides between replacing and appending.
 * Nothing is sent while no view is attached, and the reply is handed over through BasePresenter's
 * execute.
 */
package net.zennelia.admin.module.reservation.presenter;

import java.util.Map;

import io.reactivex.Observable;
import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.CorrelationOrderReserveManagerResponse;

/**
 * The documents behind one product's reserved or shipped quantities. The page (index) goes back to the view with the answer, so it knows
 * whether to replace or append; the screen's own indicators close through hideProgress.
 */
public class ReservationManagerCorrelationOrderPresenter extends BasePresenter<ReservationManagerCorrelationOrderPresenter.ReservationManagerCorrelationOrderView> {

    /** Documents that reserved the goods (pre.sell.manage / pre.buy.manage). */
    public void loadData(int index, Map<String, String> params) {
        // The reservation endpoint keys on the reserved SKU; getDocByShippingSkuId below uses the
        // shipping endpoint with the same reply type.
        request(index, Zennelia.getInstance().analysis().getDocByReserveSkuId(params));
    }

    /** Documents that shipped or received the goods (the shipping, receiving and history actions). */
    public void getDocByShippingSkuId(int index, Map<String, String> params) {
        request(index, Zennelia.getInstance().analysis().getDocByShippingSkuId(params));
    }

    private void request(int index, Observable<CorrelationOrderReserveManagerResponse> observable) {
        // Returning early here also means the caller gets no reply for this index, so any paging
        // state it advanced stays as it is.
        if (getView() == null) {
            return;
        }
        observable.compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<CorrelationOrderReserveManagerResponse>(getView()) {
                    @Override
                    public void onResponse(CorrelationOrderReserveManagerResponse response) {
                        // The index the caller passed is echoed back unchanged; the view uses it
                        // to tell a first page from a further one.
                        execute(view -> view.processData(index, response));
                    }
                });
    }

    public interface ReservationManagerCorrelationOrderView extends IView {
        void processData(int index, CorrelationOrderReserveManagerResponse response);
    }
}
