/*
 * Drives the goods list screen: it builds request maps, calls the goods service through Zennelia,
 * and hands each reply to a GoodsView. Listing runs through two pairs: filter or search fetch the
 * first page, and more or searchMore fetch the next ones. Both pairs share the page counter, so a
 * more call continues whichever listing ran last. The shelf, hot and disable toggles work out the
 * new value from the bean's current state and send it. On success they write that value into each
 * bean of the passed SKU list before telling the view to redraw.
 */
package net.zennelia.admin.module.goods.presenter;

import java.util.List;
import java.util.Map;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.IPullRefreshView;
import net.zennelia.admin.base.callback.OnCommonCallback;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.base.callback.OnPullRefreshRequestCallback;
import net.zennelia.admin.base.callback.OnSimpleRequestCallback;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.GoodsBean;
import net.zennelia.lib.core.bean.GoodsPrintFilterCodeResponse;
import net.zennelia.lib.core.bean.GoodsResponse;
import net.zennelia.lib.core.bean.Response;
import net.zennelia.lib.core.bean.TotalBean;

import org.jetbrains.annotations.Nullable;

public class GoodsPresenter extends BasePresenter<GoodsPresenter.GoodsView> {

    /**
     * Last page the view has received. It is set to 1 when a first-page request is sent and raised
     * only when a later page's reply arrives.
     */
    private int page;

    public GoodsPresenter() {
    }

    public void more(final Map<String, String> params, boolean isSku) {
        // The counter is raised once the next page arrives, so the first call after filter asks
        // for page 2 and a failed page is asked for again.
        final int nextPage = page + 1;
        Map<String, String> data = new ParamsBuilder().put("page", nextPage).build();
        // Caller entries are copied after the page number, so a "page" key in params replaces it,
        // since Map.putAll overwrites existing keys.
        data.putAll(params);
        (isSku ? Zennelia.getInstance().goods().skuFilter(data) : Zennelia.getInstance().goods().filter(data))
                .compose(RxUtils.<GoodsResponse>applySchedulers())
                .subscribe(new OnPullRefreshRequestCallback<GoodsResponse>(getView()) {
                    @Override
                    public void onResponse(GoodsResponse response) {
                        // Uses the captured nextPage rather than recomputing page + 1, so the
                        // counter matches the page this reply belongs to: with page 1, a reply for
                        // page 2 sets it to 2 and the next call asks for 3.
                        page = nextPage;
                        GoodsPresenter.this.getView().onMore(response.getList(), response.isLast());
                    }
                });
    }

    public void filter(final Map<String, String> params, boolean isSku) {
        // The counter is reset when the request is sent, before any reply, so a more call issued
        // while this request is pending asks for page 2.
        page = 1;
        Map<String, String> data = new ParamsBuilder().put("page", page).build();
        data.putAll(params);
        (isSku ? Zennelia.getInstance().goods().skuFilter(data) : Zennelia.getInstance().goods().filter(data))
                .compose(RxUtils.<GoodsResponse>applySchedulers())
                .subscribe(new OnPullRefreshRequestCallback<GoodsResponse>(getView()) {
                    @Override
                    public void onResponse(GoodsResponse response) {
                        // The params go back to the view so it knows which filter produced this
                        // first page, along with the total and the list count.
                        GoodsPresenter.this.getView().onLoad(response.getList(), response.isLast(), response.getTotal(),response.getListNum(), params);
                    }
                });
    }

    /**
     * Deletes by the bean's id; the view only gets onDeleteGoodsSuccess, and the presenter does
     * not reload the list itself.
     */
    public void delete(GoodsBean goods) {
        Zennelia.getInstance().goods()
                .del(new ParamsBuilder()
                        .put("id", goods.getId())
                        .build())
                .compose(RxUtils.<Response>applySchedulers())
                .subscribe(new OnSimpleRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(Response response) {
                        GoodsPresenter.this.getView().onDeleteGoodsSuccess();
                    }
                });
    }

    public void status(final GoodsBean goods, final List<GoodsBean> skuDimensionsGoods) {
        // 1 = on shelf, 2 = off shelf
        final int currentStatus = goods.showUnshelf() ? 1 : 2;

        ParamsBuilder builder = new ParamsBuilder();
        builder.put("id", goods.getId());
        builder.put("status", currentStatus);
        Zennelia.getInstance().goods().upDownShelf(builder.build())
                .compose(RxUtils.<Response>applySchedulers())
                .subscribe(new OnCommonCallback<Response>(getView()) {
                    @Override
                    public void onResponse(@Nullable Response response) {
                        if (response.isSuccess()) {
                            for (GoodsBean item : skuDimensionsGoods) {
                                item.setStatus(String.valueOf(currentStatus));
                            }
                        }

                        // Sending 2 also sets the hot flag on every SKU bean to "0".
                        if (currentStatus == 2) {
                            for (GoodsBean item : skuDimensionsGoods) {
                                item.setHot("0");
                            }
                        }

                        GoodsPresenter.this.getView().onChangeSuccess();
                    }
                });
    }

    public void disable(final GoodsBean goods, final List<GoodsBean> skuDimensionsGoods) {
        // Toggle: showDisable() true sends 0 and false sends 1. Items in skuDimensionsGoods get
        // the new value only on success, but onChangeSuccess is called either way.
        final int currentDisable = goods.showDisable() ? 0 : 1;
        ParamsBuilder builder = new ParamsBuilder();
        builder.put("id", goods.getId());
        builder.put("disable", currentDisable);
        Zennelia.getInstance()
                .goods()
                .disable(builder.build())
                .compose(RxUtils.<Response>applySchedulers())
                .subscribe(new OnCommonCallback<Response>(getView()) {
                    @Override
                    public void onResponse(@Nullable Response response) {
                        if (response.isSuccess()) {
                            for (GoodsBean item : skuDimensionsGoods) {
                                item.setDisable(String.valueOf(currentDisable));
                            }
                        }
                        GoodsPresenter.this.getView().onChangeSuccess();
                    }
                });
    }

    /**
     * Same toggle as disable, but keyed by sku_id and applied to this one bean only; the view is
     * notified only when the reply succeeds.
     */
    public void disableSku(final GoodsBean goods) {
        final int currentDisable = goods.showDisable() ? 0 : 1;
        ParamsBuilder builder = new ParamsBuilder();
        builder.put("sku_id", goods.getSku_id());
        builder.put("disable", currentDisable);
        Zennelia.getInstance()
                .goods()
                .skuDisable(builder.build())
                .compose(RxUtils.<Response>applySchedulers())
                .subscribe(new OnCommonCallback<Response>(getView()) {
                    @Override
                    public void onResponse(@Nullable Response response) {
                        if (response.isSuccess()) {
                            goods.setDisable(String.valueOf(currentDisable));
                            GoodsPresenter.this.getView().onChangeSuccess();
                        }
                    }
                });
    }

    public void hot(final GoodsBean goods, final List<GoodsBean> skuDimensionsGoods) {
        // Toggle: showHot() true sends 0 to unmark and false sends 1.
        final int currentHot = goods.showHot() ? 0 : 1;
        ParamsBuilder builder = new ParamsBuilder();
        builder.put("id", goods.getId());
        builder.put("hot", currentHot);
        // Marking hot also sends status 1, so the goods is put on shelf in the same update
        // request; unmarking leaves status untouched.
        if (currentHot == 1) {
            builder.put("status", 1);
        }
        Zennelia.getInstance()
                .goods()
                .update(builder.build())
                .compose(RxUtils.<Response>applySchedulers())
                .subscribe(new OnCommonCallback<Response>(getView()) {
                    @Override
                    public void onResponse(@Nullable Response response) {
                        if (response.isSuccess()) {
                            for (GoodsBean item : skuDimensionsGoods) {
                                item.setHot(String.valueOf(currentHot));
                            }
                        }
                        // Mirrors the status 1 sent above on each SKU bean, so the list shows the
                        // goods as on shelf.
                        if (currentHot == 1) {
                            for (GoodsBean item : skuDimensionsGoods) {
                                item.setStatus("1");
                            }
                        }
                        GoodsPresenter.this.getView().onChangeSuccess();
                    }
                });
    }

    /**
     * Sends the caller's map unchanged as the whole request; the raw Response goes to
     * batchSetAttrResult for the view to read.
     */
    public void goodsBatchSetAttr(Map<String, String> filterMap) {
        Zennelia.getInstance().goods()
                .batchSetAttr(filterMap)
                .compose(RxUtils.<Response>applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(getView(), true) {
                    @Override
                    public void onResponse(Response response) {
                        GoodsPresenter.this.getView().batchSetAttrResult(response);
                    }
                });
    }

    /**
     * Posts the map through the same batchSetAttr call and reports through batchSetAttrResult,
     * exactly as goodsBatchSetAttr does.
     */
    public void printGoodsBarcode(Map<String, String> filterMap) {
        Zennelia.getInstance().goods()
                .batchSetAttr(filterMap)
                .compose(RxUtils.<Response>applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(getView(), true) {
                    @Override
                    public void onResponse(Response response) {
                        GoodsPresenter.this.getView().batchSetAttrResult(response);
                    }
                });
    }

    public void search(final Map<String, String> param) {
        // Like filter, this restarts paging at 1 so that searchMore continues from this search.
        // Unlike filter, it uses a progress callback instead of the pull-refresh one.
        page = 1;

        Map<String, String> data = new ParamsBuilder().put("page", page).build();
        data.putAll(param);

        Zennelia.getInstance().goods()
                .search(data)
                .compose(RxUtils.<GoodsResponse>applySchedulers())
                .subscribe(new OnProgressRequestCallback<GoodsResponse>(getView()) {
                    @Override
                    public void onResponse(GoodsResponse response) {
                        GoodsPresenter.this.getView().onLoad(response.getList(), response.isLast(), response.getTotal(), response.getListNum(), param);
                    }
                });
    }

    /**
     * Advances page only when the reply comes back, the same way more does, and shares that
     * counter with it.
     */
    public void searchMore(Map<String, String> filterMap) {
        final int nextPage = page + 1;
        Map<String, String> data = new ParamsBuilder().put("page", nextPage).build();
        data.putAll(filterMap);
        Zennelia.getInstance().goods()
                .search(data)
                .compose(RxUtils.<GoodsResponse>applySchedulers())
                .subscribe(new OnPullRefreshRequestCallback<GoodsResponse>(getView()) {
                    @Override
                    public void onResponse(GoodsResponse response) {
                        page = nextPage;
                        GoodsPresenter.this.getView().onMore(response.getList(), response.isLast());
                    }
                });
    }

    /**
     * Passes the map through and gives the typed reply to onPrintFilterCodeResult.
     */
    public void getPrintFilterCode(Map<String, String> map) {
        Zennelia.getInstance().goods().getPrintFilterCode(map)
                .compose(RxUtils.<GoodsPrintFilterCodeResponse>applySchedulers())
                .subscribe(new OnProgressRequestCallback<GoodsPrintFilterCodeResponse>(getView(), true) {
                    @Override
                    public void onResponse(GoodsPrintFilterCodeResponse response) {
                        GoodsPresenter.this.getView().onPrintFilterCodeResult(response);
                    }
                });
    }

    /**
     * Callbacks the presenter invokes on the view. onLoad receives first pages from filter and
     * search, and onMore receives later pages from more and searchMore. onChangeSuccess follows
     * the status, disable, disableSku and hot calls.
     */
    public interface GoodsView extends IView, IPullRefreshView {
        void onDeleteGoodsSuccess();
        void onChangeSuccess();
        void batchSetAttrResult(Response response);
        void onPrintFilterCodeResult(GoodsPrintFilterCodeResponse response);
        void onLoad(List<GoodsBean> list, boolean isLast, TotalBean total, int listNum, Map<String, String> params);
        /**
         * isLast comes straight from the reply, so the view can stop asking for more once it is
         * true.
         */
        void onMore(List<GoodsBean> list, boolean isLast);
    }
}
