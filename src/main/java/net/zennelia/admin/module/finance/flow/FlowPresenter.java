/*
 * Turns view events into network requests and passes the results back to the view as FlowModel
 * states. binding() is meant to run once after a view is attached. It builds four streams from the
 * view's pullToRefresh, loadingNextPage, printList and deleteFlow observables. Each request emits
 * a loading model first, then a result or error model. The four streams are merged into one
 * subscription that stores each model in the model field before calling render, and that stored
 * model gates new requests while it reports loading. currentPage and pageData hold the list's
 * paging state; batchOrderDelete and subEvent set up their own separate subscriptions.
 */
package net.zennelia.admin.module.finance.flow;

import io.reactivex.Observable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.callback.OnCommonCallback;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.event.FlowFilterChangeEvent;
import net.zennelia.admin.module.finance.contract.FlowContract;
import net.zennelia.admin.module.finance.flow.model.FlowDeleteModel;
import net.zennelia.admin.module.finance.flow.model.FlowListModel;
import net.zennelia.admin.module.finance.flow.model.FlowPrintModel;
import net.zennelia.admin.util.ToastUtils;
import net.zennelia.admin.util.Tuple2;
import net.zennelia.admin.util.rxBus.RxBus;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.admin.util.rxUtil.functions.RxFunction;
import net.zennelia.admin.util.rxUtil.functions.RxPredicate;
import net.zennelia.lib.core.bean.FinancialFlow;
import net.zennelia.lib.core.bean.FinancialFlowListResponse;
import net.zennelia.lib.core.bean.PrintResponse;
import net.zennelia.lib.core.bean.Response;

import org.jetbrains.annotations.Nullable;

public class FlowPresenter extends BasePresenter<FlowContract.FlowView> {
    /**
     * The most recently rendered state; it is null until the first emission, and getModel supplies
     * an idle default until then.
     */
    FlowContract.FlowModel model;
    private int currentPage = 1;
    private List<FinancialFlow> pageData = new ArrayList<>();


    private FlowContract.FlowModel createModel() {
        // Idle start state: page 1, not loading, marked as the last page, no rows, zero totals and
        // no error. It lets the first refresh through, but load-more is refused until a real page
        // arrives.
        return new FlowListModel(1, false,true, new ArrayList<FinancialFlow>(0),0, BigDecimal.ZERO,null);
    }

    private FlowContract.FlowModel getModel() {
        if (model == null) {
            model = createModel();
        }
        return model;
    }

    public void batchOrderDelete(ParamsBuilder paramsBuilder) {
        // The result is not routed through model: success calls onBatchDeleteSuccess and failure
        // toasts the server message.
        Zennelia.getInstance().payment().batchFlowDelete(paramsBuilder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(Response response) {
                        if (response.isSuccess()) {
                            getView().onBatchDeleteSuccess();
                        } else {
                            ToastUtils.showShort(response.getMessage());
                        }
                    }
                });
    }

    public void binding() {

        Observable<FlowContract.FlowModel> pullToRefresh = getView()
                .pullToRefresh()
                .filter(new RxPredicate<Boolean>() {
                    @Override
                    public boolean call(Boolean aBoolean) {
                        // Drops a refresh while the latest model is loading, whichever request
                        // produced it.
                        return !getModel().isLoading();
                    }
                }).flatMap(new RxFunction<Boolean, Observable<FlowContract.FlowModel>>() {
                    @Override
                    public Observable<FlowContract.FlowModel> call(Boolean aBoolean) {
                        // page is put first and the filter params are merged in after it; the
                        // activity never supplies a page key, so the value stays 1.
                        Map<String, String> params = new ParamsBuilder().put("page", 1).build();
                        params.putAll(getView().getFilterParams());
                        // startWith makes the loading model the first emission, so the gate above
                        // holds until the result replaces it. onErrorReturn turns a thrown error
                        // into a model; an error escaping flatMap would otherwise end the merged
                        // subscription. The work is subscribed on the io scheduler.
                        return Zennelia.getInstance().order().flowList(params)
                                .map(new RxFunction<FinancialFlowListResponse, FlowContract.FlowModel>() {
                                    @Override
                                    public FlowContract.FlowModel call(FinancialFlowListResponse o) {
                                        if (o.isSuccess()) {
                                            // Only a successful refresh resets the paging state,
                                            // refilling pageData with this page's rows alone.
                                            currentPage = 1;
                                            pageData.clear();

                                            pageData.addAll(o.getPaymentList());
                                            // pageData itself is passed, not a copy; the activity
                                            // copies its rows into its own list.
                                            FlowListModel flowModel = new FlowListModel(1, false, o.isLast(),
                                                    pageData,o.getTotalQuantity(),o.getTotalPrice(),null);
                                            flowModel.setTotalUnDeletePaymentNum(o.getUnDeletePaymentNum());
                                            return flowModel;
                                        } else {
                                            // A server-side failure becomes an error model
                                            // carrying the response message.
                                            return new FlowListModel(new RuntimeException(o.getMessage()));
                                        }

                                    }
                                }).startWith(new FlowListModel(1, true,true,null,1,null,null))
                                .onErrorReturn(new RxFunction<Throwable, FlowContract.FlowModel>() {
                                    @Override
                                    public FlowContract.FlowModel call(Throwable t) {
                                        return new FlowListModel(t);
                                    }
                                }).subscribeOn(RxUtils.io());

                    }
                });
        
        Observable<FlowContract.FlowModel> deleteFlow = getView().deleteFlow()
                .filter(new RxPredicate<Long>() {
                    @Override
                    public boolean call(Long id) {
                        return !getModel().isLoading();
                    }
                }).flatMap(new RxFunction<Long, Observable<FlowContract.FlowModel>>() {
                    @Override
                    public Observable<FlowContract.FlowModel> call(final Long id) {
                        // The id is sent as a string, and the same id is carried by both the
                        // loading and the success models.
                        Map<String, String> params = new ParamsBuilder().put("id", id.toString()).build();
                        
                        return Zennelia.getInstance().order().delPaymentRecord(params)
                                .map(new RxFunction<Response, FlowContract.FlowModel>() {
                                    @Override
                                    public FlowContract.FlowModel call(Response o) {
                                        if (o.isSuccess()) {
                                            return new FlowDeleteModel(false,id.longValue(),null);
                                        } else {
                                            return new FlowDeleteModel(new RuntimeException(o.getMessage()));
                                        }

                                    }
                                }).startWith(new FlowDeleteModel(true,id.longValue(),null))
                                .onErrorReturn(new RxFunction<Throwable, FlowContract.FlowModel>() {
                                    @Override
                                    public FlowContract.FlowModel call(Throwable t) {
                                        return new FlowDeleteModel(t);
                                    }
                                }).subscribeOn(RxUtils.io());

                    }
                });

        Observable<FlowContract.FlowModel> nextPage = getView().loadingNextPage()
                .filter(new RxPredicate<Boolean>() {
                    @Override
                    public boolean call(Boolean aBoolean) {
                        FlowContract.FlowModel flowModel = getModel();
                        if (flowModel instanceof FlowListModel){
                            FlowListModel flowListModel= (FlowListModel) flowModel;
                            // Allowed only when the latest model is a list model that is neither
                            // loading nor marked as the last page; after a delete or print model,
                            // load-more is refused until a list model is rendered again.
                            return !flowListModel.isLoading() && !flowListModel.isLastPage();
                        }
                        return false;
                    }
                }).flatMap(new RxFunction<Boolean, Observable<FlowContract.FlowModel>>() {
                    @Override
                    public Observable<FlowContract.FlowModel> call(Boolean aBoolean) {
                        // Incremented before the request is built, so the first load-more after a
                        // refresh asks for page=2.
                        currentPage += 1;
                        Map<String, String> params = new ParamsBuilder().put("page", currentPage).build();
                        params.putAll(getView().getFilterParams());
                        // Success carries only this page's rows; because the page index is above
                        // 1, the activity appends them rather than replacing its list.
                        return Zennelia.getInstance().order().flowList(params)
                                .map(new RxFunction<FinancialFlowListResponse, FlowContract.FlowModel>() {
                                    @Override
                                    public FlowContract.FlowModel call(FinancialFlowListResponse o) {
                                        if (o.isSuccess()) {
                                            return new FlowListModel(currentPage, false, o.isLast(),
                                                    o.getPaymentList(),o.getTotalQuantity(),o.getTotalPrice(),null);
                                        } else {
                                            return new FlowListModel(new RuntimeException(o.getMessage()));
                                        }

                                    }
                                }).startWith(new FlowListModel(currentPage, true,true,null,1,null,null))
                                .onErrorReturn(new RxFunction<Throwable, FlowContract.FlowModel>() {
                                    @Override
                                    public FlowContract.FlowModel call(Throwable t) {
                                        return new FlowListModel(t);
                                    }
                                }).subscribeOn(RxUtils.io());
                    }
                });
        Observable<FlowContract.FlowModel> print = getView().printList()
                .filter(new RxPredicate<Tuple2<String, Integer>>() {
                    @Override
                    public boolean call(Tuple2<String, Integer> tuple) {
                        return !getModel().isLoading();
                    }
                }).flatMap(new RxFunction<Tuple2<String, Integer>, Observable<FlowContract.FlowModel>>() {
                    @Override
                    public Observable<FlowContract.FlowModel> call(final Tuple2<String, Integer> tuple) {
                        Map<String, String> params = new ParamsBuilder().build();
                        params.putAll(getView().getFilterParams());
                        // print_times is sent only for a nonzero count and sn only when one is
                        // given; the filter params are always included.
                        if(tuple._2!=0){
                            params.put("print_times",tuple._2.toString());
                        }

                        if (tuple._1!=null){
                            params.put("sn",tuple._1);
                        }
                        
                        // Both the success and the failure model carry the sn from the tuple; the
                        // loading model carries none. Server failures and thrown errors each end
                        // as a non-loading model with an error attached.
                        return Zennelia.getInstance().order().printFlowList(params)
                                .map(new RxFunction<PrintResponse, FlowContract.FlowModel>() {
                                    @Override
                                    public FlowContract.FlowModel call(PrintResponse o) {
                                        if (o.isSuccess()) {
                                            return new FlowPrintModel(false,tuple._1,o.getResult(),null);
                                        } else {
                                            return new FlowPrintModel(false,tuple._1,null, new Throwable(o.msg));
                                        }

                                    }
                                }).startWith(new FlowPrintModel(true,null,null,null))
                                .onErrorReturn(new RxFunction<Throwable, FlowContract.FlowModel>() {
                                    @Override
                                    public FlowContract.FlowModel call(Throwable t) {
                                        return new FlowPrintModel(false,tuple._1,null,t);
                                    }
                                }).subscribeOn(RxUtils.io());
                    }
                });
        // All four streams share one subscriber and one model field. Results are switched to the
        // main thread before being stored and rendered.
        Observable
                .merge(
                        pullToRefresh,
                        nextPage,
                        print,
                        deleteFlow

                )
                .observeOn(RxUtils.mainThread())
                .subscribe(new OnCommonCallback<FlowContract.FlowModel>(getView()) {
                    @Override
                    public void onResponse(@Nullable FlowContract.FlowModel flowModel) {
                        // Stored before render so that later filter checks see this state.
                        model = flowModel;
                        getView().render(flowModel);
                    }

                });
    }

    @Override
    public void attach(FlowContract.FlowView view) {
        super.attach(view);
    }

    public void subEvent() {
        // Listens on the app-wide bus and forwards only FlowFilterChangeEvent to onFilterChange.
        // binding does not call this method.
        RxBus.getDefault()
                .toObservable()
                .subscribe(new OnCommonCallback<Object>(getView()) {
                    @Override
                    public void onResponse(@Nullable Object o) {
                        if (o instanceof FlowFilterChangeEvent) {
                            getView().onFilterChange();
                        }
                    }
                });

    }
}
