/*
 * A single private request serves both paging directions: it takes an Observable built from the
 * caller's params and a flag saying which view method gets the result. The pull-to-refresh
 * callback is built around the view, so a request is only made while one is attached. The page to
 * load must already be set in the map, because the presenter adds nothing to it.
 */
package net.zennelia.admin.module.reservation.presenter;

import java.util.Map;

import io.reactivex.Observable;
import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.callback.IPullRefreshView;
import net.zennelia.admin.base.callback.OnPullRefreshRequestCallback;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.ReservationGoodsResponse;

/**
 * Pages of the pre-sale / pre-order goods lists and histories (analysis.getReserveGoods).
 * refresh and loadMore send the same request; only the view callback differs, paging rests on the
 * params.
 */
public class ReservationPresenter extends BasePresenter<ReservationPresenter.ReservationView> {

    public void refresh(Map<String, String> build) {
        // true routes the reply to refreshResult, which replaces the list.
        request(Zennelia.getInstance().analysis().getReserveGoods(build), true);
    }

    public void loadMore(Map<String, String> build) {
        // This sends the same endpoint as refresh; false routes the reply to loadMoreResult, so
        // the map must already name the next page.
        request(Zennelia.getInstance().analysis().getReserveGoods(build), false);
    }

    private void request(Observable<ReservationGoodsResponse> observable, boolean refresh) {
        // No view means no request, so a refresh or load-more made while detached is silently
        // dropped.
        if (getView() == null) {
            return;
        }
        observable.compose(RxUtils.applySchedulers())
                .subscribe(new OnPullRefreshRequestCallback<ReservationGoodsResponse>(getView()) {
                    @Override
                    public void onResponse(ReservationGoodsResponse response) {
                        execute(view -> {
                            // The flag is captured per request, so a slow refresh reply still goes
                            // to refreshResult even if a load-more was started afterwards.
                            if (refresh) {
                                view.refreshResult(response);
                            } else {
                                view.loadMoreResult(response);
                            }
                        });
                    }
                });
    }

    public interface ReservationView extends IPullRefreshView {
        void refreshResult(ReservationGoodsResponse response);

        void loadMoreResult(ReservationGoodsResponse response);
    }
}
