/*
 * Drives the customer detail screen: status toggle, trade trend, dashboard refresh, avatar change,
 * attachments and order printing, each as one request whose answer goes to the attached
 * CustomerInfoView. Every method builds a parameter map, applies RxUtils.applySchedulers and
 * subscribes a callback; which callback class is used (progress, simple or pull-refresh) differs
 * per method. The attachment methods carry a Flutter MethodChannel.Result through to the view
 * unchanged, so the view is where that Flutter call gets answered. The class keeps no fields of
 * its own between calls.
 */
package net.zennelia.admin.module.customer.presenter;

import io.flutter.plugin.common.MethodChannel;

import java.util.List;
import java.util.Map;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.callback.IPullRefreshView;
import net.zennelia.admin.base.callback.OnProgressCommonCallback;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.base.callback.OnPullRefreshRequestCallback;
import net.zennelia.admin.base.callback.OnSimpleRequestCallback;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.util.GsonUtils;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.AttachmentResponse;
import net.zennelia.lib.core.bean.CustomerInfoResponse;
import net.zennelia.lib.core.bean.CustomerTradeTrendResponse;
import net.zennelia.lib.core.bean.PrintResponse;
import net.zennelia.lib.core.bean.Response;

import org.jetbrains.annotations.Nullable;

public class CustomerInfoPresenter extends BasePresenter<CustomerInfoPresenter.CustomerInfoView> {
    public void changeStatus(final String id, boolean isEnable) {
        ParamsBuilder params = new ParamsBuilder();
        params.put("id", id);
        // isEnable is true, 禁用参数需要设置为false
        params.put("disable", !isEnable ? 1 : 0);
        Zennelia.getInstance().customer().disable(params.build()).compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(@Nullable Response response) {
                        getView().onChangeStatusSuccess();
                    }
                });

    }

    public void loadTradeTrend(long customerId) {
        ParamsBuilder builder = new ParamsBuilder();
        // The trend request keys the customer as client_id, while the dashboard request in
        // onRefresh uses id.
        builder.put("client_id", customerId);
        Zennelia.getInstance().customer().getTradeTrend(builder.build()).compose(RxUtils.applySchedulers())
                .subscribe(new OnSimpleRequestCallback<CustomerTradeTrendResponse>(getView()) {
                    @Override
                    public void onResponse(CustomerTradeTrendResponse response) {
                        getView().onTradeTrendLoaded(response);
                    }
                });
    }

    public void onRefresh(long clientId) {
        ParamsBuilder builder = new ParamsBuilder();
        builder.put("id", clientId);
        Zennelia.getInstance().customer().getDashborad(builder.build()).compose(RxUtils.applySchedulers())
                .subscribe(new OnPullRefreshRequestCallback<CustomerInfoResponse>(getView()) {
                    @Override
                    public void onFailed(int code, String msg) {
                        // Not-found is routed to onDataNotFound; other codes get the pull-refresh
                        // callback's default failure handling.
                        if (code == Response.CODE.NOT_FOUND) {
                            getView().onDataNotFound(msg);
                        } else {
                            super.onFailed(code, msg);
                        }
                    }

                    @Override
                    public void onResponse(CustomerInfoResponse response) {
                        getView().customerGetDashborad(response);
                    }
                });
    }


    /**
     * Saves a new avatar through the general customer edit request, sending only avatar, id and
     * address_id; onResponse is empty, so no CustomerInfoView method is called on success.
     */
    public void updateCustomerPhoto(Long id, String addressId, String imageNames) {
        Map<String, String> params = new ParamsBuilder().put("avatar", imageNames)
                .put("id", String.valueOf(id))
                .put("address_id", addressId)
                .build();

        Zennelia.getInstance().customer().edit(params).compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressCommonCallback<Response>(getView()) {

                    @Override
                    public void onResponse(@Nullable Response response) {
                    }
                });
    }


    public void delAttachMent(String id, MethodChannel.Result result) {
        Zennelia.getInstance().attachment()
                .delAttachment(new ParamsBuilder().put("id", id).build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressCommonCallback<Response>(getView()) {
                    @Override
                    public void onResponse(Response response) {
                        // Only err equal to SUCCESS passes the real id; any other err passes an
                        // empty id, which is how the view tells a failed delete from a done one
                        // while still receiving result.
                        if (response.err == Response.CODE.SUCCESS) {
                            getView().delAttachMentSuccess(id, result);
                        } else {
                            getView().delAttachMentSuccess("", result);
                        }
                    }
                });
    }


    /**
     * The image names are serialised into one JSON string under image_names, and object_type "2"
     * is the same value getAttachment queries with.
     */
    public void addAttachmentForPic(String id, List<String> imageList, MethodChannel.Result result) {
        addAttachment(new ParamsBuilder().put("object_id", id)
                .put("type", "image")
                .put("image_names", GsonUtils.getInstance().beanToJson(imageList))
                .put("access_type", "1")
                .put("object_type", "2")
                .buildObject(),result);
    }

    /**
     * Forwards result to the view for every response that reaches onResponse, without checking the
     * response's error code, unlike delAttachMent.
     */
    private void addAttachment(Map map, MethodChannel.Result result) {
        Zennelia.getInstance().attachment().addAttachment(map)
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressCommonCallback<Response>(getView()) {
                    @Override
                    public void onResponse(Response response) {
                        getView().addAttachMentSuccess(result);
                    }
                });
    }

    /**
     * Looks attachments up by object_id with object_type "2" and passes them with the pending
     * Flutter result to the view.
     */
    public void getAttachment(String objectId, MethodChannel.Result result) {
        Zennelia.getInstance().attachment()
                .getAttachment(new ParamsBuilder().put("object_id", objectId)
                        .put("object_type", "2").build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressCommonCallback<AttachmentResponse>(getView()) {

                    @Override
                    public void onResponse(AttachmentResponse response) {
                        getView().getAttachMentSuccess(response,result);
                    }
                });
    }


    public void print(String sn, String orderId, int num) {
        // print_times is sent only when num is non-zero. sn is sent only when it is non-null, so
        // an empty sn is still sent. sn is also passed back to onPrintSuccess.
        ParamsBuilder paramsBuilder = new ParamsBuilder().put("id", orderId).put("type", 9);
        if (num != 0) {
            paramsBuilder.put("print_times", num);
        }
        if (sn != null) {
            paramsBuilder.put("sn", sn);
        }
        Zennelia.getInstance().order().print(paramsBuilder.build()).compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<PrintResponse>(getView()) {
                    @Override
                    public void onResponse(PrintResponse response) {
                        // sn and orderId are echoed from the call arguments, not read from the
                        // response, so the view gets back exactly what it passed in, including a
                        // null sn.
                        getView().onPrintSuccess(sn, orderId, response.getResult());
                    }
                });
    }

    /**
     * Extends IPullRefreshView because onRefresh reports through OnPullRefreshRequestCallback.
     */
    public interface CustomerInfoView extends IPullRefreshView {
        void customerGetDashborad(CustomerInfoResponse response);

        void onTradeTrendLoaded(CustomerTradeTrendResponse response);

        void onChangeStatusSuccess();

        void onDataNotFound(String msg);

        void onPrintSuccess(String sn, String orderId, PrintResponse.Result result);

        void getAttachMentSuccess(AttachmentResponse attachmentResponse, MethodChannel.Result result);

        void addAttachMentSuccess(MethodChannel.Result result);

        void delAttachMentSuccess(String id, MethodChannel.Result result);
    }
}
