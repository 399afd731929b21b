/*
 * Fetches one page of a customer's goods purchase history and hands the totals and rows to the
 * view. load builds the request parameters from its arguments and the caller's map, then sends
 * them to the goods-history analysis call. On a response it passes the total and the list to
 * loaded; failures are handled by OnSimpleRequestCallback. There is no paging state, so every call
 * asks for page 1.
 */
package net.zennelia.admin.module.customer.presenter;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnSimpleRequestCallback;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.GoodsHistoryResponse;
import net.zennelia.lib.core.bean.GoodsHistoryTotal;
import net.zennelia.lib.core.bean.HistoryGoods;

public class GoodsHistoryDetailPresenter extends BasePresenter<GoodsHistoryDetailPresenter.GoodsHistoryDetailView> {

    public void load(long clientId, long shopId, String goodsId, String addId, Map<String, String> params) {
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        // A clientId of -1 means no client filter, and the key is then left out.
        if (clientId != -1) {
            paramsBuilder.put("client_id", clientId);
        }
        paramsBuilder.put("page", 1);

        if (!TextUtils.isEmpty(goodsId)) {
            paramsBuilder.put("goods_id", goodsId);
        }

        paramsBuilder.append(params);
        if (shopId != -1L) {
            paramsBuilder.put("shop_id", shopId);
        }

        // A null or empty addId becomes "all", so add_id is always sent.
        if (!TextUtils.isEmpty(addId)) {
            paramsBuilder.put("add_id", addId);
        } else {
            paramsBuilder.put("add_id", "all");
        }
        Zennelia.getInstance().analysis().goodsHistory(paramsBuilder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnSimpleRequestCallback<GoodsHistoryResponse>(getView()) {
                    @Override
                    public void onResponse(GoodsHistoryResponse response) {
                        getView().loaded(response.getTotal(), response.getList());
                    }
                });

    }

    public interface GoodsHistoryDetailView extends IView {
        void loaded(GoodsHistoryTotal total, List<HistoryGoods> list);
    }
}
