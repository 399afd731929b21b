/*
 * Two public loads differ only in which analysis endpoint builds the Observable. Both funnel into
 * request, which subscribes on the RxUtils schedulers and delivers the reply together with the
 * page index the caller passed. A load started while no view is attached sends nothing. Replies
 * reach the view through BasePresenter's execute rather than by direct calls.
 */
package net.zennelia.admin.module.reservation.presenter;

import java.util.Map;

import io.reactivex.Observable;
import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.GoodsDetailReserveHistoryResponse;

/**
 * One customer's history of one product: its reservations, or what was shipped to / received from it. The page (index) goes back to the view with the answer, so it knows
 * whether to replace or append; the screen's own indicators close through hideProgress.
 */
public class ReservationHistoryGoodsDetailPresenter extends BasePresenter<ReservationHistoryGoodsDetailPresenter.ReservationHistoryGoodsDetailView> {

    /** The customer's reservations of the goods (pre.sell.history / pre.buy.history). */
    public void loadData(int index, Map<String, String> params) {
        // The params are passed through untouched, so paging and filter keys must already be set
        // by the caller.
        request(index, Zennelia.getInstance().analysis().getClientReserveGoodsDetail(params));
    }

    /** What was shipped to or received from the customer (shipping.history / receive.history). */
    public void clientShippingGoodsDetail(int index, Map<String, String> params) {
        request(index, Zennelia.getInstance().analysis().getClientShippingGoodsDetail(params));
    }

    private void request(int index, Observable<GoodsDetailReserveHistoryResponse> observable) {
        // This check comes before anything is built, because the progress callback is constructed
        // around the current view.
        if (getView() == null) {
            return;
        }
        observable.compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<GoodsDetailReserveHistoryResponse>(getView()) {
                    @Override
                    public void onResponse(GoodsDetailReserveHistoryResponse response) {
                        // index is captured when the call is made, so each reply carries the page
                        // it was asked for, even if another page was requested meanwhile; the
                        // lambda receives its view from execute.
                        execute(view -> view.processData(index, response));
                    }
                });
    }

    public interface ReservationHistoryGoodsDetailView extends IView {
        void processData(int index, GoodsDetailReserveHistoryResponse response);
    }
}
