/*
 * Manages a customer's order history list and the order actions on it. load and more share the
 * page field. load resets page to 1 and reports the list, the last flag, three totals and the row
 * count. more asks for page + 1 and moves the field forward only when that page arrives. delete
 * and batchOrderDelete remove orders and tell the view, and getOrderDetail fetches one order and
 * hands it back with the caller's action code.
 */
package net.zennelia.admin.module.customer.presenter;

import java.util.List;
import java.util.Map;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.callback.IPullRefreshView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.base.callback.OnPullRefreshRequestCallback;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.util.ToastUtils;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.Order;
import net.zennelia.lib.core.bean.OrderBean;
import net.zennelia.lib.core.bean.OrderDetailResponse;
import net.zennelia.lib.core.bean.OrderResponse;
import net.zennelia.lib.core.bean.Response;
import net.zennelia.lib.core.bean.intent.DeleteCheckConfig;

public class TradeHistoryPresenter extends BasePresenter<TradeHistoryPresenter.TradeHistoryView> {

    /**
     * Starts at 0, so a more call made before any load asks for page 1.
     */
    private int page;

    /**
     * The caller builds the whole parameter set and nothing is added here. A response whose
     * isSuccess is false is shown as a toast, and the view is not told.
     */
    public void batchOrderDelete(ParamsBuilder paramsBuilder) {
        Zennelia.getInstance().customer().batchCustomerOrderDelete(paramsBuilder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(Response response) {
                        if (response.isSuccess()) {
                            getView().onBatchDeleteSuccess();
                        } else {
                            ToastUtils.showShort(response.getMessage());
                        }
                    }
                });
    }

    public void delete(Order select, DeleteCheckConfig deleteCheckConfig) {
        // A null config is replaced by a new DeleteCheckConfig, whose flags then decide the two
        // coupon parameters.
        if(deleteCheckConfig == null){
            deleteCheckConfig = new DeleteCheckConfig();
        }
        ParamsBuilder paramsBuilder = new ParamsBuilder();

        // restore is always 1, and each coupon flag goes out as the string "1" or "0".
        // disable_give_coupon is taken from isReturnGiveCoupon, so a true value sends "1".
        paramsBuilder.put("restore", 1)
                .put("restore_use_coupon", deleteCheckConfig.isReturnUsedCoupon() ? "1" : "0")
                .put("disable_give_coupon", deleteCheckConfig.isReturnGiveCoupon() ? "1" : "0")
                .put("id", select.getId());
        Zennelia.getInstance().order().delete(paramsBuilder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(Response response) {
                        // The view receives the same Order that was passed to delete, captured by
                        // the callback; the response body is not read.
                        getView().onDataDelete(select);
                    }
                });
    }

    public void getOrderDetail(String id, int action) {
        Zennelia.getInstance().order().get(new ParamsBuilder().put("id", id).build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<OrderDetailResponse>(getView()) {
                    @Override
                    public void onResponse(OrderDetailResponse orderDetailResponse) {
                        // action is not used here and is handed back unchanged together with the
                        // detail.
                        getView().onDetailLoad(orderDetailResponse.getDetail(), action);
                    }
                });
    }

    public interface TradeHistoryView extends IPullRefreshView {

        void onLoad(List<Order> list, boolean last, String totalPrice, String totalPaid, String totalQuantity, int totalNum);

        void onMore(List<Order> list, boolean last);

        void onDetailLoad(OrderBean detail, int action);

        void alert(String message);

        void onDataDelete(Order select);

        void onBatchDeleteSuccess();
    }

    public void load(long currentShopId, long clientId, Map<String, String> params) {
        page = 1;
        ParamsBuilder paramsBuilder = new ParamsBuilder().put("page", page);
        if (currentShopId != -1) {
            paramsBuilder.put("shop_id", currentShopId);
        }
        if (clientId != -1) {
            // In this call the client goes out under the key "id", not "client_id".
            paramsBuilder.put("id", clientId);
        }
        paramsBuilder.append(params);
        Zennelia.getInstance().analysis().tradeHistory(paramsBuilder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnPullRefreshRequestCallback<OrderResponse>(getView()) {
                    @Override
                    public void onResponse(OrderResponse response) {
                        // The three totals are passed on as strings straight from the response,
                        // and list_num becomes the view's totalNum.
                        getView().onLoad(response.getList(), response.isLast(),
                                response.getTotalPrice(), response.getTotalPaidPrice(), response.getTotalQuantity(), response.list_num);
                    }
                });
    }

    public void more(long currentShopId, long clientId, Map<String, String> params) {
        // The counter moves on once the next page arrives, so a failed page is asked for again.
        final int nextPage = page + 1;
        // Builds the same filters as load, so passing the arguments of the last load continues
        // that list.
        ParamsBuilder paramsBuilder = new ParamsBuilder().put("page", nextPage);
        if (currentShopId != -1) {
            paramsBuilder.put("shop_id", currentShopId);
        }
        if (clientId != -1) {
            paramsBuilder.put("id", clientId);
        }
        paramsBuilder.append(params);
        Zennelia.getInstance().analysis().tradeHistory(paramsBuilder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnPullRefreshRequestCallback<OrderResponse>(getView()) {
                    @Override
                    public void onResponse(OrderResponse response) {
                        // Only a delivered page moves the counter forward. For example, after a
                        // load (page 1), two successful more calls ask for pages 2 and 3 and leave
                        // page at 3.
                        page = nextPage;
                        getView().onMore(response.getList(), response.isLast());
                    }
                });
    }
}
