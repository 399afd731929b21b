/*
 * Fetches sales turnover, live turnover, stock figures and a turnover configuration from the
 * Zennelia API, and hands each parsed response to the attached AnalysisView. Every request is
 * composed with RxUtils.applySchedulers and subscribed with a callback whose onResponse calls one
 * view method, so the view must still be attached when the response arrives. Both turnover
 * requests report through reportTurnoverResult, so the view cannot tell which one a result came
 * from.
 */
package net.zennelia.admin.module.analysis.presenter;

import java.util.Map;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.BaseRequestCallback;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.StaffCommissionResponse;
import net.zennelia.lib.core.bean.StockInfoResponse;
import net.zennelia.lib.core.bean.TurnoverResponse;

public class AnalysisPresenter extends BasePresenter<AnalysisPresenter.AnalysisView> {

    public interface AnalysisView extends IView {

        void reportTurnoverResult(TurnoverResponse response);

        void goodsStockInfoResult(StockInfoResponse response);

        void obtainNoticeMsgSuccess(StaffCommissionResponse response);
    }

    /**
     * Writes format=list into the caller's own map before sending, so the map passed in is changed
     * and any existing format entry is overwritten.
     */
    public void reportTurnover(Map<String, String> params) {
        params.put("format", "list");
        Zennelia.getInstance().report().turnover(params)
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<TurnoverResponse>(getView()) {
                    @Override
                    public void onResponse(TurnoverResponse response) {
                        getView().reportTurnoverResult(response);
                    }
                });
    }

    public void goodsStockInfo(Map<String, String> params) {
        params.put("format", "list");
        Zennelia.getInstance().goods().stockInfo(params)
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<StockInfoResponse>(getView()) {
                    @Override
                    public void onResponse(StockInfoResponse response) {
                        getView().goodsStockInfoResult(response);
                    }
                });
    }

    /**
     * A shopId of -1 leaves shop_id out of the request; any other value, such as 12, is sent as
     * shop_id=12. The tag is sent as object, and the result arrives through the same
     * reportTurnoverResult used by reportTurnover.
     */
    public void realTimeSalesPerformanceReportRefresh(long shopId, String analysisTypeTag){
        ParamsBuilder params = new ParamsBuilder();
        if (shopId != -1) {
            params.put("shop_id", shopId);
        }
        params.put("object", analysisTypeTag);
        params.put("format", "list");
        Zennelia.getInstance().report().turnoverNow(params.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<TurnoverResponse>(getView()) {
                    @Override
                    public void onResponse(TurnoverResponse response) {
                        getView().reportTurnoverResult(response);
                    }
                });

    }

    public void obtainNoticeMsg(){
        Zennelia.getInstance().analysis().getTurnOverConfig(new ParamsBuilder().build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new BaseRequestCallback<StaffCommissionResponse>() {
                    @Override
                    public void onResponse(StaffCommissionResponse response) {
                        getView().obtainNoticeMsgSuccess(response);
                    }
                });
    }
}
