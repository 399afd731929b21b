/*
 * Runs the cashier's pay and refund requests against the configured server. One process-wide
 * instance holds the two configs and a lazily built OkHttp client. Each start method copies the
 * current PayCashConfig into a local and builds the form fields on the caller's thread. It then
 * runs the blocking posts on a new thread and hands the outcome to the listener through a
 * main-looper Handler. A start call returns silently unless setPayCashConfig came first, and
 * setPayCommonConfig should come before the first request so the client is built with its
 * interceptor.
 */
package com.solriro.zennelia.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solriro.zennelia.pay.domain.request.AggregatePayRequest;
import com.solriro.zennelia.pay.domain.request.QrCodeContentRequest;
import com.solriro.zennelia.pay.domain.request.RefundPayRequest;
import com.solriro.zennelia.pay.domain.response.AggregatePay;
import com.solriro.zennelia.pay.domain.response.PayBaseResponse;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The aggregate pay flow (money collected from a customer by Alipay or WeChat through the shop's
 * server): one configured instance at a time. startPay asks the server for the cashier's QR code
 * content and then for the pay order of the amount; startRefund refunds one collected payment. The
 * answers go to the listeners of the PayCashConfig on the main thread. The server decides whether
 * money was collected: a pay order nobody has paid reports a failure.
 */
public class PayManager {

    /**
     * Created on the first getInstance call and never replaced; release clears the configs but
     * keeps the instance.
     */
    private static PayManager instance;

    /**
     * Bound to the main looper, so listener calls always run on the UI thread, whichever worker
     * thread posts them.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private int mode;
    private PayCommonConfig payCommonConfig;
    private PayCashConfig payCashConfig;
    /**
     * Built lazily by client() and set back to null whenever the common config changes or is
     * released, so the next request rebuilds it with the current interceptor.
     */
    private OkHttpClient client;

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public PayManager init(Context context, int mode) {
        // Keeps the application context so the singleton holds no activity.
        this.context = context.getApplicationContext();
        this.mode = mode;
        return this;
    }

    public PayManager setPayCommonConfig(PayCommonConfig config) {
        this.payCommonConfig = config;
        this.client = null;
        return this;
    }

    public PayManager setPayCashConfig(PayCashConfig config) {
        this.payCashConfig = config;
        return this;
    }

    public void startPay(AppCompatActivity activity, AggregatePayRequest payRequest, QrCodeContentRequest qrRequest) {
        if (payCashConfig == null) {
            return;
        }
        // Read once into a local, so a release or a new config during the network calls neither
        // swaps the listener nor leaves the worker thread with a null config.
        final PayCashConfig config = payCashConfig;
        statistics(config, "aggregate_pay_start", payRequest.getMode());
        Map<String, String> qr = new HashMap<>();
        qr.put("client_id", nonNull(qrRequest.getClientId()));
        qr.put("merchant_host", nonNull(qrRequest.getMerchant_host()));
        qr.put("mode", nonNull(qrRequest.getMode()));
        final Map<String, String> pay = new HashMap<>();
        pay.put("client_id", nonNull(payRequest.getClient_id()));
        pay.put("fee", nonNull(payRequest.getFee()));
        pay.put("mode", nonNull(payRequest.getMode()));
        pay.put("pay_type", String.valueOf(config.getPayType()));
        // Both posts run in order on one worker thread, so the pay order can carry the qr_content
        // that the first post returns.
        new Thread(() -> {
            PayBaseResponse<JsonObject> qrAnswer = post(config, "aggregate_pay/qr_code_content", qr);
            // Any non-zero code stops the flow before the pay order is requested, whether it is a
            // server err, an HTTP status or -1 from an exception.
            if (qrAnswer.getCode() != 0) {
                main.post(() -> {
                    if (config.getAggregatePayResultListener() != null) {
                        config.getAggregatePayResultListener().onFailed(qrAnswer.getCode(), qrAnswer.getMessage());
                    }
                });
                return;
            }
            // If the answer has no qr_content, the pay order is still requested, only without that
            // field.
            if (qrAnswer.getResult().has("qr_content")) {
                pay.put("qr_content", qrAnswer.getResult().get("qr_content").getAsString());
            }
            PayBaseResponse<JsonObject> answer = post(config, "aggregate_pay/pay", pay);
            main.post(() -> {
                // With no result listener the answer is dropped, so failures go unreported as
                // well.
                if (config.getAggregatePayResultListener() == null) {
                    return;
                }
                if (answer.getCode() == 0) {
                    // Only the "pay" object of the answer becomes an AggregatePay. The success
                    // response carries that object with code 0, not the full JSON.
                    AggregatePay result = new Gson().fromJson(answer.getResult().get("pay"), AggregatePay.class);
                    config.getAggregatePayResultListener().onSuccess(
                            new PayBaseResponse<>(0, answer.getMessage(), result));
                } else {
                    config.getAggregatePayResultListener().onFailed(answer.getCode(), answer.getMessage());
                }
            });
        }, "aggregate-pay").start();
    }

    public void startRefund(AppCompatActivity activity, RefundPayRequest request) {
        if (payCashConfig == null) {
            return;
        }
        final PayCashConfig config = payCashConfig;
        statistics(config, "aggregate_pay_refund", request.getPay_id());
        Map<String, String> params = new HashMap<>();
        params.put("pay_id", nonNull(request.getPay_id()));
        params.put("phone", nonNull(request.getPhone()));
        params.put("flow_type", String.valueOf(config.getFlowType()));
        new Thread(() -> {
            PayBaseResponse<JsonObject> answer = post(config, "aggregate_pay/refund", params);
            main.post(() -> {
                if (config.getRefundResultListener() == null) {
                    return;
                }
                if (answer.getCode() == 0) {
                    // A refund success hands over the raw answer, whose result is the whole JSON
                    // object the server sent.
                    config.getRefundResultListener().onSuccess(answer);
                } else {
                    config.getRefundResultListener().onFailed(answer.getCode(), answer.getMessage());
                }
            });
        }, "aggregate-refund").start();
    }

    /** Forgets the configuration and its listeners (the screen that set them is going away). */
    public void release() {
        // Requests already running are not affected, because each holds its own config reference,
        // and their listeners still fire.
        payCashConfig = null;
        payCommonConfig = null;
        client = null;
    }

    private void statistics(PayCashConfig config, String event, String value) {
        if (config.getStatisticsListener() != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("value", value);
            config.getStatisticsListener().onEvent(new PayCashConfig.StatisticsEvent(event, params));
        }
    }

    /**
     * Synchronized so that two worker threads starting at once share one client instead of each
     * building its own.
     */
    private synchronized OkHttpClient client() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            if (payCommonConfig != null && payCommonConfig.getInterceptor() != null) {
                builder.addInterceptor(payCommonConfig.getInterceptor());
            }
            client = builder.build();
        }
        return client;
    }

    /** Posts the form (with the configured default parameters) to url + route; err 0 is success. */
    private PayBaseResponse<JsonObject> post(PayCashConfig config, String route, Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        // Defaults go first and the request's own fields after, so a key found in both maps is
        // sent twice rather than replaced.
        for (Map.Entry<String, String> e : config.getDefParams().entrySet()) {
            if (e.getValue() != null) {
                form.add(e.getKey(), e.getValue());
            }
        }
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        Request request = new Request.Builder().url(config.getUrl() + route).post(form.build()).build();
        try (Response response = client().newCall(request).execute()) {
            // An HTTP error gives its status as the code, e.g. 502 with the message "HTTP 502" and
            // a null result.
            if (!response.isSuccessful() || response.body() == null) {
                return new PayBaseResponse<>(response.code(), "HTTP " + response.code(), null);
            }
            JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
            // A body without err counts as a failure (-1). Only err 0 reaches the success paths,
            // and in that case the result is never null.
            int err = json.has("err") ? json.get("err").getAsInt() : -1;
            String msg = json.has("msg") && !json.get("msg").isJsonNull() ? json.get("msg").getAsString() : "";
            return new PayBaseResponse<>(err, msg, json);
        } catch (Exception e) {
            // Network errors, a body that is not a JSON object, and a bad err value all end here
            // as code -1 with the exception's message, or "null" when it has none.
            return new PayBaseResponse<>(-1, String.valueOf(e.getMessage()), null);
        }
    }

    private static String nonNull(String s) {
        // Keeps every form value non-null, so a missing request field is sent as an empty string.
        return s == null ? "" : s;
    }
}
