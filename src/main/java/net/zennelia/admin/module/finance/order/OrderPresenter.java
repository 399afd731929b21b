/*
 * Drives the order list screen: each public method builds request parameters, sends them through
 * the order service of the Zennelia singleton with RxUtils schedulers applied, and reports the
 * outcome to the attached OrderView. The only state is page, the last list page loaded. filter and
 * printList reset it to 1 and more advances it after a successful load, so more is meant to follow
 * one of them. Each request uses a callback class that matches the view interface it serves:
 * pull-refresh for filter, pull-up-refresh for more, and progress or simple callbacks for the
 * rest.
 */
package net.zennelia.admin.module.finance.order;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.callback.IPullRefreshView;
import net.zennelia.admin.base.callback.IPullUpRefreshView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.base.callback.OnPullRefreshRequestCallback;
import net.zennelia.admin.base.callback.OnPullUpRefreshRequestCallback;
import net.zennelia.admin.base.callback.OnSimpleRequestCallback;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.Order;
import net.zennelia.lib.core.bean.OrderBean;
import net.zennelia.lib.core.bean.OrderDetailResponse;
import net.zennelia.lib.core.bean.OrderResponse;
import net.zennelia.lib.core.bean.PrintResponse;
import net.zennelia.lib.core.bean.Response;
import net.zennelia.lib.core.bean.intent.DeleteCheckConfig;

public class OrderPresenter extends BasePresenter<OrderPresenter.OrderView> {
    /**
     * Last order-list page that loaded; it is 0 until filter or printList sets it to 1.
     */
    private int page;

    /**
     * The caller's parameters are sent as built. A failed call passes its message to
     * onBatchDeleteFail, and so does a response whose isSuccess is false, using the server's
     * message.
     */
    public void batchOrderDelete(ParamsBuilder paramsBuilder) {
        Zennelia.getInstance()
                .order()
                .batchOrderDelete(paramsBuilder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(getView()) {

                    @Override
                    public void onFailed(int code, @NonNull String message) {
                        OrderPresenter.this.getView().onBatchDeleteFail(message);
                    }

                    @Override
                    public void onResponse(Response response) {
                        if (response.isSuccess()) {
                            OrderPresenter.this.getView().onBatchDeleteSuccess();
                        } else {
                            OrderPresenter.this.getView().onBatchDeleteFail(response.getMessage());
                        }
                    }
                });
    }

    /**
     * Same flow as batchOrderDelete, but through batchUpdateCtime and the create-time callbacks of
     * the view.
     */
    public void batchUpdateCreateTime(ParamsBuilder paramsBuilder) {
        Zennelia.getInstance()
                .order()
                .batchUpdateCtime(paramsBuilder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(getView()) {
                    @Override
                    public void onFailed(int code, @NonNull String message) {
                        OrderPresenter.this.getView().onBatchUpdateCreateTimeFail(message);
                    }

                    @Override
                    public void onResponse(Response response) {
                        if (response.isSuccess()) {
                            OrderPresenter.this.getView().onBatchUpdateCreateTimeSuccess();
                        } else {
                            OrderPresenter.this.getView().onBatchUpdateCreateTimeFail(response.getMessage());
                        }
                    }
                });
    }

    public void delete(String id, DeleteCheckConfig deleteCheckConfig) {
        // A null config is swapped for a default DeleteCheckConfig, so the two coupon flags below
        // come from its defaults and do not throw.
        if (deleteCheckConfig == null) {
            deleteCheckConfig = new DeleteCheckConfig();
        }
        // restore is always 1. restore_use_coupon follows isReturnUsedCoupon and
        // disable_give_coupon follows isReturnGiveCoupon, each sent as "1" or "0".
        Zennelia.getInstance()
                .order()
                .delete(new ParamsBuilder().put("restore", 1)
                        .put("restore_use_coupon", deleteCheckConfig.isReturnUsedCoupon() ? "1" : "0")
                        .put("disable_give_coupon", deleteCheckConfig.isReturnGiveCoupon() ? "1" : "0")
                        .put("id", id)
                        .build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnSimpleRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(Response response) {
                        // Any response that reaches onResponse is reported as a deletion; its body
                        // is not read.
                        OrderPresenter.this.getView().deleteOrderSuccess();
                    }
                });
    }

    public void filter(ParamsBuilder paramsBuilder) {
        // Starts a fresh list. The page number is written into the caller's builder, so a reused
        // builder keeps it.
        page = 1;
        paramsBuilder.put("page", page);
        Zennelia.getInstance()
                .order()
                .filter(paramsBuilder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnPullRefreshRequestCallback<OrderResponse>(getView()) {
                    @Override
                    public void onResponse(OrderResponse response) {
                        // onLoad receives the first page together with the list totals that the
                        // response carries.
                        OrderPresenter.this.getView().onLoad(response.getList(), response.isLast(), response.getTotalPackNum(), response.getTotal_one_num(),
                                response.getTotalVat(), response.getTotalPrice(), response.getListNum(), response.getClientVipTotalList());
                    }
                });
    }

    /**
     * barcode is not sent to the server; it is handed back unchanged to onDetailLoad with the
     * loaded detail.
     */
    public void getOrderDetail(String id, int barcode) {
        Zennelia.getInstance()
                .order()
                .get(new ParamsBuilder().put("id", id).build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<OrderDetailResponse>(getView()) {
                    @Override
                    public void onResponse(OrderDetailResponse response) {
                        OrderPresenter.this.getView().onDetailLoad(response.getDetail(), barcode);
                    }
                });
    }

    public void more(ParamsBuilder paramsBuilder) {
        // The next page is worked out before the request is built and kept only once it loads.
        // After filter() or printList() page is 1, so the first call here asks for page 2. With
        // neither called first, page starts at 0 and this asks for page 1.
        final int nextPage = page + 1;
        // put changes the caller's builder too, so the builder keeps the last page number that was
        // requested.
        final Map<String, String> params = paramsBuilder.put("page", nextPage).build();
        Zennelia.getInstance()
                .order()
                .filter(params)
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnPullUpRefreshRequestCallback<OrderResponse>(getView()) {
                    @Override
                    public void onResponse(OrderResponse response) {
                        // page moves forward only after a response arrives. If page is 1 and the
                        // request for page 2 fails, the next call asks for page 2 again.
                        page = nextPage;
                        OrderPresenter.this.getView().onMore(response.getList(), response.isLast());
                    }
                });
    }

    public void printList(final String sn, final ParamsBuilder params, int printTime) {
        // Resets page the same way filter does, although no page parameter is added to this
        // request.
        page = 1;
        // A printTime of 0 adds no print_times, and a null sn adds no sn.
        if (printTime != 0) {
            params.put("print_times", printTime);
        }
        if (sn != null) {
            params.put("sn", sn);
        }
        // These two keys are always set and replace any values the caller already put under them.
        params.put("is_print", "1");
        params.put("print_type", "document_list");
        Zennelia.getInstance()
                .order()
                .printOrderList(params.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<PrintResponse>(getView()) {
                    @Override
                    public void onResponse(PrintResponse response) {
                        // The same builder, which now holds the print fields, goes back to the
                        // view along with sn.
                        OrderPresenter.this.getView().onPrintSuccess(params, sn, response.getResult());
                    }
                });
    }

    /**
     * Adds the order callbacks to the pull-down and pull-up refresh view contracts.
     */
    public interface OrderView extends IPullRefreshView, IPullUpRefreshView {
        void deleteOrderSuccess();

        void onBatchDeleteSuccess();

        void onBatchDeleteFail(String message);

        void onBatchUpdateCreateTimeSuccess();

        void onBatchUpdateCreateTimeFail(String message);

        void onDetailLoad(OrderBean order, int barcode);

        void onLoad(List<Order> data, boolean isLast, String totalPackNum, String totalOneNum, String vat, String totalCost, int totalCount, List<OrderResponse.ClientVipTotal> clientVipTotalList);

        void onMore(List<Order> data, boolean isLast);

        void onPrintSuccess(ParamsBuilder params, String targetSN, PrintResponse.Result printResult);
    }
}
