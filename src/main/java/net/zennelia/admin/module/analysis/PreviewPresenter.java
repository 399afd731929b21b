/*
 * Loads paged goods lists for PreviewActivity and tracks which page to ask for and whether a
 * request is running. reload starts again at page 1, loadMore moves one page on, and both call
 * load, which sets inProgress until the request finishes. The view is told whether the page was
 * the first, so it can replace or append its rows.
 */
package net.zennelia.admin.module.analysis;

import java.util.List;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.Goods;
import net.zennelia.lib.core.bean.NotShippedGoodsResponse;

import org.jetbrains.annotations.Nullable;

public class PreviewPresenter extends BasePresenter<PreviewPresenter.PreviewView> {

    public interface PreviewView extends IView {
        void onSuccess(List<Goods> dataList, boolean isLast, boolean firstPage);
    }

    /**
     * Page number of the latest request, starting at 1.
     */
    private int current;
    private boolean inProgress;

    public void reload(long shopId, String sday, String eday, String action) {
        current = 1;
        load(shopId, sday, eday, action);
    }

    /**
     * action must not be null, and only "shipping.manage" sends a request; for any other action
     * inProgress stays set.
     */
    private void load(long shopId, String sday, String eday, String action) {
        inProgress = true;
        ParamsBuilder paramsBuilder = new ParamsBuilder()
                .put("page", current);
        // shop_id is sent only for an id other than -1, and the date range only when both ends are
        // given.
        if (shopId != -1) {
            paramsBuilder.put("shop_id", shopId);
        }
        if (sday != null && eday != null) {
            paramsBuilder.put("sday", sday);
            paramsBuilder.put("eday", eday);
        }
        switch (action) {
            case "shipping.manage":
                Zennelia.getInstance().analysis()
                        .notShippedGoods(paramsBuilder.build())
                        .compose(RxUtils.applySchedulers())
                        .subscribe(new OnProgressRequestCallback<NotShippedGoodsResponse>(getView()) {
                            @Override
                            public void onResponse(@Nullable NotShippedGoodsResponse notShippedGoodsResponse) {
                                // firstPage is read from current when the response arrives, so it
                                // is true only for page 1.
                                getView().onSuccess(notShippedGoodsResponse.getList(),
                                        notShippedGoodsResponse.isLast(), current == 1);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                // Cleared in onFinish, so a success or a failure both allow the
                                // next page to load; a page that did not arrive is asked for again.
                                PreviewPresenter.this.inProgress = false;
                                // For example, a failed page 3 leaves current at 2, so the next
                                // loadMore asks for page 3 again.
                                if (getResponse() == null || !getResponse().isSuccess()) current--;
                            }
                        });
                break;
        }
    }

    public boolean inProgress() {
        return inProgress;
    }

    public void loadMore(long shopId, String sday, String eday, String action) {
        // The page is advanced before the request is made. A failed request steps it back in onFinish.
        current++;
        load(shopId, sday, eday, action);
    }
}
