/*
 * Lists reservation-history goods for one customer and pages through them with
 * ReservationPresenter. Item taps, search, refresh and load-more each start from getParamsBuilds,
 * add client_id from customerId, and add client_type 1 for pre.sell.history or 2 for
 * pre.buy.history; other actions get no client_type. Before opening the next screen, item taps and
 * search post the built params as a sticky RxBus event.
 */
package net.zennelia.admin.module.reservation;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.module.reservation.presenter.ReservationPresenter;
import net.zennelia.admin.module.search.SearchActivity;
import net.zennelia.admin.util.GsonUtils;
import net.zennelia.admin.util.rxBus.BaseEventSticky;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.util.rxBus.RxBus;
import net.zennelia.lib.core.bean.ReservationGoodsResponse;
import net.zennelia.lib.core.bean.ReservationInfo;

public class ReservationHistoryActivity extends BaseReservationActivity<ReservationPresenter> {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * A skuId of "0" opens the per-goods detail screen, and any other skuId opens the statistics
     * screen with sku_id in the extras. skuId must not be null, because equals is called on it.
     */
    @Override
    public void itemClick(ReservationInfo bean) {
        ParamsBuilder paramsBuilds = getParamsBuilds();
        paramsBuilds.put("client_id", customerId);
        paramsBuilds.put("goods_id", bean.getGoodsId());
        Intent intent;
        if (bean.getSkuId().equals("0")) {
            intent = new Intent(this, ReservationHistoryGoodsDetailActivity.class);
        } else {
            intent = new Intent(this, ReservationHistoryGoodsStatisticsActivity.class);
            intent.putExtra("sku_id", bean.getSkuId());
        }
        if ("pre.sell.history".equals(action)) {
            paramsBuilds.put("client_type", 1);
        } else if ("pre.buy.history".equals(action)) {
            paramsBuilds.put("client_type", 2);
        }
        intent.putExtra("timeFormat", getTimeFormat());
        // The title joins item ref, colour and size with spaces, for example "A1 Red M".
        intent.putExtra("title", bean.getItemRef() + " " + bean.getColorName() + " " + bean.getSizeName());
        intent.setAction(action);
        RxBus.getDefault().postSticky(new BaseEventSticky(Event.EVENT_RESERVATION_FILTER_PARAMS, paramsBuilds.build()));
        startActivity(intent);
    }

    /**
     * Adds type=all, and passes the current sort map and filter map to the search screen as JSON
     * extras along with the filter title.
     */
    @Override
    public void search() {
        ParamsBuilder paramsBuilds = getParamsBuilds();
        paramsBuilds.put("client_id", customerId);
        paramsBuilds.put("type", "all");
        Intent intent = new Intent(this, SearchActivity.class);
        intent.setAction(action);
        if ("pre.sell.history".equals(action)) {
            paramsBuilds.put("client_type", 1);
        } else if ("pre.buy.history".equals(action)) {
            paramsBuilds.put("client_type", 2);
        }
        intent.putExtra("customer_id", customerId);
        intent.putExtra("search_sort_params", GsonUtils.getInstance().beanToJson(getOrderMap()));
        intent.putExtra("search_filter_params", GsonUtils.getInstance().beanToJson(getCurrentParams()));
        intent.putExtra("search_filter_title",getShowTitle());
        RxBus.getDefault().postSticky(new BaseEventSticky(Event.EVENT_RESERVATION_FILTER_PARAMS, paramsBuilds.build()));
        startActivity(intent);
    }

    @Override
    public void loadMore(){
        ParamsBuilder paramsBuilds = getParamsBuilds();
        if ("pre.sell.history".equals(action)) {
            paramsBuilds.put("client_type", 1);
        } else if ("pre.buy.history".equals(action)) {
            paramsBuilds.put("client_type", 2);
        }
        // The page number comes from the refresh container's pager index.
        mPresenter.loadMore(paramsBuilds
                .put("client_id",customerId)
                .put("page", mRefreshContainer.getRefreshConfig().getPagerIndex())
                .build()
        ) ;
    }

    @Override
    public void loadMoreResult(ReservationGoodsResponse result){
        // Hands the result to the base class's load-more list handling.
        loadMoreList(result);
    }

    @Override
    public void refresh() {
        // Nothing is requested while there is no presenter.
        if(mPresenter!=null) {
            ParamsBuilder paramsBuilds = getParamsBuilds();
            if ("pre.sell.history".equals(action)) {
                paramsBuilds.put("client_type", 1);
            } else if ("pre.buy.history".equals(action)) {
                paramsBuilds.put("client_type", 2);
            }
            mPresenter.refresh(paramsBuilds
                    .put("client_id",customerId)
                    .put("page", mRefreshContainer.getRefreshConfig().getPagerIndex())
                    .build()
            );
        }
    }

    @Override
    public void refreshResult(ReservationGoodsResponse result){
        refresh(result);
    }

}
