/*
 * OkHttp interceptor that stamps each request with app headers and the masked token, logs it, can
 * sleep to simulate network delay, then inspects the response. Responses without a Content-Type,
 * or typed as PDF or image, pass through unread; all others are read fully into a string. JSON
 * bodies are logged and their "err" code can open the maintenance screen, send a
 * permission-guarded broadcast or upload an error log, while non-JSON bodies are always uploaded.
 * Both paths rebuild the consumed body with check() before returning.
 */
package net.zennelia.admin.core;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solriro.zennelia.common.utils.DateUtils;
import com.solriro.zennelia.common.utils.L;
import com.wansir.lib.logger.Logger;

import io.reactivex.Observable;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import net.zennelia.admin.App;
import net.zennelia.admin.R;
import net.zennelia.admin.base.callback.OnRxCommonCallback;
import net.zennelia.admin.module.account.AccountCenterActivity;
import net.zennelia.admin.module.exception.SystemMaintenanceActivity;
import net.zennelia.admin.util.AppUtils;
import net.zennelia.admin.util.CrashReportUtil;
import net.zennelia.admin.util.GsonUtils;
import net.zennelia.admin.util.SystemUtils;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.admin.util.rxUtil.functions.RxFunction;
import net.zennelia.lib.core.bean.HttpErrorUpload;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.RealResponseBody;

import okio.Buffer;
import okio.Okio;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public final class ZenneliaInterceptor implements Interceptor {

    /**
     * Written by printRequestInfo and read only in the failure log; as an instance field it is
     * overwritten by concurrent requests through one interceptor, and it keeps its old value for
     * requests printRequestInfo does not log, such as a non-GET with no typed body.
     */
    private String requestUrl;
    /**
     * Static, so tags run HTTP_REQUEST_1, HTTP_REQUEST_2 and so on across all instances.
     */
    private static final AtomicInteger REQUEST_LOG_COUNTER = new AtomicInteger();
    /**
     * JSON bodies up to this many characters are pretty-printed; longer ones are logged only as a
     * preview.
     */
    private static final int MAX_JSON_PRETTY_LOG_LENGTH = 2048;
    private static final int LARGE_RESPONSE_PREVIEW_LENGTH = 800;

    /**
     * addHeader appends rather than replaces, so a header the caller already set with the same
     * name is sent alongside this one; Authorization is added only when the masked token is
     * non-empty.
     */
    private Request addHeader(Request request) {
        String token;

        Request.Builder builder = request.newBuilder();
        builder.addHeader("gm-app-pid", "41");
        builder.addHeader("gm-app-version", "2.82.1");

        if (!TextUtils.isEmpty((token = DataManager.getInstance().getMaskToken()))) {
            builder.addHeader("Authorization", token);
        }
        return builder.build();
    }

    /**
     * A 1000-character body yields its first 800 characters with line breaks turned into spaces
     * plus "...truncated"; a 500-character body is returned whole, only flattened.
     */
    private String buildResponsePreview(String responseStr) {
        String preview = responseStr.substring(0, Math.min(responseStr.length(), LARGE_RESPONSE_PREVIEW_LENGTH));
        preview = preview.replace('\n', ' ').replace('\r', ' ');
        return responseStr.length() > LARGE_RESPONSE_PREVIEW_LENGTH ? preview + "...truncated" : preview;
    }

    private void logResponseBody(String responseStr) {
        if (responseStr == null) {
            return;
        }

        if (responseStr.length() <= MAX_JSON_PRETTY_LOG_LENGTH) {
            Logger.t("HTTP-RESPONSE").json(responseStr);
            return;
        }

        Logger.t("HTTP-RESPONSE").d("Large response skipped pretty print"
                + "\nlength=" + responseStr.length()
                + "\npreview=" + buildResponsePreview(responseStr));
    }

    /**
     * GET requests log the full URL; other requests log the URL, "?" and the decoded form body,
     * where a typed body that is not form-urlencoded contributes an empty string.
     */
    private void printRequestInfo(Request request) throws IOException {
        String logTag = "HTTP_REQUEST_" + REQUEST_LOG_COUNTER.incrementAndGet();
        if ("GET".equals(request.method())) {
            requestUrl = request.url().toString();
            Logger.t(logTag).i(request.url().toString());
            CrashReportUtil.requestBody = request.url().toString();
            NetworkRequestLogStore.recordRequest(requestUrl);
        } else if (null != request.body() && request.body().contentType() != null) {
            String subtype = request.body().contentType().subtype();
            String oldParamsStr = "";
            if (subtype.equals("x-www-form-urlencoded")) {
                Buffer requestBuffer = new Buffer();
                request.body().writeTo(requestBuffer);
                oldParamsStr = requestBuffer.readUtf8();
            }
            // Turns escapes and '+' back into characters, so "name=a+b%26c" is logged as "name=a
            // b&c".
            String newParamsStrDecode = URLDecoder.decode(oldParamsStr, "utf-8");
            requestUrl = request.url() +"?"+ newParamsStrDecode;
            Logger.t(logTag).i(request.url() + "?" + newParamsStrDecode);
            CrashReportUtil.requestBody = request.url() + "?" + newParamsStrDecode;
            NetworkRequestLogStore.recordRequest(requestUrl);
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Headers are added first so the request that is logged is the one that is sent.
        Request request = addHeader(chain.request());
        printRequestInfo(request);
        //延迟请求接口
        long startTime = System.currentTimeMillis();


        Response proceed;
        try {

            // Runs only when plugin 114 is enabled and the preference is on; Math.random()*100
            // falls in [0,100), so a percentage of 30 makes about 30% of requests sleep for the
            // configured milliseconds.
            if (DataManager.getInstance().isPluginEnable(114) && PreferenceHelper.getNetworkDelayTestEnabled()) {
                int percentage = PreferenceHelper.getNetworkDelayPercentage();
                int duration = PreferenceHelper.getNetworkDelayDuration();
                double randomValue = Math.random() * 100;

                if (randomValue < percentage) {
                    try {
                        Thread.sleep(duration);
                        L.d("ZenneliaInterceptor", "模拟网络延迟 " + duration + "毫秒 (百分比: " + percentage + "%)");
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag so callers can still see it; the request
                        // then proceeds without the rest of the delay.
                        Thread.currentThread().interrupt();
                    }
                }
            }
            proceed = chain.proceed(request);

            long endTime = System.currentTimeMillis();
            String formatDataTime = DateUtils.formatDataTime(startTime);
        } catch (IOException e) {
            // Any IOException from the chain is logged with the start time and elapsed
            // milliseconds, then rethrown with a localized message and the original as its cause.
            long endTime = System.currentTimeMillis();
            String formatDataTime = DateUtils.formatDataTime(startTime);
            L.e("请求--失败:\n"+requestUrl+"\n发起请求时间:"+formatDataTime+" \n耗时: " + (endTime - startTime) + "毫秒\n异常信息: " + e.getMessage());
            throw new IOException(ConstantKeyManager.INSTANCE.getKeyText(R.string.network_error_tip), e);
        }
        // PDF, image and untyped responses are returned before their body is read, so callers
        // still get the original stream.
        String contentType = proceed.header("Content-Type");
        if (contentType == null || contentType.contains("application/pdf") || contentType.contains("image")) {
            return proceed;
        }
        // string() reads the whole body and closes it, so both branches rebuild the body
        // through check() before returning.
        String bodyText = proceed.body().string();

        // The header is non-null here because the null case returned above; contains also matches
        // values such as "application/json; charset=utf-8".
        if (proceed.header("Content-Type").contains("application/json")) {
            logResponseBody(bodyText);
            CrashReportUtil.responseBody = bodyText;

            try {
                JSONObject jsonObject = new JSONObject(bodyText);
                // Invalid JSON or a missing or non-numeric "err" throws JSONException, which
                // becomes an IOException with the service-error message, so the caller never
                // receives this body.
                int err = jsonObject.getInt("err");

                switch (err) {
                    case net.zennelia.lib.core.bean.Response.CODE.SYSTEM_MAINTENANCE:
                    case net.zennelia.lib.core.bean.Response.CODE.DATA_ARCHIVE_ERROR:
                        // The maintenance screen is not opened while the account center is the top
                        // activity.
                        String activity = AppUtils.getTopActivityName(App.getContext());
                        if(!TextUtils.equals(activity,AccountCenterActivity.class.getCanonicalName())){
                            SystemMaintenanceActivity.open(err,bodyText);
                        }
                        break;
                    case 6011:

                    case 6091: {

                        Intent intent = new Intent();

                        // 6011 broadcasts the invalid-user action and 6091 the other invalid
                        // action; only receivers holding PERMISSION_RECEIVE get it.
                        if (err == 6011) {
                            intent.setAction(IZennelia.ACTION_INVALID_USER);
                        } else {
                            intent.setAction(IZennelia.ACTION_INVALID_ZENNELIA);
                        }
                        intent.addCategory(Intent.CATEGORY_DEFAULT);

                        App.getContext().sendBroadcast(intent, IZennelia.PERMISSION_RECEIVE);
                        break;
                    }
                    case 6302:
                    case 6310: {
                        showToMoreDialog(request);
                        break;
                    }

                    // Codes not listed here, including success, leave the response unchanged apart
                    // from the rebuilt body.
                    case 9999://本地错误日志
                        if (null != proceed.body()) {
                            uploadError(request, bodyText);
                        }
                        break;
                }
            } catch (JSONException e) {
                throw new IOException(ConstantKeyManager.INSTANCE.getKeyText(R.string.service_error));
            }

            proceed = check(proceed, bodyText);
        } else {
            // 非JSON响应上传错误日志
            if (null != proceed.body()) {
                // Every typed non-JSON response that reaches this branch is uploaded, for example
                // an HTML error page.
                uploadError(request, bodyText);
            }
            proceed = check(proceed, bodyText);
        }
        return proceed;
    }

    /**
     * Skips a null request and the log endpoint itself, so a failing log upload does not start
     * another upload; the report is built and sent on the IO scheduler, off the calling thread.
     */
    private void uploadError(final Request request, String resData) {
        if (request == null) {
            return;
        }
        final HttpUrl httpUrl = request.url();

        if (null != httpUrl && httpUrl.toString().contains("system/add_app_log")) {
            return;
        }
        Observable.<Map<String, String>>create(e -> {

            ParamsBuilder builder = new ParamsBuilder();

            HttpErrorUpload httpErrorUpload = new HttpErrorUpload();
            HttpErrorUpload.UserInfoBean userInfoBean = new HttpErrorUpload.UserInfoBean();

            userInfoBean.setAccount(DataManager.getInstance().getEnvironment().getAccount());
            userInfoBean.setUserId(String.valueOf(DataManager.getInstance().getEnvironment().getId()));
            userInfoBean.setStaffId(String.valueOf(DataManager.getInstance().getEnvironment().getStaffId()));
            //唯一标识
            userInfoBean.setUuid(SystemUtils.getUniquePsuedoID());

            List<HttpErrorUpload.UserInfoBean> userInfo = new ArrayList<>();
            userInfo.add(userInfoBean);
            httpErrorUpload.setUserInfo(userInfo);

            //设备环境
            HttpErrorUpload.DeviceEnvBean deviceEnvBean = new HttpErrorUpload.DeviceEnvBean();
            deviceEnvBean.setAppName("Android黑端");
            deviceEnvBean.setAppVersion("V_2.82.1");
            deviceEnvBean.setDeviceModel("手机品牌: " + android.os.Build.BRAND + "\n手机型号: " + android.os.Build.MODEL);
            deviceEnvBean.setSystemVersion("API版本: " + android.os.Build.VERSION.SDK_INT + "\n系统版本: " + android.os.Build.VERSION.RELEASE);

            List<HttpErrorUpload.DeviceEnvBean> deviceEnv = new ArrayList<>();
            deviceEnv.add(deviceEnvBean);
            httpErrorUpload.setDeviceEnv(deviceEnv);

            //请求错误信息
            Buffer buffer = new Buffer();
            // If the body cannot be written, the emitter returns without onNext, so nothing is
            // uploaded for this request.
            try {
                request.body().writeTo(buffer);
            } catch (IOException ignored) {
                return;
            }
            String clientPara = buffer.readUtf8();

            HttpErrorUpload.ErrorLogBean errorLogBean = new HttpErrorUpload.ErrorLogBean();
            errorLogBean.setApiUrl(request.url().toString());
            errorLogBean.setClientPara(clientPara);
            errorLogBean.setResData(resData);
            JsonObject localPluginStatus = new JsonObject();
            setLocalPluginStatus(localPluginStatus, "商品分析", 112);
            setLocalPluginStatus(localPluginStatus, "联系人分析", 113);
            setLocalPluginStatus(localPluginStatus, "微信展厅会员", 157);
            setLocalPluginStatus(localPluginStatus, "本地导入照片", 115);
            setLocalPluginStatus(localPluginStatus, "自定义包装数量", 119);
            setLocalPluginStatus(localPluginStatus, "包装配比", 109);
            setLocalPluginStatus(localPluginStatus, "商品材质", 110);
            setLocalPluginStatus(localPluginStatus, "商品分类", 121);
            setLocalPluginStatus(localPluginStatus, "打印单据汇总表", 120);
            setLocalPluginStatus(localPluginStatus, "翻译者模式", 118);
            setLocalPluginStatus(localPluginStatus, "商品备注", 123);
            setLocalPluginStatus(localPluginStatus, "单据标签", 124);
            setLocalPluginStatus(localPluginStatus, "扫码登录", 126);
            setLocalPluginStatus(localPluginStatus, "商品条码", 129);
            setLocalPluginStatus(localPluginStatus, "多货币", 130);
            setLocalPluginStatus(localPluginStatus, "一键删除单据", 122);
            setLocalPluginStatus(localPluginStatus, "单据流转", 127);
            setLocalPluginStatus(localPluginStatus, "商品盈利分析", 132);
            setLocalPluginStatus(localPluginStatus, "工厂进货", 134);
            setLocalPluginStatus(localPluginStatus, "客户价位", 135);
            JsonArray local_plugin_status = new JsonArray();
            local_plugin_status.add(localPluginStatus);
            errorLogBean.setLocalPluginStatus(local_plugin_status);
            List<HttpErrorUpload.ErrorLogBean> errorLog = new ArrayList<>();
            errorLog.add(errorLogBean);
            httpErrorUpload.setErrorLog(errorLog);

            List<HttpErrorUpload> httpErrorUploads = new ArrayList<>();
            httpErrorUploads.add(httpErrorUpload);

            // The payload is a list holding one map keyed by the current time times 1000, so a
            // clock reading of 1234 ms gives the key "1234000".
            Map<String, List<HttpErrorUpload>> timeStamp = new HashMap<>();

            List<Map<String, List<HttpErrorUpload>>> data = new ArrayList<>();
            data.add(timeStamp);
            long time = System.currentTimeMillis();
            timeStamp.put(String.valueOf(time * 1000), httpErrorUploads);
            String dataJson = GsonUtils.getInstance().beanToJson(data);
            // Upper-case KEY is a separate entry from the lower-case "key" seeded by
            // ParamsBuilder, so both are sent.
            builder.put("KEY", HttpErrorUpload.getKEY());
            builder.put("data", dataJson);

            Logger.e("--------------------upload error log-----------" + builder.toString());

            e.onNext(builder.build());
            e.onComplete();
        })
                .subscribeOn(RxUtils.io())
                .flatMap(new RxFunction<Map<String, String>, Observable<net.zennelia.lib.core.bean.Response>>() {
                    @Override
                    public Observable<net.zennelia.lib.core.bean.Response> call(Map<String, String> entryParams) {
                        // Each built parameter map is sent through the user service's log upload
                        // call.
                        return Zennelia.getInstance().user().uploadHttpLogInfo(entryParams);
                    }
                })
                .subscribe(new OnRxCommonCallback<net.zennelia.lib.core.bean.Response>() {
                    // The upload result is ignored; nothing is done on success.
                    @Override
                    public void onResponse(@Nullable net.zennelia.lib.core.bean.Response response) {

                    }
                });
    }

    private void setLocalPluginStatus(JsonObject localPluginStatus, String keyText, int pluginId) {
        // Each plugin is recorded as 1 when enabled locally and 0 otherwise, under its display
        // label.
        localPluginStatus.addProperty(keyText, DataManager.getInstance().isLocalPluginEnable(pluginId) ? 1 : 0);
    }

    private void showToMoreDialog(Request request) {
        // Requests to the status-check endpoint whose URL is tested here send no broadcast.
        if (request.url().toString().contains("check_1688_stc_auth_status")) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(IZennelia.ACTION_INVALID_1688);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        App.getContext().sendBroadcast(intent, IZennelia.PERMISSION_RECEIVE);
    }

    /**
     * Returns the response unchanged when there is no text; otherwise the string is encoded as
     * UTF-8 whatever charset was declared, and the new body's length is the byte count, so "é"
     * gives length 2.
     */
    private Response check(Response response, String realBody) throws IOException {
        if (realBody == null) {
            return response;
        }
        final byte[] bytes = realBody.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        final ResponseBody responseBody = new RealResponseBody(response.header("Content-Type"), bytes.length, Okio.buffer(Okio.source(byteArrayInputStream)));
        return response.newBuilder().body(responseBody).build();
    }
}
