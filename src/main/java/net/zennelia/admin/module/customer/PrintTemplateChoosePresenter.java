/*
 * Builds request parameters from a caller-supplied JsonObject plus fixed keys, sends them to the
 * print and share-URL endpoints reached through Zennelia.getInstance().analysis(), and reports the
 * outcome to the attached view. The print methods differ mainly in endpoint and in how they treat
 * failed or unsuccessful responses. The two share-URL methods hand their response to dealSharePic,
 * which tries to load a thumbnail bitmap and then asks the view to share. The view can then call
 * share, which builds the share request on the WXShare helper. That helper is created in attach
 * and released in detach, so share only works between the two.
 */
package net.zennelia.admin.module.customer;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.Iterator;
import java.util.Map;

import net.zennelia.admin.R;
import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnCommonCallback;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.util.FileUtil;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.admin.util.rxUtil.functions.RxFunction;
import net.zennelia.admin.util.rxUtil.functions.RxPredicate;
import net.zennelia.admin.wxapi.WXShare;
import net.zennelia.lib.core.bean.PrintResponse;
import net.zennelia.lib.core.bean.ShareUrlResponse;

import org.jetbrains.annotations.Nullable;

public class PrintTemplateChoosePresenter extends BasePresenter<PrintTemplateChoosePresenter.PrintTemplateChooseView> {
    /**
     * Created in attach and set to null in detach; share dereferences it, so it must be called
     * while the presenter is attached.
     */
    private WXShare wxShare;

    /**
     * Attaches an optional thumbnail to the response before telling the view to share it. Nothing
     * is loaded when the URL is missing or empty.
     */
    private void dealSharePic(final ShareUrlResponse response) {
        String sharePicUrl = response.getSharePicUrl();
        // A null URL becomes "" because RxJava 2's Observable.just rejects null; the filter below
        // then drops it, so no bitmap load is attempted.
        String value = sharePicUrl == null ? "" : sharePicUrl;
        Observable.just(value).filter(new RxPredicate<String>() {
            @Override
            public boolean call(String s) {
                return !TextUtils.isEmpty(s);
            }
        }).map(new RxFunction<String, Bitmap>() {
            @Override
            public Bitmap call(String s) {
                return FileUtil.getLocalOrNetBitmap(s);
            }
        }).compose(RxUtils.<Bitmap>applySchedulers()).subscribe(new OnCommonCallback<Bitmap>(getView()) {
            @Override
            public void onFinish() {
                super.onFinish();
                // The view is told to share from onFinish, not from onResponse. When the filter
                // emits nothing, onResponse never runs and the response keeps whatever bitmap it
                // already had.
                getView().share(response);
            }

            @Override
            public void onResponse(@Nullable Bitmap bitmap) {
                // Stores the loaded bitmap on the response itself, which is where share later
                // reads the thumbnail data from.
                response.setBitmap(bitmap);
            }
        });
    }

    /**
     * Copies every top-level entry of the object into the builder, passing each JsonElement as-is.
     * Callers run it after putting their fixed keys, so a key that is in both is put twice. Which
     * value is sent then depends on ParamsBuilder.put.
     */
    private void returnBuilder(ParamsBuilder paramsBuilder, JsonObject object) {
        Iterator<Map.Entry<String, JsonElement>> it = object.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, JsonElement> next = it.next();
            paramsBuilder.put(next.getKey(), next.getValue());
        }
    }

    /**
     * sn is sent under "sn" only when non-empty. printTimes is sent only when above zero, so 0 or a
     * negative count leaves "print_times" out.
     */
    public void customerShippingHistoryPrint(final String sn, JsonObject object, String printType, int printTimes) {
        ParamsBuilder paramsBuilder = new ParamsBuilder().put("print_type", printType);
        returnBuilder(paramsBuilder, object);
        if (printTimes > 0) {
            paramsBuilder.put("print_times", printTimes);
        }
        if (!TextUtils.isEmpty(sn)) {
            paramsBuilder.put("sn", sn);
        }
        // A failed request shows its reason through the view's alert.
        Zennelia.getInstance().analysis().customerShippingHistoryPrint(paramsBuilder.build()).compose(RxUtils.<PrintResponse>applySchedulers()).subscribe(new OnProgressRequestCallback<PrintResponse>(getView()) {
            @Override
            public void onFailed(int code, String reason) {
                getView().alert(reason);
            }

            @Override
            public void onResponse(PrintResponse printResponse) {
                // A successful response reports the result together with the same sn that was
                // sent. A response that asks for printer reselection raises ontradeHistoryPrintErr
                // instead. Any other unsuccessful response produces no view call at all.
                if (printResponse.isSuccess()) {
                    getView().onPrintSuccess(sn, printResponse.getResult());
                } else if (printResponse.needReselectPrinter()) {
                    getView().ontradeHistoryPrintErr();
                }
            }
        });
    }

    @Override
    public void detach() {
        // Releases the share helper before the base detach. This assumes attach ran first, since
        // wxShare is null otherwise.
        wxShare.detach();
        wxShare = null;
        super.detach();
    }

    public void goodsDetailUrl(JsonObject json, String templateType) {
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        // data_type "goods" and add_id "all" are fixed. client_id and shop_id are read from json
        // with Gson's get, which yields null when the member is absent. returnBuilder then copies
        // json again, so those two keys are put a second time.
        paramsBuilder.put("data_type", "goods").put("template_type", templateType).put("client_id", json.get("client_id")).put("shop_id", json.get("shop_id")).put("add_id", "all");
        returnBuilder(paramsBuilder, json);
        Zennelia.getInstance().analysis().getPrintUrl(paramsBuilder.build()).compose(RxUtils.<ShareUrlResponse>applySchedulers()).subscribe(new OnProgressRequestCallback<ShareUrlResponse>(getView()) {
            @Override
            public void onResponse(ShareUrlResponse t) {
                dealSharePic(t);
            }
        });
    }

    /**
     * Same parameter building as the other history prints. This one overrides no onFailed and does
     * not check isSuccess, so every response that reaches onResponse is reported to the view as a
     * success.
     */
    public void goodsHistoryPrint(final String sn, JsonObject json, int printTimes) {
        ParamsBuilder paramsBuilder = new ParamsBuilder().put("type", "print");
        paramsBuilder.put("shop_id", json.get("shop_id"));
        paramsBuilder.put("client_id", json.get("client_id"));
        returnBuilder(paramsBuilder, json);
        if (printTimes > 0) {
            paramsBuilder.put("print_times", printTimes);
        }
        if (!TextUtils.isEmpty(sn)) {
            paramsBuilder.put("sn", sn);
        }
        Zennelia.getInstance().analysis().goodsHistoryPrint(paramsBuilder.build()).compose(RxUtils.<PrintResponse>applySchedulers()).subscribe(new OnProgressRequestCallback<PrintResponse>(getView()) {
            @Override
            public void onResponse(PrintResponse printResponse) {
                getView().onPrintSuccess(sn, printResponse.getResult());
            }
        });
    }

    /**
     * Identical to goodsHistoryPrint except for the endpoint and an onFailed that shows the reason
     * through alert.
     */
    public void goodsHistoryPrintDate(final String sn, JsonObject json, int printTimes) {
        ParamsBuilder paramsBuilder = new ParamsBuilder().put("type", "print");
        paramsBuilder.put("shop_id", json.get("shop_id"));
        paramsBuilder.put("client_id", json.get("client_id"));
        returnBuilder(paramsBuilder, json);
        if (printTimes > 0) {
            paramsBuilder.put("print_times", printTimes);
        }
        if (!TextUtils.isEmpty(sn)) {
            paramsBuilder.put("sn", sn);
        }
        Zennelia.getInstance().analysis().goodsHistoryPrintDate(paramsBuilder.build()).compose(RxUtils.<PrintResponse>applySchedulers()).subscribe(new OnProgressRequestCallback<PrintResponse>(getView()) {
            @Override
            public void onFailed(int code, String reason) {
                getView().alert(reason);
            }

            @Override
            public void onResponse(PrintResponse printResponse) {
                getView().onPrintSuccess(sn, printResponse.getResult());
            }
        });
    }

    /**
     * Same as goodsHistoryPrintDate apart from the endpoint it calls.
     */
    public void goodsHistoryPrintDetail(final String sn, JsonObject json, int printTimes) {
        ParamsBuilder paramsBuilder = new ParamsBuilder().put("type", "print");
        paramsBuilder.put("shop_id", json.get("shop_id"));
        paramsBuilder.put("client_id", json.get("client_id"));
        returnBuilder(paramsBuilder, json);
        if (printTimes > 0) {
            paramsBuilder.put("print_times", printTimes);
        }
        if (!TextUtils.isEmpty(sn)) {
            paramsBuilder.put("sn", sn);
        }
        Zennelia.getInstance().analysis().goodsHistoryPrintDetail(paramsBuilder.build()).compose(RxUtils.<PrintResponse>applySchedulers()).subscribe(new OnProgressRequestCallback<PrintResponse>(getView()) {
            @Override
            public void onFailed(int code, String reason) {
                getView().alert(reason);
            }

            @Override
            public void onResponse(PrintResponse printResponse) {
                getView().onPrintSuccess(sn, printResponse.getResult());
            }
        });
    }

    public void share(ShareUrlResponse response) {
        WXShare.Builder builder = new WXShare.Builder();
        builder.setWebPageUrl(response.getUrl());
        builder.setTitle(response.getTitle());
        // The description is an optional first line, then the period text. The first line is the
        // customer_name text formatted with the client name, followed by a newline. The period
        // text is sday, then the "to" text, then eday. With an empty or null client name, the
        // first line and its newline are dropped and only the period text remains.
        builder.setDescription(((!TextUtils.isEmpty(response.getClient_name()) ? String.format(ConstantKeyManager.INSTANCE.getKeyText(R.string.customer_name), response.getClient_name()) + "\n" : "") + response.getSday()) + ConstantKeyManager.INSTANCE.getKeyText(R.string.to) + response.getEday());
        builder.setThumbData(response.getBitmap());
        // Hands the filled builder to the helper created in attach.
        wxShare.build(builder);
    }

    public void tradeDetailUrl(JsonObject json, String templateType) {
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        // Same as goodsDetailUrl except data_type is "order".
        paramsBuilder.put("data_type", "order").put("template_type", templateType).put("client_id", json.get("client_id")).put("shop_id", json.get("shop_id")).put("add_id", "all");
        returnBuilder(paramsBuilder, json);
        Zennelia.getInstance().analysis().getPrintUrl(paramsBuilder.build()).compose(RxUtils.<ShareUrlResponse>applySchedulers()).subscribe(new OnProgressRequestCallback<ShareUrlResponse>(getView()) {
            @Override
            public void onResponse(ShareUrlResponse t) {
                dealSharePic(t);
            }
        });
    }

    public void tradeHistoryPrint(final String sn, JsonObject json, int printTimes) {
        ParamsBuilder paramsBuilder = new ParamsBuilder().put("type", "print");
        // Merges json through ParamsBuilder.append rather than putting shop_id and client_id
        // explicitly and calling returnBuilder.
        paramsBuilder.append(json);
        if (printTimes > 0) {
            paramsBuilder.put("print_times", printTimes);
        }
        if (!TextUtils.isEmpty(sn)) {
            paramsBuilder.put("sn", sn);
        }
        Zennelia.getInstance().analysis().tradeHistoryPrint(paramsBuilder.build()).compose(RxUtils.<PrintResponse>applySchedulers()).subscribe(new OnProgressRequestCallback<PrintResponse>(getView()) {
            @Override
            public void onFailed(int code, String reason) {
                getView().alert(reason);
            }

            @Override
            public void onResponse(PrintResponse printResponse) {
                if (printResponse.isSuccess()) {
                    getView().onPrintSuccess(sn, printResponse.getResult());
                } else if (printResponse.needReselectPrinter()) {
                    getView().ontradeHistoryPrintErr();
                }
            }
        });
    }

    /**
     * Builds its parameters like goodsHistoryPrint. It handles responses like tradeHistoryPrint:
     * success reports the result, printer reselection raises ontradeHistoryPrintErr, and failures
     * are shown through alert.
     */
    public void tradeHistoryPrintDebt(final String sn, JsonObject json, int printTimes) {
        ParamsBuilder paramsBuilder = new ParamsBuilder().put("type", "print");
        paramsBuilder.put("shop_id", json.get("shop_id"));
        paramsBuilder.put("client_id", json.get("client_id"));
        returnBuilder(paramsBuilder, json);
        if (printTimes > 0) {
            paramsBuilder.put("print_times", printTimes);
        }
        if (!TextUtils.isEmpty(sn)) {
            paramsBuilder.put("sn", sn);
        }
        Zennelia.getInstance().analysis().tradeHistoryPrintDebt(paramsBuilder.build()).compose(RxUtils.<PrintResponse>applySchedulers()).subscribe(new OnProgressRequestCallback<PrintResponse>(getView()) {
            @Override
            public void onFailed(int code, String reason) {
                getView().alert(reason);
            }

            @Override
            public void onResponse(PrintResponse printResponse) {
                if (printResponse.isSuccess()) {
                    getView().onPrintSuccess(sn, printResponse.getResult());
                } else if (printResponse.needReselectPrinter()) {
                    getView().ontradeHistoryPrintErr();
                }
            }
        });
    }

    @Override
    public void attach(PrintTemplateChooseView baseView) {
        super.attach(baseView);
        // A new helper is made on each attach and dropped on detach, so one presenter can be
        // reattached.
        this.wxShare = new WXShare();
    }

    /**
     * Callbacks the presenter drives. onPrintSuccess echoes back the sn the request was sent with.
     * ontradeHistoryPrintErr is raised when a print response asks for printer reselection.
     */
    public interface PrintTemplateChooseView extends IView {
        void alert(String message);

        void onPrintSuccess(String sn, PrintResponse.Result result);

        void ontradeHistoryPrintErr();

        void share(ShareUrlResponse shareUrlResponse);
    }
}
