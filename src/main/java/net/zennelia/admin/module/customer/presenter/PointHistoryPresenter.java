/*
 * Asks for one page of a customer's point history and hands the whole response to the view. It
 * keeps no page counter of its own: each call gets its page and filters from the caller's params.
 * The response goes through an OnPullRefreshRequestCallback bound to the view.
 */
package net.zennelia.admin.module.customer.presenter;

import java.util.Map;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.callback.IPullRefreshView;
import net.zennelia.admin.base.callback.OnPullRefreshRequestCallback;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.PointHistoryListResponse;

/**
 * A customer's point changes, page by page, with the current balance.
 */
public class PointHistoryPresenter extends BasePresenter<PointHistoryPresenter.PointHistoryView> {

    public void customerPointHistory(Map<String, String> params) {
        Zennelia.getInstance().customer().pointHistory(params)
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnPullRefreshRequestCallback<PointHistoryListResponse>(getView()) {
                    @Override
                    public void onResponse(PointHistoryListResponse response) {
                        getView().customerPointHistoryResult(response);
                    }
                });
    }

    public interface PointHistoryView extends IPullRefreshView {
        /**
         * Gets the raw list response, so paging and the balance are read from it by the view.
         */
        void customerPointHistoryResult(PointHistoryListResponse response);
    }
}
