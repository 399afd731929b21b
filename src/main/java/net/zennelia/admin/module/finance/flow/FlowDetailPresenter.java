/*
 * Drives a financial flow detail screen: it loads one flow record, deletes it, sets its tag and
 * remark, updates its payment time, and uploads, lists and deletes its image attachments.
 * binding() subscribes to the view's action streams. Each action becomes a request whose result
 * models are merged and handed to the view's render method. The attachment methods instead cast
 * the view to FlowDetailActivity and pass it a Flutter MethodChannel.Result for the activity to
 * answer. The record from the last successful load is kept in a field, and the tag and remark
 * handlers edit that object in place.
 */
package net.zennelia.admin.module.finance.flow;

import io.flutter.plugin.common.MethodChannel;
import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.callback.OnCommonCallback;
import net.zennelia.admin.base.callback.OnProgressCommonCallback;
import net.zennelia.admin.base.callback.OnSimpleRequestCallback;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.module.finance.contract.FlowDetailContract;
import net.zennelia.admin.util.GsonUtils;
import net.zennelia.admin.util.Tuple2;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.admin.util.rxUtil.functions.RxFunction;
import net.zennelia.admin.util.rxUtil.functions.RxPredicate;
import net.zennelia.lib.core.bean.AttachmentResponse;
import net.zennelia.lib.core.bean.FinancialFlow;
import net.zennelia.lib.core.bean.FinancialFlowResponse;
import net.zennelia.lib.core.bean.Response;

import org.jetbrains.annotations.Nullable;

public class FlowDetailPresenter extends BasePresenter<FlowDetailContract.FlowDetailView> {

    /**
     * Created lazily by getModel(). In the code here it is only ever built with loading set to
     * false and is never replaced, so every isLoading() filter below reads this same instance.
     */
    private FlowDetailContract.FlowDetailModel model;
    /**
     * Null until a load succeeds; after that it holds the loaded record. The tag and remark
     * streams change this object itself and emit it back, so the view sees the edit without a
     * reload.
     */
    private FinancialFlow financialFlow;

    public FlowDetailContract.FlowDetailModel getModel() {
        if (model == null) {
            model = createModel();
        }
        return model;
    }

    /**
     * Sends the attachment parameters through the attachment service. Only the success path here
     * forwards result, by casting the view to FlowDetailActivity, which must be the view's real
     * type or the cast throws ClassCastException.
     */
    private void addAttachment(Map map, final MethodChannel.Result result) {

        Zennelia.getInstance()
                .attachment()
                .addAttachment(map)
                .compose(RxUtils.<Response>applySchedulers())
                .subscribe(new OnProgressCommonCallback<Response>(getView()) {
                    @Override
                    public void onResponse(Response res) {
                        ((FlowDetailActivity) FlowDetailPresenter.this.getView()).addAttachMentSuccess(result);
                    }
                });

    }

    /**
     * The constructor arguments follow the order used throughout binding(): loading flag, flow
     * record, error. This is therefore an idle model with no data and no error.
     */
    private FlowDetailContract.FlowDetailModel createModel() {
        return new FlowDetailContract.FlowDetailModel(false, null, null);
    }

    /**
     * The htime argument is sent as the new payment time under the key htime. The view is notified
     * only after the request succeeds.
     */
    public void hTime(long id, String htime) {
        ParamsBuilder builder = new ParamsBuilder();
        builder.put("id", id);
        builder.put("htime", htime);
        Zennelia.getInstance().order().updatePaymentTime(builder.build()).compose(RxUtils.<Response>applySchedulers())
                .subscribe(new OnSimpleRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(Response response) {
                        FlowDetailPresenter.this.getView().updatePaymentSuccess();
                    }
                });
    }

    /**
     * Builds the upload parameters and delegates to addAttachment, so the Flutter result is
     * answered by the activity once the upload succeeds.
     */
    public void addAttachmentForPic(String flowId, List<String> images, MethodChannel.Result result) {
        // The images are sent as a single JSON array string under image_names, and flowId goes
        // in as object_id. The object_type here matches the one used for the attachment lookup
        // below.
        Map fileMap = new ParamsBuilder().put("object_id", flowId).put("type", "image").put("image_names", GsonUtils.getInstance().beanToJson(images)).put("access_type", "1").put("object_type", "5").buildObject();
        addAttachment(fileMap, result);
    }

    /**
     * Queries with the same object_type "5" used when uploading, so it lists the images attached
     * to this flow id. Both the response and the Flutter result go to the activity.
     */
    public void getAttachment(String object_id, final MethodChannel.Result result) {
        Map<String, String> map = new ParamsBuilder().put("object_id", object_id).put("object_type", "5").build();
        Zennelia.getInstance()
                .attachment()
                .getAttachment(map)
                .compose(RxUtils.<AttachmentResponse>applySchedulers())
                .subscribe(new OnProgressCommonCallback<AttachmentResponse>(getView()) {
                    @Override
                    public void onResponse(AttachmentResponse res) {
                        ((FlowDetailActivity) FlowDetailPresenter.this.getView()).getAttachMentSuccess(res, result);
                    }
                });
    }

    /**
     * id is final because the anonymous callback below captures it to report which attachment was
     * removed.
     */
    public void delAttachMent(final String id, final MethodChannel.Result result) {
        Map<String, String> map = new ParamsBuilder().put("id", id).build();
        Zennelia.getInstance()
                .attachment()
                .delAttachment(map)
                .compose(RxUtils.<Response>applySchedulers())
                .subscribe(new OnProgressCommonCallback<Response>(getView()) {
                    @Override
                    public void onResponse(Response res) {
                        // An err of 0 passes the deleted id to the activity. Any other value
                        // passes an empty string, so the activity can tell a failed delete from a
                        // successful one through the same callback.
                        if (res.err == 0)
                            ((FlowDetailActivity) FlowDetailPresenter.this.getView()).delAttachMentSuccess(id, result);
                        else ((FlowDetailActivity) FlowDetailPresenter.this.getView()).delAttachMentSuccess("", result);
                    }
                });
    }

    /**
     * Builds one request stream per view action (load, delete, tag, remark), merges them, and
     * subscribes once so each resulting model reaches render. Each stream maps a view event to a
     * request and emits a loading model followed by a result model.
     */
    public void binding() {
        Observable<FlowDetailContract.FlowDetailModel> loadObservable = getView()
                .loadingFirstData()
                .filter(new RxPredicate<String>() {
                    @Override
                    public boolean call(String id) {
                        // Drops the event if the cached model reports it is loading.
                        return !getModel().isLoading();
                    }
                })
                .flatMap(new RxFunction<String, Observable<FlowDetailContract.FlowDetailModel>>() {
                    @Override
                    public Observable<FlowDetailContract.FlowDetailModel> call(String id) {
                        Map<String, String> map = new ParamsBuilder()
                                .put("id", id)
                                .build();
                        return Zennelia.getInstance()
                                .order()
                                .flowDetail(map)
                                .map(new RxFunction<FinancialFlowResponse, FlowDetailContract.FlowDetailModel>() {
                                    @Override
                                    public FlowDetailContract.FlowDetailModel call(FinancialFlowResponse response) {
                                        // A server-side failure is wrapped in a RuntimeException
                                        // carrying the response message. Render then gets the same
                                        // (false, null, error) shape as for a network error.
                                        if (!response.isSuccess()) {
                                            return new FlowDetailContract.FlowDetailModel(false, null, new RuntimeException(response.getMessage()));
                                        }
                                        // The record is cached before the model is emitted, so
                                        // later tag or remark edits work on the data that was last
                                        // shown.
                                        FlowDetailPresenter.this.financialFlow = response.getInfo();
                                        return new FlowDetailContract.FlowDetailModel(false, response.getInfo(), null);
                                    }
                                })
                                .startWith(new FlowDetailContract.FlowDetailModel(true, null, null))
                                .compose(RxUtils.<FlowDetailContract.FlowDetailModel>applySchedulers())
                                .onErrorReturn(new RxFunction<Throwable, FlowDetailContract.FlowDetailModel>() {
                                    @Override
                                    public FlowDetailContract.FlowDetailModel call(Throwable throwable) {
                                        return new FlowDetailContract.FlowDetailModel(false, null, throwable);
                                    }
                                });
                    }
                });

        Observable<FlowDetailContract.FlowDetailModel> deleteObservable = getView()
                .deleteAction()
                .filter(new RxPredicate<String>() {
                    @Override
                    public boolean call(String id) {
                        return !getModel().isLoading();
                    }
                })
                .flatMap(new RxFunction<String, Observable<FlowDetailContract.FlowDetailModel>>() {
                    @Override
                    public Observable<FlowDetailContract.FlowDetailModel> call(String id) {
                        Map<String, String> map = new ParamsBuilder()
                                .put("id", id)
                                .build();
                        return Zennelia.getInstance()
                                .order()
                                .delPaymentRecord(map)
                                .map(new RxFunction<Response, FlowDetailContract.FlowDetailModel>() {
                                    @Override
                                    public FlowDetailContract.FlowDetailModel call(Response response) {
                                        // A rejected delete is reported as an error model, as in
                                        // the load stream.
                                        if (!response.isSuccess()) {
                                            return new FlowDetailContract.FlowDetailModel(false, null, new RuntimeException(response.getMessage()));
                                        }
                                        // A successful delete emits a model built with the
                                        // single-argument constructor and carries no record.
                                        return new FlowDetailContract.FlowDetailModel(true);
                                    }
                                })
                                .startWith(new FlowDetailContract.FlowDetailModel(true, null, null))
                                .compose(RxUtils.<FlowDetailContract.FlowDetailModel>applySchedulers())
                                .onErrorReturn(new RxFunction<Throwable, FlowDetailContract.FlowDetailModel>() {
                                    @Override
                                    public FlowDetailContract.FlowDetailModel call(Throwable throwable) {
                                        return new FlowDetailContract.FlowDetailModel(false, null, throwable);
                                    }
                                });
                    }
                });
        // Load, tag, remark and delete results all render through this one subscriber. Each
        // stream applies its schedulers inside its own flatMap.
        Observable.merge(loadObservable, getView()
                .setTagAction()
                .filter(new RxPredicate<Tuple2<String, String>>() {
                    @Override
                    public boolean call(Tuple2<String, String> tup) {
                        return !getModel().isLoading();
                    }
                })
                .flatMap(new RxFunction<Tuple2<String, String>, Observable<FlowDetailContract.FlowDetailModel>>() {
                    @Override
                    public Observable<FlowDetailContract.FlowDetailModel> call(final Tuple2<String, String> tup) {
                        // The tuple's first value is the flow id and its second is the new tag.
                        Map<String, String> map = new ParamsBuilder()
                                .put("id", tup._1)
                                .put("tag", tup._2)
                                .build();
                        return Zennelia.getInstance()
                                .order()
                                .flowSetTag(map)
                                .map(new RxFunction<Response, FlowDetailContract.FlowDetailModel>() {
                                    @Override
                                    public FlowDetailContract.FlowDetailModel call(Response response) {
                                        if (!response.isSuccess()) {
                                            return new FlowDetailContract.FlowDetailModel(false, null, new RuntimeException(response.getMessage()));
                                        }
                                        // On success the cached record takes the new tag and is
                                        // emitted. For example, setting tag "A" changes the cached
                                        // flow's tag to "A", and render gets (false, flow, null).
                                        // This reads the record stored by a prior successful load.
                                        FinancialFlow financialFlow = FlowDetailPresenter.this.financialFlow;
                                        financialFlow.setTag(tup._2);
                                        return new FlowDetailContract.FlowDetailModel(false, financialFlow, null);
                                    }
                                }).startWith(new FlowDetailContract.FlowDetailModel(true, null, null))
                                .compose(RxUtils.<FlowDetailContract.FlowDetailModel>applySchedulers())
                                .onErrorReturn(new RxFunction<Throwable, FlowDetailContract.FlowDetailModel>() {
                                    @Override
                                    public FlowDetailContract.FlowDetailModel call(Throwable throwable) {
                                        return new FlowDetailContract.FlowDetailModel(false, null, throwable);
                                    }
                                });
                    }
                }), getView()
                .setRemarkAction()
                .filter(new RxPredicate<Tuple2<String, String>>() {
                    @Override
                    public boolean call(Tuple2<String, String> tup) {
                        return !getModel().isLoading();
                    }
                })
                .flatMap(new RxFunction<Tuple2<String, String>, Observable<FlowDetailContract.FlowDetailModel>>() {
                    @Override
                    public Observable<FlowDetailContract.FlowDetailModel> apply(final Tuple2<String, String> tup) throws Exception {
                        // Same shape as the tag stream, but the tuple's second value is sent under
                        // the remark key.
                        Map<String, String> map = new ParamsBuilder()
                                .put("id", tup._1)
                                .put("remark", tup._2)
                                .build();
                        return Zennelia.getInstance()
                                .order()
                                .flowSetTag(map)
                                .map(new RxFunction<Response, FlowDetailContract.FlowDetailModel>() {
                                    @Override
                                    public FlowDetailContract.FlowDetailModel apply(Response response) throws Exception {
                                        if (!response.isSuccess()) {
                                            return new FlowDetailContract.FlowDetailModel(false, null, new RuntimeException(response.getMessage()));
                                        }
                                        // On success the cached record's remark is updated in
                                        // place and re-emitted, so the view shows the new remark
                                        // without another load.
                                        FinancialFlow financialFlow = FlowDetailPresenter.this.financialFlow;
                                        financialFlow.setRemark(tup._2);
                                        return new FlowDetailContract.FlowDetailModel(false, financialFlow, null);
                                    }
                                }).startWith(new FlowDetailContract.FlowDetailModel(true, null, null))
                                .compose(RxUtils.<FlowDetailContract.FlowDetailModel>applySchedulers())
                                .onErrorReturn(new RxFunction<Throwable, FlowDetailContract.FlowDetailModel>() {
                                    @Override
                                    public FlowDetailContract.FlowDetailModel apply(Throwable throwable) throws Exception {
                                        // As in the other streams, errors become a model so that a
                                        // failed remark edit does not end the merged stream.
                                        return new FlowDetailContract.FlowDetailModel(false, null, throwable);
                                    }
                                });
                    }
                }), deleteObservable)
                .compose(RxUtils.<FlowDetailContract.FlowDetailModel>applySchedulers())
                .subscribe(new OnCommonCallback<FlowDetailContract.FlowDetailModel>(getView()) {
                    @Override
                    public void onResponse(@Nullable FlowDetailContract.FlowDetailModel response) {
                        // Every model from the four streams ends here, including the leading
                        // loading models. The view's render must handle each combination of
                        // loading flag, record and error.
                        FlowDetailPresenter.this.getView().render(response);
                    }
                });
    }

}
