/*
 * Pages through the account's goods, deletes one good, and puts a single good on or off the shelf,
 * all through the goods service. Outcomes go to EyeGoodsView. Each method builds its parameters
 * with ParamsBuilder, applies RxUtils schedulers and subscribes with an OnSimpleRequestCallback
 * bound to the view. Shelving and unshelving wrap the single id in a list and send it as JSON, so
 * id 42 goes out as "[42]". Deletion overrides only the success callback and reports nothing to
 * the view on success; failures fall to the callback's default handling.
 */
package net.zennelia.admin.module.catchingeye.presenter;

import java.util.ArrayList;
import java.util.List;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.callback.OnSimpleRequestCallback;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.module.more.view.EyeGoodsView;
import net.zennelia.admin.util.GsonUtils;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.EyeGoodsResponse;
import net.zennelia.lib.core.bean.Response;

public class EyeGoodsPresenter extends BasePresenter<EyeGoodsView> {
    /**
     * page is the page number and page_num the page size; the result replaces the list only when
     * page is 1.
     */
    public void loadGoods(int shelves_1688, int page, int page_num) {
        ParamsBuilder builder = new ParamsBuilder();
        // A value of -1 leaves the shelves_1688 key out of the request entirely; any other value,
        // including 0, is sent as given.
        if (shelves_1688 != -1) {
            builder.put("shelves_1688", shelves_1688);
        }

        builder.put("page", page);
        builder.put("page_num", page_num);
        // shop_id is sent as a fixed 0 on every call.
        builder.put("shop_id", 0);

        Zennelia.getInstance().goods().get1688Goods(builder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnSimpleRequestCallback<EyeGoodsResponse>(getView()) {
                    // Failures are shown by the default handling, and the view ends its
                    // refresh or load-more.
                    @Override
                    public void onFailed(int code, String message) {
                        super.onFailed(code, message);
                        EyeGoodsPresenter.this.getView().loadGoodFailed();
                    }

                    @Override
                    public void onResponse(EyeGoodsResponse data) {
                        // The boolean tells the view whether this is the first page: page 1 gives
                        // true, and page 2 or later gives false.
                        EyeGoodsPresenter.this.getView().loadGoodSuccess(data.getList(), page == 1);
                    }
                });
    }

    /**
     * Deletes by id and sends the id as a plain number, unlike the JSON list used for shelving.
     */
    public void delete(long goods_id) {
        ParamsBuilder builder = new ParamsBuilder();
        builder.put("goods_id", goods_id);
        Zennelia.getInstance().goods().del1688Goods(builder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnSimpleRequestCallback<Response>(getView()) {
                    // Empty on purpose in effect: a successful delete triggers no view callback,
                    // so the view must update itself.
                    @Override
                    public void onResponse(Response data) {
                    }
                });
    }

    public void shelf(long goods_id) {
        ParamsBuilder builder = new ParamsBuilder();
        List<Long> ids = new ArrayList<>();
        ids.add(goods_id);
        // The one id is serialised as a JSON array string, e.g. [42], under the single key
        // goods_id.
        builder.put("goods_id", GsonUtils.getInstance().beanToJson(ids));
        Zennelia.getInstance().goods().shelf1688Goods(builder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnSimpleRequestCallback<Response>(getView()) {
                    @Override
                    public void onFailed(int code, String message) {
                        // The failure message is passed on here, whereas offShelfFailed receives
                        // none.
                        EyeGoodsPresenter.this.getView().shelfFailed(message);
                    }

                    @Override
                    public void onResponse(Response data) {
                        EyeGoodsPresenter.this.getView().shelfSuccess();
                    }
                });
    }

    /**
     * Mirrors shelf with the same JSON-array id, but calls the off-shelf endpoint and the view's
     * off-shelf callbacks.
     */
    public void offShelf(long goods_id) {
        ParamsBuilder builder = new ParamsBuilder();
        List<Long> ids = new ArrayList<>();
        ids.add(goods_id);
        builder.put("goods_id", GsonUtils.getInstance().beanToJson(ids));
        Zennelia.getInstance().goods().offShelf1688Goods(builder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnSimpleRequestCallback<Response>(getView()) {
                    @Override
                    public void onFailed(int code, String message) {
                        EyeGoodsPresenter.this.getView().offShelfFailed();
                    }

                    @Override
                    public void onResponse(Response data) {
                        EyeGoodsPresenter.this.getView().offShelfSuccess();
                    }
                });
    }
}
