/*
 * Turns the actions of an order's web detail screen into server requests and reports each result
 * back to the view. Each action builds parameters with ParamsBuilder, calls a service on
 * `Zennelia.getInstance()`, applies RxUtils schedulers and answers through the nested WebView
 * callbacks. Printing, sharing, attachment handling for Flutter MethodChannel calls, order edits
 * and PDF download all follow this request-then-callback path. Shared state is small:
 * printExtraMap carries one-shot extras into the next print call, mSn/receiptsID/docID remember
 * the last shipping-order print so it can be repeated, and wxShare exists only between attach and
 * detach. Share-URL requests go through dealSharePic, which fetches the preview image before
 * asking the view to share.
 */
package net.zennelia.admin.module.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.flutter.plugin.common.MethodChannel;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selderix.mcxd.gmbase.DataCenterManager;
import net.zennelia.admin.App;
import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnCommonCallback;
import net.zennelia.admin.base.callback.OnProgressCommonCallback;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.base.callback.OnSimpleRequestCallback;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.module.goods.helper.FlutterMethodHandlerHelper;
import net.zennelia.admin.util.FileUtil;
import net.zennelia.admin.util.GsonUtils;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.admin.util.rxUtil.functions.RxFunction;
import net.zennelia.admin.util.rxUtil.functions.RxPredicate;
import net.zennelia.admin.wxapi.WXShare;
import net.zennelia.lib.core.bean.AttachmentResponse;
import net.zennelia.lib.core.bean.ContractCheckResponse;
import net.zennelia.lib.core.bean.CustomerInfoBean;
import net.zennelia.lib.core.bean.CustomerInfoResponse;
import net.zennelia.lib.core.bean.MaskTokenResponse;
import net.zennelia.lib.core.bean.McStatementOrderPdfResponse;
import net.zennelia.lib.core.bean.OrderBean;
import net.zennelia.lib.core.bean.OrderDetailResponse;
import net.zennelia.lib.core.bean.PrintResponse;
import net.zennelia.lib.core.bean.PrinterListResponse;
import net.zennelia.lib.core.bean.Response;
import net.zennelia.lib.core.bean.ShareUrlResponse;
import net.zennelia.lib.core.bean.intent.DeleteCheckConfig;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Presenter bound to a WebView. Most results come back as WebView callbacks, and the attachment
 * methods also pass along a Flutter MethodChannel.Result so the view can answer the pending Dart
 * call.
 */
public class WebPresenter extends BasePresenter<WebPresenter.WebView> {
    /**
     * Created in attach and nulled in detach, so the share(...) overloads only work while a view
     * is attached.
     */
    private WXShare wxShare;

    /**
     * 打印的附加参数，非空时随打印请求一起提交
     */
    private HashMap<String, String> printExtraMap = new HashMap<>();

    /**
     * Downloads the share picture named by the response, stores it on the response as its bitmap,
     * then asks the view to share with the given channel type. A null URL becomes "" and the
     * filter drops empty strings, so no download is attempted and the bitmap is left as it was.
     * The empty onException swallows download errors. The share call sits in onFinish rather than
     * onResponse, so the view is asked to share whenever the callback reaches onFinish, even if no
     * bitmap arrived.
     */
    private void dealSharePic(final ShareUrlResponse shareUrlResponse, final String api_type) {
        String url = shareUrlResponse.getSharePicUrl();
        if (url == null) url = "";
        Observable.just(url).filter(new RxPredicate<String>() {
            @Override
            public boolean call(String s) {
                return !TextUtils.isEmpty(s);
            }
        })
                .flatMap(new Function<String, ObservableSource<Bitmap>>() {
                    @Override
                    public ObservableSource<Bitmap> apply(final String url) throws Exception {
                        // FileUtil.saveImageFromUrl returns an observable of Bitmap that flatMap
                        // joins into the stream.
                        return FileUtil.saveImageFromUrl(url, App.getContext());
                    }
                })
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnCommonCallback<Bitmap>(getView()) {
                    @Override
                    public void onException(@NotNull String msg) {

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after onResponse, so any fetched image is already attached through
                        // setBitmap when the view shares.
                        getView().share(shareUrlResponse, api_type);
                    }

                    @Override
                    public void onResponse(@Nullable Bitmap response) {
                        shareUrlResponse.setBitmap(response);
                    }
                });
    }

    /**
     * Sends the new creation time as the preformatted string formatTime. On success it mirrors the
     * same moment into the local OrderBean from date, then reloads the view.
     */
    public void ctime(final OrderBean orderBean, Date date, String formatTime) {
        Zennelia.getInstance()
                .order()
                .ctime(new ParamsBuilder().put("ctime", formatTime).put("doc_id", orderBean.getId()).build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(Response response) {
                        // getTime() is in milliseconds and the bean keeps whole seconds; integer
                        // division truncates, so 90500 ms becomes 90.
                        orderBean.setCtime(date.getTime()/1000);
                        getView().reload();
                    }
                });
    }

    /**
     * Updates only the order's tag on the server. The local bean changes only after a successful
     * response, so it never shows a tag the server did not accept.
     */
    public void setTag(final OrderBean orderBean, final String tagNew) {
        Zennelia.getInstance()
                .order()
                .tag(new ParamsBuilder().put("id", orderBean.getId()).put("tag", tagNew).build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<OrderDetailResponse>(getView()) {
                    @Override
                    public void onResponse(OrderDetailResponse orderDetailResponse) {
                        orderBean.setTag(tagNew);
                        getView().reload();
                    }
                });
    }

    /**
     * Sends the remark through the same order tag endpoint used by setTag, with a "remark" key
     * instead of "tag".
     */
    public void setRemark(final OrderBean orderBean, final String remarkNew) {
        Zennelia.getInstance()
                .order()
                .tag(new ParamsBuilder().put("id", orderBean.getId()).put("remark", remarkNew).build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<OrderDetailResponse>(getView()) {
                    @Override
                    public void onResponse(OrderDetailResponse orderDetailResponse) {
                        // The reload is issued before the bean's remark is updated; both run only
                        // on a successful response.
                        getView().reload();
                        orderBean.setRemark(remarkNew);
                    }
                });
    }

    /**
     * Asks for the order PDF's location with type "document", then hands its URL and file name to
     * downloadPdf. The view therefore receives a local path through onGetPdfUrl rather than the
     * remote URL.
     */
    public void getPdfUrl(long docId) {
        Zennelia.getInstance().attachment().getOrderPdfUrl(new ParamsBuilder().put("id", docId).put("type", "document")
                .build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<McStatementOrderPdfResponse>(getView()) {

                    @Override
                    public void onResponse(McStatementOrderPdfResponse mcStatementOrderPdfResponse) {
                        downloadPdf(mcStatementOrderPdfResponse.getUrl(),mcStatementOrderPdfResponse.getFileName());
                    }
                });
    }
    /**
     * Checks contract authorization with no parameters and passes the signEffective flag from the
     * nested result data to the view.
     */
    public void authCheckContract() {
        Zennelia.getInstance().contract().authCheck(new ParamsBuilder().build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<ContractCheckResponse>(getView()) {
                    @Override
                    public void onResponse(ContractCheckResponse contractCheckResponse) {
                        getView().onAuthCheckContract(contractCheckResponse.result.data.getSignEffective());
                    }
                });
    }
    /**
     * Loads customer dashboard info by id. This callback also delivers non-success responses to
     * onResponse, so the branch separates them: success goes to getClientDetailSuccess, err 1000
     * goes to onDataNotFound with the server message, and any other code falls back to the base
     * onFailed handling.
     */
    public void getClientDetail(long id) {

        Zennelia.getInstance().customer().getDashborad(new ParamsBuilder().put("id", id).build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressCommonCallback<CustomerInfoResponse>(getView()) {

                    @Override
                    public void onResponse(CustomerInfoResponse customerInfoResponse) {
                        if (customerInfoResponse.isSuccess()) {
                            getView().getClientDetailSuccess(customerInfoResponse.getInfo());
                        }else {
                            if(customerInfoResponse.err == 1000){
                                //无法获取到数据
                                getView().onDataNotFound(customerInfoResponse.msg);
                            }else {
                                super.onFailed(customerInfoResponse.err, customerInfoResponse.msg);
                            }
                        }

                    }
                });
    }

    /**
     * Deletes an order with restore fixed at 1. A null config is replaced by a default
     * DeleteCheckConfig, so both coupon flags are still sent as "1" or "0" strings taken from
     * isReturnUsedCoupon and isReturnGiveCoupon.
     */
    public void delete(long orderId, DeleteCheckConfig deleteCheckConfig) {
        if (deleteCheckConfig == null) deleteCheckConfig = new DeleteCheckConfig();
        Zennelia.getInstance()
                .order()
                .delete(new ParamsBuilder()
                        .put("restore", 1)
                        .put("restore_use_coupon", deleteCheckConfig.isReturnUsedCoupon() ? "1" : "0")
                        .put("disable_give_coupon", deleteCheckConfig.isReturnGiveCoupon() ? "1" : "0")
                        .put("id", orderId).build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(Response response) {
                        getView().onOrderDelete();
                    }
                });
    }

    /**
     * Deletes one attachment and reports back through the view together with the Flutter result. A
     * response with err 0 echoes the deleted id; any other err passes "" instead, which is how the
     * view tells the two cases apart.
     */
    public void delAttachMent(String id, MethodChannel.Result result) {
        Zennelia.getInstance().attachment().delAttachment(new ParamsBuilder().put("id", id)
                .build()).compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressCommonCallback<Response>(getView()) {
                    @Override
                    public void onResponse(Response response) {
                        if(response.err == 0){
                            getView().delAttachMentSuccess(id,result);
                        }else {
                            getView().delAttachMentSuccess("",result);
                        }
                    }
                });
    }

    /**
     * Fetches attachments for objectId with object_type "3", the same object type every add method
     * here sends. The whole response and the Flutter result go to the view.
     */
    public void getAttachment(String objectId, MethodChannel.Result result) {
        Zennelia.getInstance().attachment().getAttachment(new ParamsBuilder().put("object_id", objectId)
                .put("object_type", "3")
                .build()).compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressCommonCallback<AttachmentResponse>(getView()) {
                    @Override
                    public void onResponse(AttachmentResponse attachmentResponse) {
                            getView().getAttachMentSuccess(attachmentResponse,result);
                    }
                });
    }

    /**
     * Routes by type: only the exact string "video" takes the video path, and anything else,
     * including null, is treated as pictures.
     */
    public void addAttachment(String objectId, String type, List<String>attachments, String access_type,
                              MethodChannel.Result result) {
        if ("video".equals(type)) {
            addAttachmentForVideo(objectId, attachments, access_type, result);
        } else {
            addAttachmentForPic(objectId, attachments, access_type, result);
        }

    }

    /**
     * Sends the image names as a JSON array string under image_names, and an empty accessType
     * defaults to "1". buildObject produces the map that is passed to the shared private
     * addAttachment.
     */
    public void addAttachmentForPic(String objectId, List<String> names, String accessType, MethodChannel.Result result) {
        Map maps = new ParamsBuilder().put("object_id", objectId).put("type", "image")
                .put("image_names", GsonUtils.getInstance().beanToJson(names))
                .put("access_type", TextUtils.isEmpty(accessType) ? "1" : accessType)
                .put("object_type", "3")
                .buildObject();
        addAttachment(maps, result);
    }

    /**
     * Builds the same request as the four-argument overload, with access_type fixed at "1".
     */
    public void addAttachmentForPic(String objectId, List<String> names, MethodChannel.Result result) {
        Map maps = new ParamsBuilder().put("object_id", objectId).put("type", "image")
                .put("image_names", GsonUtils.getInstance().beanToJson(names))
                .put("access_type", "1")
                .put("object_type", "3")
                .buildObject();
        addAttachment(maps, result);
    }

    /**
     * Adds video attachments by vid. Null input, an empty list or a list whose entries are all
     * empty answers the Flutter result with {"code": 1} and makes no request; if result is null,
     * nothing is answered. Empty entries are dropped before sending, so ["", "v1"] sends ["v1"].
     */
    public void addAttachmentForVideo(String objectId, List<String> vids, String accessType, MethodChannel.Result result) {
        if (vids == null || vids.isEmpty()) {
            if (result != null) {
                HashMap<String, Object> resultMap = new HashMap<>(3);
                resultMap.put("code", 1);
                result.success(resultMap);
            }
            return;
        }
        List<String> vidValue = new ArrayList<>();
        for (String s : vids) {
            if (!TextUtils.isEmpty(s)) {
                vidValue.add(s);
            }
        }
        if (vidValue.isEmpty()) {
            if (result != null) {
                HashMap<String, Object> resultMap = new HashMap<>(3);
                resultMap.put("code", 1);
                result.success(resultMap);
            }
            return;
        }

        Map maps = new ParamsBuilder().put("object_id", objectId).put("type", "video")
                .put("vids", GsonUtils.getInstance().beanToJson(vidValue))
                .put("access_type", TextUtils.isEmpty(accessType) ? "1" : accessType)
                .put("object_type", "3")
                .buildObject();
        addAttachment(maps, result);
    }

    /**
     * Loads the order detail by id and hands the detail bean to onDetailLoad.
     */
    public void get(long id) {
        Zennelia.getInstance().order().get(new ParamsBuilder().put("id", id).build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnSimpleRequestCallback<OrderDetailResponse>(getView()) {
                    @Override
                    public void onResponse(OrderDetailResponse orderDetailResponse) {
                        getView().onDetailLoad(orderDetailResponse.getDetail());
                    }
                });
    }

    /**
     * Fetches the printer list with shop_id 0 and lets needleResult decide which screen comes
     * next.
     */
    public void requestPrinterInfo(final int docType) {
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.put("shop_id", 0);
        Zennelia.getInstance()
                .user()
                .printers(paramsBuilder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<PrinterListResponse>(getView()) {
                    @Override
                    public void onResponse(PrinterListResponse printerListResponse) {
                        needleResult(printerListResponse);
                    }
                });
    }

    /**
     * Reads the "needle" array from the printer list and builds one label per entry, using the
     * print_two format with a 1-based index and the entry's string. Only whether any label was
     * built decides the outcome. A null list, a missing "needle" key or an empty array leads to
     * alertNoNeedle, while an array of two entries, for example, leads to toPrintOrderPA. Gson's
     * getAsJsonArray throws if "needle" holds a value that is not an array.
     */
    private void needleResult(PrinterListResponse printerListResponse) {
        List<String> stringList = new ArrayList<>();
        JsonObject object = printerListResponse.getList();
        if (object != null) {
            JsonElement jsonElement = object.get("needle");
            if (jsonElement != null) {
                JsonArray array = jsonElement.getAsJsonArray();
                for (int i = 0; i < array.size(); i++) {
                    stringList.add(String.format(ConstantKeyManager.INSTANCE
                                    .getKeyText(R.string.print_two), i + 1,
                            array.get(i).getAsString()));

                }
            }
        }
        if (stringList.size() == 0) {//没有针式打印机
            getView().alertNoNeedle();
            return;
        }
        getView().toPrintOrderPA();
    }
    /**
     * Prints an order of the given type. print_times is sent only when printTimes is non-zero, and
     * sn only when it is non-null, so an empty sn is still sent.
     */
    public void print(final long orderId, final int orderType, final String sn, int printTimes) {
        ParamsBuilder params = new ParamsBuilder()
                .put("id", orderId)
                .put("type", orderType);

        if (printTimes != 0)
            params.put("print_times", printTimes);
        if (sn != null)
            params.put("sn", sn);

        // Extras are merged only when some were set, and inventory_filter "1" is then added to
        // them; with no extras the request carries neither.
        if (!printExtraMap.isEmpty()) {
            printExtraMap.put("inventory_filter", "1");
            params.putAll(printExtraMap);
        }

        Zennelia.getInstance().order().print(params.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<PrintResponse>(getView()) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Clearing in onFinish makes the extras apply to this one request,
                        // whatever its outcome.
                        printExtraMap.clear();
                    }

                    @Override
                    public void onResponse(PrintResponse printResponse) {
                        // A failed response that does not ask for printer reselection gets no view
                        // callback here.
                        if (printResponse.isSuccess()) {
                            getView().onPrintSuccess(orderId, orderType, sn, printResponse.getResult());
                        } else if (printResponse.needReselectPrinter()) {
                            getView().onPrintOrderErr();
                        }
                    }
                });
    }

    /**
     * Variant of print that also sends print_type and print_shop_id. Unlike print, an empty sn is
     * omitted too, and the extras are merged without adding inventory_filter. Any response that
     * reaches onResponse is reported through onPrintSuccess, with no isSuccess branch.
     */
    public void printMC(final long orderId, final int orderType, final String sn, int printTimes, int printType,
                        long printId) {
        ParamsBuilder params = new ParamsBuilder()
                .put("id", orderId)
                .put("type", orderType)
                .put("print_type", printType)
                .put("print_shop_id", printId);

        if (printTimes != 0)
            params.put("print_times", printTimes);
        if (!TextUtils.isEmpty(sn))
            params.put("sn", sn);
        if (!printExtraMap.isEmpty()) {
            params.putAll(printExtraMap);
        }

        Zennelia.getInstance().order().print(params.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<PrintResponse>(getView()) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Clears the extras once the request ends so they do not carry into the
                        // next print.
                        printExtraMap.clear();
                    }

                    @Override
                    public void onResponse(PrintResponse printResponse) {
                        getView().onPrintSuccess(orderId, orderType, sn, printResponse.getResult());
                    }
                });
    }

    /**
     * Saves the bitmap through FileUtil under the name "sale_native_share" and opens the system
     * chooser with an ACTION_SEND image intent carrying the returned Uri. The chooser title is
     * empty.
     */
    public void nativeShareBitmap(Activity appCompatActivity, Bitmap saveBitmap) {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("image/png");
        Uri imageUri = FileUtil.saveBitmap(saveBitmap, "sale_native_share", false);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        appCompatActivity.startActivity(Intent.createChooser(sharingIntent, ""));
    }

    /**
     * Builds the share title from the localized Order_orderShareTitle format around "# <doc
     * number> <customer name>"; doc 1001 for customer C gives "# 1001 C". With share_bitmap, the
     * response's stored bitmap is saved and sent as image/png; otherwise the plain text is the
     * title, a space and the share URL. The same title also labels the chooser.
     */
    public void nativeShare(NWebActivity context, ShareUrlResponse shareUrlResponse, boolean share_bitmap) {
        String logistics_title = String.format("# %s %s", shareUrlResponse.getDoc_number(), shareUrlResponse.getCustomer_name());
        String title = String.format(ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_orderShareTitle), logistics_title);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        if (share_bitmap) {
            sharingIntent.setType("image/png");
            Uri imageUri = FileUtil.saveBitmap(shareUrlResponse.getBitmap(), "sale_native_share", false);
            sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        } else {
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, title + " " + shareUrlResponse.getUrl());
        }
        context.startActivity(Intent.createChooser(sharingIntent, title));
    }

    /**
     * Returns the live map rather than a copy, so callers fill in extras directly for the next
     * print or printMC call, and that call clears them when it finishes.
     */
    public HashMap<String, String> getPrintExtraMap() {
        return printExtraMap;
    }

    /**
     * Composes a three-line description of shop name, order number and date, stores it on the
     * response with setDesc and passes it, with the URL, title and bitmap, to the WXShare path.
     * For shop "S", order 42 and date "D", the lines read label:S, then label42 (the order label
     * supplies its own colon), then label:D, where each label is localized text.
     */
    public void share(final ShareUrlResponse shareUrlResponse, long orderId) {
        String shopName = ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_shopName) + ":"
                + shareUrlResponse.getShop_name();
        String order = "\n" + ConstantKeyManager.INSTANCE.getKeyText(R.string.order_num_colon) +
                orderId;
        String line = "\n" + String.format("%s:", ConstantKeyManager.INSTANCE.getKeyText(R.string.date));
        String desc = shopName + order + line + shareUrlResponse.getDate();
        shareUrlResponse.setDesc(desc);
        share(shareUrlResponse.getUrl(), shareUrlResponse.getTitle(),
                shareUrlResponse.getDesc(), shareUrlResponse.getBitmap());
    }

    /**
     * Fills a WXShare.Builder and hands it to wxShare.build. wxShare is null outside
     * attach/detach, so this must run while a view is attached.
     */
    public void share(String webUrl, String title, String description, Bitmap thumbBmp) {
        WXShare.Builder builder = new WXShare.Builder();
        builder.setWebPageUrl(webUrl);
        builder.setTitle(title);
        builder.setDescription(description);
        builder.setThumbData(thumbBmp);
        wxShare.build(builder);
    }

    /**
     * Shared add-attachment request for pictures and videos. Any response delivered to onResponse
     * is reported to the view as success, together with the Flutter result.
     */
    private void addAttachment(Map data, MethodChannel.Result result) {
        Zennelia.getInstance().attachment().addAttachment(data)
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressCommonCallback<Response>(getView()) {
                    @Override
                    public void onResponse(Response response) {
                        getView().addAttachMentSuccess(result);
                    }
                });
    }

    /**
     * Requests a receipt PNG share URL (return_type web, type receipt_png) and passes only the URL
     * to onGetLongImageUrl. onFailed is overridden without calling super, so a failure only shows
     * the server message in a dialog.
     */
    public void getLongPicShareUrl(long docId) {
        ParamsBuilder paramsBuilder = new ParamsBuilder()
                .put("return_type", "web")
                .put("type", "receipt_png")
                .put("doc_id", docId);
        Zennelia.getInstance().order()
                .share(paramsBuilder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<ShareUrlResponse>(getView()) {
                    @Override
                    public void onFailed(int code, @NonNull String message) {
                        getView().showDialogMessage(message);
                    }

                    @Override
                    public void onResponse(ShareUrlResponse shareUrlResponse) {
                        getView().onGetLongImageUrl(shareUrlResponse.getUrl());
                    }
                });
    }

    @Deprecated
    public void getMCShareUrl(long docId) {
        // Requests a share URL with only doc_id, and always hands the response to dealSharePic as
        // the "wechat" type.
        Map params = new ParamsBuilder().put("doc_id", docId).build();
        Zennelia.getInstance().order().share(params)
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<ShareUrlResponse>(getView()) {


                    @Override
                    public void onResponse(final ShareUrlResponse response) {
                        dealSharePic(response, "wechat");
                    }
                });
    }

    /**
     * Requests a picking-list share URL. Foreign builds use "native" and send no type parameter.
     * Otherwise "wechat" is sent, changed to "mini_program" when the environment enables
     * mini-program sharing. The chosen type is copied into a final local so the callback can use
     * it.
     */
    public void getPickingListUrl(long orderId) {
        String api_type;
        ParamsBuilder paramsBuilder = new ParamsBuilder()
                .put("doc_id", orderId)
                .put("share_doc_type", "picking");
        if (AppTypeUtils.isForeign()) {
            api_type = "native";
        } else {
            api_type = "wechat";
            if (DataManager.getInstance().getEnvironment().isMiniProgramShare()) {
                api_type = "mini_program";
            }
            paramsBuilder.put("type", api_type);
        }
        final String finalApi_type = api_type;
        Zennelia.getInstance().order()
                .share(paramsBuilder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<ShareUrlResponse>(getView()) {


                    @Override
                    public void onResponse(final ShareUrlResponse response) {
                        dealSharePic(response, finalApi_type);
                    }
                });

    }

    @Override
    public void attach(WebView view) {
        // The base attach runs first, then a fresh WXShare is created for this view.
        super.attach(view);
        wxShare = new WXShare();
    }

    @Override
    public void detach() {
        // wxShare is released before the base detach. This needs an earlier attach, because
        // wxShare is only created there.
        wxShare.detach();
        wxShare = null;
        super.detach();
    }

    /**
     * Releases the reservation on the document and reloads the view on success.
     */
    public void unReserve(long docId) {
        Zennelia.getInstance().order().unReserve(new ParamsBuilder().put("doc_id", docId).build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(Response response) {
                        getView().reload();
                    }
                });
    }

    /**
     * Downloads an image for sharing with the same filter-and-fetch chain as dealSharePic, so a
     * null or empty URL is skipped. onResponse keeps nothing itself; onFinish hands the view
     * whatever the base callback's getResponse() returns, and the empty onException swallows
     * errors.
     */
    public void downPic(String url) {
        if (url == null) {
            url = "";
        }
        Observable.just(url).filter(new RxPredicate<String>() {
            @Override
            public boolean call(String s) {
                return !TextUtils.isEmpty(s);
            }
        })
                .flatMap(new Function<String, ObservableSource<Bitmap>>() {
                    @Override
                    public ObservableSource<Bitmap> apply(final String url) throws Exception {
                        return FileUtil.saveImageFromUrl(url, App.getContext());
                    }
                })
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnCommonCallback<Bitmap>(getView()) {
                    @Override
                    public void onException(@NotNull String msg) {

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        getView().shareBitmap(getResponse());
                    }

                    @Override
                    public void onResponse(@Nullable Bitmap response) {
                    }
                });
    }

    /**
     * Finishes short-shipping for a transfer-out order. On success it both reloads the view and
     * re-requests the order detail, the same follow-up that unlockBalancePayment and shipStatus
     * use.
     */
    public void finishTransferOutOrder(long orderId) {
        Zennelia.getInstance().order().finishTransferShortShipping(new ParamsBuilder().put("doc_id", orderId).build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(Response response) {
                        getView().reload();
                        getView().requestOrderDetail();
                    }
                });
    }

    /**
     * Unlocks balance payment for the order, then refreshes the page and the order detail on
     * success.
     */
    public void unlockBalancePayment(long orderId) {
        Zennelia.getInstance().order().unlockBalancePayment(new ParamsBuilder().put("doc_id", orderId).build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(Response response) {
                        getView().reload();
                        getView().requestOrderDetail();
                    }
                });
    }

    /**
     * Fetches a mask token. On success the token is stored in the user data object under
     * "mask_token" before the view and the Flutter handler are notified. Both failure paths keep
     * the base handling and then clear any stored mask token through DataManager.
     */
    public void getMaskToken() {
        Zennelia.getInstance()
                .user()
                .getMaskToken(new ParamsBuilder().build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnSimpleRequestCallback<MaskTokenResponse>(getView()) {
                    @Override
                    public void onResponse(MaskTokenResponse response) {
                        DataCenterManager.INSTANCE.getUserDataObject().set("mask_token", response.getToken());
                        getView().getMaskTokenSuccess(response.getToken());
                        FlutterMethodHandlerHelper.flutterBaseMethodCallHandler.notifyFlutterGetMaskTokenSuccess();
                    }

                    @Override
                    public void onFailed(int code, @NotNull String message) {
                        super.onFailed(code, message);
                        DataManager.getInstance().clearMaskToken();
                    }

                    @Override
                    public void onException(@NotNull String msg) {
                        super.onException(msg);
                        DataManager.getInstance().clearMaskToken();
                    }
                });
    }

    /**
     * Changes the shipping status with option as given; is_deducted is "1" when delivery must be
     * stock-out and "0" otherwise. The response is typed as PrintResponse, but only success
     * matters: the view reloads and re-requests the detail.
     */
    public void shipStatus(long docId, String option, boolean delivery_must_be_stock_out) {
        ParamsBuilder paramsBuilder = new ParamsBuilder()
                .put("doc_id", docId)
                .put("is_deducted", delivery_must_be_stock_out ? "1" : "0")
                .put("option", option);
        Zennelia.getInstance()
                .order()
                .shippingStatus(paramsBuilder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<PrintResponse>(getView()) {

                    @Override
                    public void onResponse(PrintResponse printResponse) {
                        getView().reload();
                        getView().requestOrderDetail();
                    }

                });
    }

    /**
     * Prints a logistics order. isShippingRecord decides whether id is sent as shipping_record_id
     * or as id. sn and printShopId are sent only when non-null, and foreign builds add print_type
     * 17. Code 1005 asks the view to reselect a printer and code 6040 goes to printLogisticsErr;
     * success and every other code show the message without reselection.
     */
    public void printLogisticsOrder(long id, String sn, boolean isShippingRecord, int times, String printShopId) {
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        if (isShippingRecord) {
            paramsBuilder.put("shipping_record_id", id);
        } else {
            paramsBuilder.put("id", id);
        }
        if (sn != null) paramsBuilder.put("sn", sn);
        if (AppTypeUtils.isForeign()) paramsBuilder.put("print_type", 17);
        if (printShopId != null) paramsBuilder.put("print_shop_id", printShopId);
        paramsBuilder.put("times", times);
        Zennelia.getInstance().order().printLogisticsOrder(paramsBuilder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressCommonCallback<Response>(getView()) {
                    @Override
                    public void onResponse(Response response) {
                        if (response.isSuccess()) {
                            getView().printLogistics(false, response.getMessage());
                        } else if (response.getCode() == 1005) {
                            getView().printLogistics(true, response.getMessage());
                        } else if (response.getCode() == 6040) {
                            getView().printLogisticsErr();
                        } else {
                            getView().printLogistics(false, response.getMessage());
                        }
                    }
                });
    }

    /**
     * Repeats the last shipping-order print with a new print count, using the sn, doc id and
     * shipping id stored by printShippingOrder. It does nothing unless that call stored a
     * non-empty shipping id and sn, so a print made with only a doc id cannot be repeated this
     * way.
     */
    public void printShippingOrderNext(int printTimes) {
        if (!TextUtils.isEmpty(receiptsID) && !TextUtils.isEmpty(mSn)) {
            printShippingOrder(mSn, docID, receiptsID, printTimes);
        }
    }

    /**
     * Set by the latest printShippingOrder call and read by printShippingOrderNext.
     */
    private String mSn;
    private String receiptsID;
    private String docID;

    /**
     * Stores its arguments before sending, so printShippingOrderNext can repeat the call even if
     * this request then fails. A non-empty doc_id adds is_print 1 and a non-empty shipping_id adds
     * is_print 2; when both are non-empty, is_print is put twice, with 2 last.
     */
    public void printShippingOrder(String sn, String doc_id, String shipping_id, int printTimes) {
        this.mSn = sn;
        this.receiptsID = shipping_id;
        this.docID = doc_id;
        ParamsBuilder paramsBuilder =
                new ParamsBuilder()
                        .put("sn", sn)
                        .put("print_times", printTimes);
        if (!TextUtils.isEmpty(doc_id)) {
            paramsBuilder.put("doc_id", doc_id);
            paramsBuilder.put("is_print", 1);
        }
        if (!TextUtils.isEmpty(shipping_id)) {
            paramsBuilder.put("shipping_id", shipping_id);
            paramsBuilder.put("is_print", 2);
        }
        Zennelia.getInstance().order().printShippingOrder(paramsBuilder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<PrintResponse>(getView()) {
                    @Override
                    public void onResponse(PrintResponse printResponse) {
                        // A failure that needs no printer reselection gets no view callback.
                        PrintResponse.Result result = printResponse.getResult();
                        if (printResponse.isSuccess()) {
                            getView().orderPrintShippingOrderSuccess(result);
                        } else if (printResponse.needReselectPrinter()) {
                            getView().printShippingOrderErr();
                        }
                    }
                });
    }

    /**
     * Whichever endpoint is used, the server message goes to the same reserveComplete view
     * callback.
     */
    public void reserveComplete(long docId, boolean isReserveComplete, boolean isLeft) {
        ParamsBuilder paramsBuilder = new ParamsBuilder()
                .put("id", docId);
        // With isReserveComplete the cancel-complete endpoint is used and isLeft is ignored.
        // Otherwise left_new_order is sent as "1" or "0".
        if (isReserveComplete) {
            Zennelia.getInstance()
                    .order()
                    .reserveDocCancelComplete(paramsBuilder.build())
                    .compose(RxUtils.applySchedulers())
                    .subscribe(new OnProgressRequestCallback<Response>(getView()) {

                        @Override
                        public void onResponse(Response response) {
                            getView().reserveComplete(response.getMessage());
                        }

                    });
        } else {
            paramsBuilder.put("left_new_order", isLeft ? "1" : "0");
            Zennelia.getInstance()
                    .order()
                    .reserveDocComplete(paramsBuilder.build())
                    .compose(RxUtils.applySchedulers())
                    .subscribe(new OnProgressRequestCallback<Response>(getView()) {

                        @Override
                        public void onResponse(Response response) {
                            getView().reserveComplete(response.getMessage());
                        }

                    });
        }
    }

    /**
     * Requests an order share URL. An empty type picks a default: "native" for foreign builds,
     * otherwise "wechat", or "mini_program" when the environment enables it; an explicit type is
     * used as given. "native" is never sent as the type parameter but is still passed to
     * dealSharePic, so the view knows the channel. For example, type "" in a foreign build
     * requests with only doc_id and later shares as "native".
     */
    public void getShareUrl(long docId, String type) {
        String api_type;
        if (TextUtils.isEmpty(type)) {
            if (AppTypeUtils.isForeign()) {
                api_type = "native";
            } else {
                api_type = "wechat";
                if (DataManager.getInstance().getEnvironment().isMiniProgramShare()) {//只有国内才涉及小程序分享
                    api_type = "mini_program";
                }
            }
        } else {
            api_type = type;
        }
        ParamsBuilder paramsBuilder = new ParamsBuilder().put("doc_id", docId);
        if (!"native".equals(api_type)) {
            paramsBuilder.put("type", api_type);
        }
        final String finalApi_type = api_type;
        Zennelia.getInstance().order().share(paramsBuilder
                .build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<ShareUrlResponse>(getView()) {

                    @Override
                    public void onFailed(int code, @NonNull String message) {
                        // Replaces the base failure handling with only a dialog showing the server
                        // message.
                        getView().showDialogMessage(message);

                    }

                    @Override
                    public void onResponse(final ShareUrlResponse response) {
                        dealSharePic(response, finalApi_type);
                    }
                });
    }

    /**
     * docId is sent as doc_id. finalType is both the requested share type and the channel later
     * handed to the view.
     */
    public void getDeliveryShareUrl(String docId, String finalType, String shippingId) {
        // Always sends share_doc_type "shipping_detail". type is left out for "native", and
        // shipping_id is sent only when non-empty.
        ParamsBuilder paramsBuilder = new ParamsBuilder().put("share_doc_type", "shipping_detail")
                .put("doc_id", docId);
        if (!"native".equals(finalType)) {
            paramsBuilder.put("type", finalType);
        }
        if (!TextUtils.isEmpty(shippingId)) {
            paramsBuilder.put("shipping_id", shippingId);
        }
        Zennelia.getInstance().order().share(paramsBuilder
                .build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<ShareUrlResponse>(getView()) {

                    @Override
                    public void onFailed(int code, @NonNull String message) {
                        getView().showDialogMessage(message);

                    }

                    @Override
                    public void onResponse(final ShareUrlResponse response) {
                        dealSharePic(response, finalType);
                    }
                });
    }

    /**
     * Requests a share URL for a document history entry. Unlike getShareUrl there is no foreign
     * check: the type is always "wechat", or "mini_program" when mini-program sharing is enabled,
     * and that value is both sent and passed to dealSharePic.
     */
    public void getShareHistoryUrl(long docId) {
        String api_type;
        api_type = "wechat";
        if (DataManager.getInstance().getEnvironment().isMiniProgramShare()) {
            api_type = "mini_program";
        }
        ParamsBuilder paramsBuilder = new ParamsBuilder()
                .put("type", api_type)
                .put("doc_history_id", docId);
        final String finalApi_type = api_type;
        Zennelia.getInstance().order()
                .shareHistory(paramsBuilder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<ShareUrlResponse>(getView()) {

                    @Override
                    public void onResponse(final ShareUrlResponse shareUrlResponse) {
                        dealSharePic(shareUrlResponse, finalApi_type);
                    }
                });
    }

    /**
     * Callbacks the presenter drives. Each request above ends in one or more of these, and the
     * attachment callbacks also carry the Flutter result for the view to complete.
     */
    public interface WebView extends IView {
        void delAttachMentSuccess(String id, MethodChannel.Result result);

        void getAttachMentSuccess(AttachmentResponse attachmentResponse, MethodChannel.Result result);

        void addAttachMentSuccess(MethodChannel.Result result);

        void onGetLongImageUrl(String url);

        void share(ShareUrlResponse response, String api_type);

        void reload();

        void requestOrderDetail();

        void printLogisticsErr();

        void alertNoNeedle();

        void toPrintOrderPA();

        void printShippingOrderErr();

        void orderPrintShippingOrderSuccess(PrintResponse.Result result);

        void printLogistics(boolean isReselectPrinter, String msg);

        void reserveComplete(String message);

        void shareBitmap(Bitmap bitmap);

        void getMaskTokenSuccess(String token);

        void onPrintOrderErr();

        void onPrintSuccess(long orderId, int type, String sn, PrintResponse.Result result);

        void onGetPdfUrl(String url);

        void onDetailLoad(OrderBean detail);

        void onOrderDelete();

        void onDataNotFound(String msg);

        void onAuthCheckContract(boolean signEffevtive);

        void getClientDetailSuccess(CustomerInfoBean customerInfoBean);
    }

    /**
     * Downloads a file into an "mcOrder" folder and reports the saved path through onGetPdfUrl.
     * The folder sits under the app's external files directory "order" when external storage is
     * emulated, and under internal files otherwise; it is created if missing. fileName is used
     * unchanged as the file's name inside that folder.
     */
    public void downloadPdf(String url,String fileName){
        File target;
        if (Environment.isExternalStorageEmulated()) {
             target = new File(App.getContext().getExternalFilesDir("order"), File.separator + "mcOrder");
        } else {
             target = new File(App.getContext().getFilesDir(), File.separator + "mcOrder");
        }
        if (!target.exists()) target.mkdirs();
        File file = new File(target, fileName);

        Zennelia.getInstance().fileDownLoad().downloadFileWithDynamicUrlAsync(url)
                .map(new RxFunction<ResponseBody, String>() {
                    @Override
                    public String apply(ResponseBody responseBody) throws Exception {
                        // FileUtil.saveFile writes the body to the target file, and the string it
                        // returns is what the view receives as the path.
                        return FileUtil.saveFile(responseBody, file);
                    }
                })
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressCommonCallback<String>(getView()) {
                    @Override
                    public void onResponse(String path) {
                        getView().onGetPdfUrl(path);
                    }
                });
    }

}
