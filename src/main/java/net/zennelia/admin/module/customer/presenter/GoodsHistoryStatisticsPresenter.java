/*
 * Loads a page of sku-level purchase details for a customer and hands the rows and three formatted
 * totals to the view. The caller owns paging: load takes the page number and keeps no counter.
 * Parameters come either from the caller's map or, when that map is null or empty, from the shop
 * id and addId arguments. Each response total is formatted through PrecisionStrategyHelper before
 * loaded is called.
 */
package net.zennelia.admin.module.customer.presenter;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.IPullRefreshView;
import net.zennelia.admin.base.callback.OnPullRefreshRequestCallback;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.GoodsHistorySkuDetailResponse;
import net.zennelia.lib.core.bean.HistorySkuDetailGoods;

public class GoodsHistoryStatisticsPresenter extends BasePresenter<GoodsHistoryStatisticsPresenter.GoodsHistoryStatisticsView> {

    public interface GoodsHistoryStatisticsView extends IView, IPullRefreshView {
        /**
         * totalPaid receives the formatted one-quantity total from the response, and totalQuantity
         * receives the formatted total number.
         */
        void loaded(List<HistorySkuDetailGoods> list, String totalQuantity, String totalPaid, String totalPrice, boolean last);
    }

    public void load(long clientId, long currentShopId, String skuCode, int page, String addId, Map<String, String> params) {
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        if (clientId != -1) {
            paramsBuilder.put("client_id", clientId);
        }
        if (!TextUtils.isEmpty(skuCode)) {
            paramsBuilder.put("sku_id", skuCode);
        }
        paramsBuilder.put("page", page);
        // A non-empty map replaces the shop and add filters entirely, so shop_id and add_id are
        // sent only if the map carries them. For example, params holding a single date entry with
        // currentShopId 5 sends no shop_id.
        if(params!=null && params.size() > 0) {
            paramsBuilder.append(params);
        } else {
            if (currentShopId != -1) {
                paramsBuilder.put("shop_id", currentShopId);
            }
            // This branch runs only when params is null or empty; here a null or empty addId
            // becomes "all".
            if (!TextUtils.isEmpty(addId)) {
                paramsBuilder.put("add_id", addId);
            } else {
                paramsBuilder.put("add_id", "all");
            }
        }

        Zennelia.getInstance().analysis().getClientSkuDetail(paramsBuilder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnPullRefreshRequestCallback<GoodsHistorySkuDetailResponse>(getView()) {
                    @Override
                    public void onResponse(GoodsHistorySkuDetailResponse response) {
                        List<HistorySkuDetailGoods> list = response.getList();
                        String totalNum = response.getTotalNum();
                        // Both quantity totals use the QUANTITY precision strategy and the price
                        // total below uses PRICE_SELF; BigDecimal.ZERO is passed alongside each
                        // string.
                        String totalQuantity = PrecisionStrategyHelper.stringToString(
                                totalNum, BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY());

                        String oneQuantity = response.getTotalOneQuantity();
                        String totalPaid = PrecisionStrategyHelper.stringToString(
                                oneQuantity, BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY());

                        String totalPrice = response.getTotalPrice();
                        String amount = PrecisionStrategyHelper.stringToString(
                                totalPrice, BigDecimal.ZERO, PrecisionAndStrategy.getPRICE_SELF());

                        // is_last is an int flag, and only the value 1 counts as the last page;
                        // any other value reports false.
                        getView().loaded(list, totalQuantity, totalPaid, amount, response.is_last == 1);
                    }
                });

    }

}
