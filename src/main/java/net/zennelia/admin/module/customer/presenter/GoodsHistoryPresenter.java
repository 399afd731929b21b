/*
 * Drives a pull-to-refresh list of the goods a customer has bought, across all goods. load starts
 * over at page 1 and reports the list, totals, last-page flag and row count through onLoad. more
 * asks for the page after the stored counter and reports only the new rows through onMore. Both
 * methods build their filters from the shop, the client and the caller's map, with goods_id fixed
 * to "all", and both share the page field. Because page starts at 1, a more call made before any
 * load asks for page 2.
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
import net.zennelia.lib.core.bean.GoodsHistoryResponse;
import net.zennelia.lib.core.bean.GoodsHistoryTotal;
import net.zennelia.lib.core.bean.HistoryGoods;

public class GoodsHistoryPresenter extends BasePresenter<GoodsHistoryPresenter.GoodHistoryView> {

    /**
     * Page counter shared by load and more; load resets it to 1 and each more call moves it on by
     * one once its page arrives.
     */
    private int page = 1;

    public void load(long currentShopId, long clientId, Map<String, String> params) {
        page = 1;
        ParamsBuilder paramsBuilder = new ParamsBuilder().put("page", page);
        // A value of -1 for the shop or the client means no filter, and that key is omitted.
        if (currentShopId != -1) {
            paramsBuilder.put("shop_id", currentShopId);
        }
        if (clientId != -1) {
            paramsBuilder.put("client_id", clientId);
        }
        paramsBuilder.put("goods_id", "all");
        paramsBuilder.append(params);
        Zennelia.getInstance().analysis().goodsHistory(paramsBuilder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnPullRefreshRequestCallback<GoodsHistoryResponse>(getView()) {
                    @Override
                    public void onResponse(GoodsHistoryResponse response) {
                        // getListNum is handed on as the view's totalNum argument, and isLast is
                        // passed on as the last flag.
                        getView().onLoad(response.getList(), response.getTotal(), response.isLast(), response.getListNum());
                    }
                });
    }

    public void more(long currentShopId, long clientId, Map<String, String> params) {
        // The counter moves on once the next page arrives, so the first more after load asks for
        // page 2 and a failed page is asked for again.
        final int nextPage = page + 1;
        ParamsBuilder paramsBuilder = new ParamsBuilder().put("page", nextPage);
        if (currentShopId != -1) {
            paramsBuilder.put("shop_id", currentShopId);
        }
        if (clientId != -1) {
            paramsBuilder.put("client_id", clientId);
        }
        paramsBuilder.append(params);
        paramsBuilder.put("goods_id", "all");
        // add_id is fixed to "all" for every page requested through more.
        paramsBuilder.put("add_id", "all");
        Zennelia.getInstance().analysis().goodsHistory(paramsBuilder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnPullRefreshRequestCallback<GoodsHistoryResponse>(getView()) {
                    @Override
                    public void onResponse(GoodsHistoryResponse response) {
                        page = nextPage;
                        getView().onMore(response.getList(), response.isLast());
                    }
                });
    }

    /**
     * Views get the full first page through onLoad and only the newly fetched rows through onMore;
     * last comes straight from the response's isLast.
     */
    public interface GoodHistoryView extends IPullRefreshView {
        void onLoad(List<HistoryGoods> list, GoodsHistoryTotal total, boolean last, int totalNum);

        void onMore(List<HistoryGoods> list, boolean last);
    }
}
