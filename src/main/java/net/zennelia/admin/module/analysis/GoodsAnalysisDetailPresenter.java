/*
 * Builds request parameters for four goods-analysis queries and sends each one through the
 * Zennelia analysis API, composed with RxUtils.applySchedulers(). Each response goes to the view's
 * onDataRefresh together with an int tag that tells the view which kind of data arrived. Every
 * query sends the goods id, the shop id, the parameters from getTimeType(), and page and page_num
 * for paging. Each call starts an independent request, so overlapping calls can answer in any
 * order. The callback is handed getView() at subscribe time, and onResponse reads getView() again
 * when the result arrives.
 */
package net.zennelia.admin.module.analysis;

import android.text.TextUtils;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.IPullUpRefreshView;
import net.zennelia.admin.base.callback.OnPullUpRefreshRequestCallback;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.GoodsAnalysisCustomerDetailResponse;
import net.zennelia.lib.core.bean.GoodsAnalysisDetailResponse;
import net.zennelia.lib.core.bean.GoodsAnalysisStaffResponse;
import net.zennelia.lib.core.bean.Response;

public class GoodsAnalysisDetailPresenter extends BasePresenter<GoodsAnalysisDetailPresenter.GoodsAnalysisDetailView> {
    /**
     * Loads supplier rows for the goods, and the response is tagged 2. layer is always sent as 2.
     * client_id is added only when a supplier is set, taken from its getFirst().
     */
    public void getSupplierByGoodsId(Arguments arguments, int page, int pageNum) {
        ParamsBuilder pb = new ParamsBuilder();
        pb.put("id", arguments.getGoodsId());
        pb.put("shop_id", arguments.getShopId());
        pb.put("layer", 2);
        pb.put("page", page);
        pb.put("page_num", pageNum);
        // append() adds the parameters carried by getTimeType() into the same builder, next to id
        // and shop_id.
        pb.append(arguments.getTimeType());
        if (arguments.getSupplier() != null)
            pb.put("client_id", arguments.getSupplier().getFirst());

        // Only onResponse is overridden here; every other outcome is left to
        // OnPullUpRefreshRequestCallback, which is handed the view.
        Zennelia.getInstance()
                .analysis()
                .getSupplierByGoodsId(pb.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnPullUpRefreshRequestCallback<GoodsAnalysisCustomerDetailResponse>(getView()) {
                    @Override
                    public void onResponse(GoodsAnalysisCustomerDetailResponse response) {
                        GoodsAnalysisDetailPresenter.this.getView().onDataRefresh(response, 2);
                    }
                });
    }

    /**
     * Loads goods detail rows and passes the caller's type straight through as the tag. Type 2
     * also sends data_type=purchase, and any other value sends no data_type.
     */
    public void goodsAnalysisDetailData(Arguments arguments, int page, int pageNum, int type) {
        ParamsBuilder pb = new ParamsBuilder();
        pb.put("id", arguments.getGoodsId()).append(arguments.getTimeType()).put("shop_id", arguments.getShopId()).put("page", page).put("page_num", pageNum);
        // sku_id is added only when getSkuId() is non-null and its string form is non-empty.
        if (arguments.getSkuId() != null && !TextUtils.isEmpty(String.valueOf(arguments.getSkuId()))) {
            pb.put("sku_id", String.valueOf(arguments.getSkuId()));
        }

        if (type==2) {
            pb.put("data_type", "purchase");
        }

        Zennelia.getInstance()
                .analysis()
                .goodsAnalysisDetailData(pb.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnPullUpRefreshRequestCallback<GoodsAnalysisDetailResponse>(getView()) {
                    @Override
                    public void onResponse(GoodsAnalysisDetailResponse response) {
                        GoodsAnalysisDetailPresenter.this.getView().onDataRefresh(response, type);
                    }
                });
    }

    /**
     * Loads customer rows. The tag is always 1, whatever clientShowType is; that value is only
     * sent as client_show_type. vip is added only when a client is set.
     */
    public void goodsAnalysisForCustomer(Arguments arguments, int page, int pageNum, String clientShowType) {
        ParamsBuilder pb = new ParamsBuilder();
        pb.put("id", arguments.getGoodsId()).append(arguments.getTimeType()).put("shop_id", arguments.getShopId()).put("page", page).put("page_num", pageNum).put("client_show_type", clientShowType);
        if (arguments.getClient() != null)
            pb.put("vip", arguments.getClient().getFirst());

        Zennelia.getInstance()
                .analysis()
                .goodsAnalyForCustomer(pb.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnPullUpRefreshRequestCallback<GoodsAnalysisCustomerDetailResponse>(getView()) {
                    @Override
                    public void onResponse(GoodsAnalysisCustomerDetailResponse response) {
                        GoodsAnalysisDetailPresenter.this.getView().onDataRefresh(response, 1);
                    }
                });
    }

    /**
     * Keys the goods as goods_id rather than id. getStaff() is dereferenced without a null check,
     * so a staff member must be set first, or a NullPointerException is thrown before any request
     * is made.
     */
    public void goodsAnalysisForStaff(Arguments arguments, int page, int pageNum, int type) {
        ParamsBuilder pb = new ParamsBuilder();
        pb.put("goods_id", arguments.getGoodsId()).append(arguments.getTimeType()).put("shop_id", arguments.getShopId()).put("seller_id", arguments.getStaff().getFirst()).put("page", page).put("page_num", pageNum);

        Zennelia.getInstance()
                .analysis()
                .goodsAnalysisForStaff(pb.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnPullUpRefreshRequestCallback<GoodsAnalysisStaffResponse>(getView()) {
                    @Override
                    public void onResponse(GoodsAnalysisStaffResponse response) {
                        GoodsAnalysisDetailPresenter.this.getView().onDataRefresh(response, type);
                    }
                });
    }

    /**
     * The view receives the raw Response and must tell results apart by the tag alone. Tag 2 comes
     * both from getSupplierByGoodsId and from goodsAnalysisDetailData when it is called with type
     * 2.
     */
    public interface GoodsAnalysisDetailView extends IView, IPullUpRefreshView {
        void onDataRefresh(Response response, int type);
    }
}
