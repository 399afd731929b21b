/*
 * Runs the search screens' server requests and a few goods, customer, order and flow edits, then
 * hands each result back to a SearchView. Every public method takes a query map or id, calls the
 * matching Zennelia service, applies RxUtils' schedulers and subscribes with a callback built from
 * getView(). Search methods report success through searchResult and, where they override onFailed,
 * failure through searchError; edit methods report through their own view methods. Two Disposable
 * fields let goods search and latest-shipping search cancel an older request still in flight
 * before a new one starts.
 */
package net.zennelia.admin.module.search;

import io.reactivex.disposables.Disposable;

import java.util.Map;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.callback.IPullRefreshView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.base.callback.OnPullRefreshRequestCallback;
import net.zennelia.admin.base.callback.OnSimpleRequestCallback;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.CustomerListResponse;
import net.zennelia.lib.core.bean.DefectiveHistoryResponse;
import net.zennelia.lib.core.bean.FinancialFlowListResponse;
import net.zennelia.lib.core.bean.GoodsResponse;
import net.zennelia.lib.core.bean.OrderBean;
import net.zennelia.lib.core.bean.OrderDetailResponse;
import net.zennelia.lib.core.bean.OrderResponse;
import net.zennelia.lib.core.bean.ReservationGoodsResponse;
import net.zennelia.lib.core.bean.Response;

import org.jetbrains.annotations.NotNull;

public class SearchPresenter extends BasePresenter<SearchPresenter.SearchView> {
    /**
     * Holds the upstream subscription of the newest goods search so the next goodSearch call can
     * cancel it; it is null when no search has been tracked.
     */
    private Disposable goodsSearchDisposable;
    /**
     * Set only by the tracking branch of the private shippingSearch, so only shippingSearchLatest
     * calls record or cancel through it.
     */
    private Disposable shippingSearchDisposable;

    public void customerSearch(Map<String, String> option) {
        Zennelia.getInstance().customer()
                .search(option)
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnPullRefreshRequestCallback<CustomerListResponse>(getView()) {
                    // On failure the view is told with searchError so it can end its refresh
                    // state; the code and message are not passed on.
                    @Override
                    public void onFailed(int result, @NotNull String error) {
                        getView().searchError();
                    }

                    @Override
                    public void onResponse(CustomerListResponse response) {
                        getView().searchResult(response);
                    }

                });
    }

    /**
     * Uses the analysis service but reports through the same searchResult and searchError as the
     * other searches, so the view must tell result types apart.
     */
    public void defectiveHistorySearch(Map<String, String> option) {
        Zennelia.getInstance().analysis()
                .getSupplierDefectiveHistory(option)
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnPullRefreshRequestCallback<DefectiveHistoryResponse>(getView()) {
                    @Override
                    public void onFailed(int result, @NotNull String error) {
                        getView().searchError();
                    }

                    @Override
                    public void onResponse(DefectiveHistoryResponse response) {
                        getView().searchResult(response);
                    }

                });
    }

    /**
     * Success is received but nothing is forwarded to the view; only the callback's own handling
     * runs.
     */
    public void deleteCustomer(Map<String, String> option) {
        Zennelia.getInstance().customer()
                .delete(option)
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnSimpleRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(Response response) {
                    }
                });
    }

    /**
     * Unlike the other deletes this subscribes with the pull-refresh callback type, and success is
     * not forwarded to the view.
     */
    public void deleteFlow(Map<String, String> option) {
        Zennelia.getInstance().order()
                .delPaymentRecord(option)
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnPullRefreshRequestCallback<Response>(getView()) {

                    @Override
                    public void onResponse(Response response) {
                    }
                });
    }

    public void deleteGoods(Map<String, String> option) {
        Zennelia.getInstance().goods()
                .del(option)
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnSimpleRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(Response response) {
                    }
                });
    }

    /**
     * Only order deletion tells the view on success, through deleteOrderSuccess.
     */
    public void deleteOrder(Map<String, String> option) {
        Zennelia.getInstance().order()
                .delete(option)
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnSimpleRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(Response response) {
                        getView().deleteOrderSuccess();
                    }

                });
    }

    /**
     * The option map alone decides which goods are disabled; the raw Response goes to
     * disableResult.
     */
    public void disable(Map<String, String> option) {
        Zennelia.getInstance().goods()
                .disable(option)
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnSimpleRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(Response response) {
                        getView().disableResult(response);
                    }
                });
    }

    public void flowSearch(Map<String, String> option) {
        Zennelia.getInstance().order()
                .flowSearch(option)
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnPullRefreshRequestCallback<FinancialFlowListResponse>(getView()) {
                    @Override
                    public void onFailed(int result, @NotNull String error) {
                        getView().searchError();
                    }

                    @Override
                    public void onResponse(FinancialFlowListResponse response) {
                        getView().searchResult(response);
                    }

                });
    }

    /**
     * Requests one order by id and passes clickType through unchanged, so the view can tell which
     * click led to the load; a progress callback is used instead of pull-refresh.
     */
    public void getOrderDetail(final String orderId, final int clickType) {
        Zennelia.getInstance().order().get(new ParamsBuilder().put("id", orderId).build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<OrderDetailResponse>(getView()) {
                    @Override
                    public void onResponse(OrderDetailResponse detailResponse) {
                        // Only the order bean inside the detail response reaches the view.
                        getView().onOrderDetailLoad(detailResponse.getDetail(), clickType);
                    }
                });
    }

    /**
     * Cancels any goods search still in flight before sending a new one, so a slow older reply
     * cannot reach the view after a newer query; for example typing two queries quickly disposes
     * the first request when the second starts.
     */
    public void goodSearch(Map<String, String> option) {
        if (goodsSearchDisposable != null && !goodsSearchDisposable.isDisposed()) {
            goodsSearchDisposable.dispose();
            goodsSearchDisposable = null;
        }
        Zennelia.getInstance().goods().search(option)
                .doOnSubscribe(disposable -> goodsSearchDisposable = disposable)
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnPullRefreshRequestCallback<GoodsResponse>(getView()) {
                    @Override
                    public void onFailed(int result, @NotNull String error) {
                        getView().searchError();
                    }

                    @Override
                    public void onResponse(GoodsResponse response) {
                        getView().searchResult(response);
                    }

                });
    }

    /**
     * Failures are not overridden here, so searchError is not called; they go to the callback's
     * own onFailed.
     */
    public void historyGoodSearch(Map<String, String> option) {
        Zennelia.getInstance().analysis().historyGoodSearch(option)
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnPullRefreshRequestCallback<GoodsResponse>(getView()) {
                    @Override
                    public void onResponse(GoodsResponse response) {
                        // Forces last to 1 on every response before delivery, whatever the server
                        // sent.
                        response.setLast(1);
                        getView().searchResult(response);
                    }

                });
    }

    /**
     * Sends the map to the same goods update call as status; which field changes depends on the
     * map, and the result goes to hotResult.
     */
    public void hot(Map<String, String> option) {
        Zennelia.getInstance().goods()
                .update(option)
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnSimpleRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(Response response) {
                        getView().hotResult(response);
                    }
                });
    }

    public void orderSearch(Map<String, String> option) {
        Zennelia.getInstance().order()
                .search(option)
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnPullRefreshRequestCallback<OrderResponse>(getView()) {

                    @Override
                    public void onFailed(int result, @NotNull String error) {
                        getView().searchError();
                    }

                    @Override
                    public void onResponse(OrderResponse response) {
                        getView().searchResult(response);
                    }

                });
    }

    /**
     * Reservation results arrive as ReservationGoodsResponse, the same type the shipping searches
     * deliver.
     */
    public void reservationSearch(Map<String, String> option) {
        Zennelia.getInstance().analysis().searchReserveGoods(option)
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnPullRefreshRequestCallback<ReservationGoodsResponse>(getView()) {
                    @Override
                    public void onFailed(int result, @NotNull String error) {
                        getView().searchError();
                    }

                    @Override
                    public void onResponse(ReservationGoodsResponse response) {
                        getView().searchResult(response);
                    }

                });
    }

    /**
     * Untracked shipping search: it neither cancels an earlier request nor records itself, so it
     * cannot be cancelled later.
     */
    public void shippingSearch(Map<String, String> option) {
        shippingSearch(option, false);
    }

    /**
     * Tracked shipping search: each call cancels the previous tracked one; calling it twice
     * disposes the first request and stores the second.
     */
    public void shippingSearchLatest(Map<String, String> option) {
        shippingSearch(option, true);
    }

    /**
     * Same goods update request as hot, but the result is reported through statusResult.
     */
    public void status(Map<String, String> option) {
        Zennelia.getInstance().goods()
                .update(option)
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnSimpleRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(Response response) {
                        getView().statusResult(response);
                    }
                });
    }

    /**
     * The flag named disposable decides whether this call cancels and replaces the stored shipping
     * subscription; with false the stored field is left untouched.
     */
    private void shippingSearch(Map<String, String> option, final boolean disposable) {
        if (disposable && shippingSearchDisposable != null && !shippingSearchDisposable.isDisposed()) {
            shippingSearchDisposable.dispose();
            shippingSearchDisposable = null;
        }
        Zennelia.getInstance().analysis()
                .searchShippingGoods(option)
                .doOnSubscribe(disposable1 -> {
                    // Only the tracked variant overwrites the field, so an untracked search in
                    // between leaves the latest tracked request cancellable.
                    if (disposable) {
                        shippingSearchDisposable = disposable1;
                    }
                })
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnPullRefreshRequestCallback<ReservationGoodsResponse>(getView()) {
                    @Override
                    public void onFailed(int result, @NotNull String error) {
                        getView().searchError();
                    }

                    @Override
                    public void onResponse(ReservationGoodsResponse response) {
                        getView().searchResult(response);
                    }

                });
    }

    /**
     * Contract the screen implements; searchResult takes the base Response, so each caller passes
     * its own subtype and the view casts by type.
     */
    public interface SearchView extends IPullRefreshView {
        void searchError();

        void searchResult(Response response);

        void disableResult(Response response);

        void onOrderDetailLoad(OrderBean detail, int clickType);

        void hotResult(Response response);

        void deleteOrderSuccess();

        void statusResult(Response response);
    }
}
