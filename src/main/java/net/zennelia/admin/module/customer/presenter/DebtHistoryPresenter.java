/*
 * Loads a customer's debt history page by page, recalculates the debt and deletes one of its
 * documents, reporting each result to the view. load resets the page counter to 1, and more asks
 * for the next page but moves the counter only when that page arrives. Both list requests build
 * their query with params(), so the client id and the optional shop filter are sent the same way
 * each time. Recalculation and delete report through progress callbacks and leave the counter
 * untouched.
 */
package net.zennelia.admin.module.customer.presenter;

import java.math.BigDecimal;
import java.util.List;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.callback.IPullRefreshView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.base.callback.OnPullRefreshRequestCallback;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.DebtHistoryResponse;
import net.zennelia.lib.core.bean.Order;
import net.zennelia.lib.core.bean.Response;

/**
 * A customer's (or supplier's) debt: the documents and payments that make it, page by page, with
 * the total and the debt carried in from before; recalculation and deleting a document.
 */
public class DebtHistoryPresenter extends BasePresenter<DebtHistoryPresenter.DebtHistoryView> {

    /**
     * The page of the last successful list load. load resets it, and only a successful more
     * advances it.
     */
    private int page = 1;

    /**
     * Starts from the current page and the client id. A shopId of -1 means shop_id is not sent at
     * all.
     */
    private ParamsBuilder params(long shopId, long customerId) {
        ParamsBuilder builder = new ParamsBuilder().put("page", page).put("client_id", customerId);
        if (shopId != -1) {
            builder.put("shop_id", shopId);
        }
        return builder;
    }

    public void load(long shopId, long customerId) {
        page = 1;
        Zennelia.getInstance().customer().debtHistory(params(shopId, customerId).build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnPullRefreshRequestCallback<DebtHistoryResponse>(getView()) {
                    @Override
                    public void onResponse(DebtHistoryResponse response) {
                        // The integer flags become booleans by comparing with 1, so 0 or any other
                        // value counts as false. The names shift on the way: pre_debt goes to
                        // debtInit, isRecalculated to showRight and negativeCashier to
                        // preDebtDetail.
                        getView().onLoad(response.getList(), response.getTotalDebt(), response.getPre_debt(),
                                response.getIsLast() == 1, response.getIsRecalculated() == 1, response.getNegativeCashier());
                    }
                });
    }

    public void more(long shopId, long customerId) {
        final int nextPage = page + 1;
        // Takes the shared query and puts page again as nextPage; for example, after page 3 has
        // loaded this asks for page 4.
        Zennelia.getInstance().customer().debtHistory(params(shopId, customerId).put("page", nextPage).build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnPullRefreshRequestCallback<DebtHistoryResponse>(getView()) {
                    @Override
                    public void onResponse(DebtHistoryResponse response) {
                        // The counter moves only here, after a successful response, so a failed
                        // more leaves it unchanged and the next attempt asks for the same page.
                        page = nextPage;
                        getView().onMore(response.getList(), response.getIsLast() == 1);
                    }
                });
    }

    public void recalculated(long customerId) {
        // Only the client id is sent, so the list's shop filter plays no part here.
        Zennelia.getInstance().customer().recalculateDebt(new ParamsBuilder().put("client_id", customerId).build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(Response response) {
                        // Nothing from the response is passed on; the view is only told that the
                        // data changed.
                        getView().onDataChange();
                    }
                });
    }

    public void delete(Order order) {
        // Deletes by the order's id with restore set to 1. On success the same Order object goes
        // back to the view, so it can match the exact row.
        ParamsBuilder builder = new ParamsBuilder().put("restore", 1).put("id", order.getId());
        Zennelia.getInstance().order().delete(builder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(Response response) {
                        getView().onDataDelete(order);
                    }
                });
    }

    public interface DebtHistoryView extends IPullRefreshView {

        /**
         * isLast ends paging. debt arrives as a double, debtInit as a String and preDebtDetail as
         * a BigDecimal, as the response's getters give them.
         */
        void onLoad(List<Order> data, double debt, String debtInit, boolean isLast, boolean showRight, BigDecimal preDebtDetail);

        void onMore(List<Order> data, boolean isLast);

        void onDataChange();

        void onDataDelete(Order order);
    }
}
