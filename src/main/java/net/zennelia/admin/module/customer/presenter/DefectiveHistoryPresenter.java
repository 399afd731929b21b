/*
 * Pages through the defective-goods history, optionally narrowed to one supplier, for the attached
 * DefectiveHistoryView. load resets the page counter to 1 and reports the first page with totals
 * and a count through onLoad. more asks for the following page and reports through onMore, so load
 * must run before more for the page numbers to follow on.
 */
package net.zennelia.admin.module.customer.presenter;

import java.util.List;
import java.util.Map;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.callback.IPullRefreshView;
import net.zennelia.admin.base.callback.OnPullRefreshRequestCallback;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.DefectiveGoods;
import net.zennelia.lib.core.bean.DefectiveHistoryResponse;

public class DefectiveHistoryPresenter extends BasePresenter<DefectiveHistoryPresenter.DefectiveHistoryView> {
    /**
     * Last page shown successfully; only load and a successful more change it.
     */
    private int page = 1;

    public void load(long supplierId, Map<String, String> params) {
        page = 1;
        ParamsBuilder builder = new ParamsBuilder().put("page", page);
        // A supplierId of -1 means no supplier filter: supplier_id is left out of the request.
        if (supplierId != -1) {
            builder.put("supplier_id", supplierId);
        }
        // The caller's params are appended after page and supplier_id.
        builder.append(params);
        Zennelia.getInstance().analysis().getSupplierDefectiveHistory(builder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnPullRefreshRequestCallback<DefectiveHistoryResponse>(getView()) {
                    @Override
                    public void onResponse(DefectiveHistoryResponse response) {
                        // Besides the list, the first page carries the totals and listNum, which
                        // onMore does not receive.
                        getView().onLoad(response.getList(), response.getTotal(), response.isLast(), response.getListNum());
                    }
                });
    }

    public void more(long supplierId, Map<String, String> params) {
        // page goes up by one only once the next page arrives, so a failed page is asked for again.
        final int nextPage = page + 1;
        ParamsBuilder builder = new ParamsBuilder().put("page", nextPage);
        if (supplierId != -1) {
            builder.put("supplier_id", supplierId);
        }
        builder.append(params);
        Zennelia.getInstance().analysis().getSupplierDefectiveHistory(builder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnPullRefreshRequestCallback<DefectiveHistoryResponse>(getView()) {

                    @Override
                    public void onResponse(DefectiveHistoryResponse response) {
                        page = nextPage;
                        getView().onMore(response.getList(), response.isLast());
                    }
                });
    }

    public interface DefectiveHistoryView extends IPullRefreshView {
        void onLoad(List<DefectiveGoods> list, DefectiveHistoryResponse.TotalData totalData, boolean isLast, int allSupplierNum);

        void onMore(List<DefectiveGoods> list, boolean isLast);
    }
}
