/*
 * Loads the customer rows for one product from either the reservation endpoint or the per-customer
 * shipping endpoint. Both endpoints produce the same response type, so one private request method
 * subscribes on the RxUtils schedulers with a progress callback. The caller's page index is handed
 * back with the answer, and no request goes out while no view is attached.
 */
package net.zennelia.admin.module.reservation.presenter;

import java.util.Map;

import io.reactivex.Observable;
import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.GoodsDetailReserveManagerResponse;

/**
 * The customers and documents that reserved one product (pre-sale / pre-order management), or that a branch ships it to. The page (index) goes back to the view with the answer, so it knows
 * whether to replace or append; the screen's own indicators close through hideProgress.
 */
public class ReservationManagerGoodsDetailPresenter extends BasePresenter<ReservationManagerGoodsDetailPresenter.ReservationManagerGoodsDetailView> {

    /** Reservations of the goods in params (pre.sell.manage / pre.buy.manage). */
    public void loadData(int index, Map<String, String> params) {
        // The reservation mode is chosen only by which endpoint is called; the params map is
        // forwarded as it stands.
        request(index, Zennelia.getInstance().analysis().getReserveGoodsCustomer(params));
    }

    /** Shipping rows of the goods in params, per customer (the other manage actions). */
    public void getShippingClientByVip(int index, Map<String, String> params) {
        // This is the shipping counterpart of loadData and uses the same delivery path and the
        // same view callback.
        request(index, Zennelia.getInstance().analysis().getShippingClientByVip(params));
    }

    private void request(int index, Observable<GoodsDetailReserveManagerResponse> observable) {
        // Without a view there would be nothing for the progress callback to show on, so the
        // request is skipped entirely.
        if (getView() == null) {
            return;
        }
        observable.compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<GoodsDetailReserveManagerResponse>(getView()) {
                    @Override
                    public void onResponse(GoodsDetailReserveManagerResponse response) {
                        // Both endpoints end here, so processData cannot tell which endpoint
                        // produced the response; it sees only the index and the data.
                        execute(view -> view.processData(index, response));
                    }
                });
    }

    public interface ReservationManagerGoodsDetailView extends IView {
        void processData(int index, GoodsDetailReserveManagerResponse response);
    }
}
